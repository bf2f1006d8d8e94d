/*
 * Holds a list of CoachStuExamInfo and a message, both read through getters that return the stored
 * references.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachStuExamInfos implements Serializable {
	private List<CoachStuExamInfo> info;
	private String message;

	public List<CoachStuExamInfo> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}
}
