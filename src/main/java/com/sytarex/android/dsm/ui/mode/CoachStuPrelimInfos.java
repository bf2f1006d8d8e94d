/*
 * A list of CoachStuPrelimInfo with a message; getInfo returns null when no list was supplied.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachStuPrelimInfos implements Serializable {
	private List<CoachStuPrelimInfo> info;
	private String message;

	public List<CoachStuPrelimInfo> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}
}
