/*
 * Only a list of SchoolCoachName, returned as stored.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class SchoolCoachNames implements Serializable {
	private List<SchoolCoachName> info;

	public List<SchoolCoachName> getInfo() {
		return info;
	}
}
