/*
 * Wraps a list of SchoolCoachManager; getInfo returns that list itself, or null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class SchoolCoachManagers implements Serializable {
	private List<SchoolCoachManager> info;

	public List<SchoolCoachManager> getInfo() {
		return info;
	}
}
