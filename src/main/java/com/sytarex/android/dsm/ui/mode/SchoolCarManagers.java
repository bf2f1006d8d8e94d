/*
 * Holds only a list of SchoolCarManager, which getInfo returns uncopied.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class SchoolCarManagers implements Serializable {
	private List<SchoolCarManager> info;

	public List<SchoolCarManager> getInfo() {
		return info;
	}
}
