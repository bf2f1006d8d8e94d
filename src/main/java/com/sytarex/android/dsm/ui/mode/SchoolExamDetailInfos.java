/*
 * A list of SchoolExamDetailInfo and a message, both returned as stored references.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class SchoolExamDetailInfos implements Serializable {
	private List<SchoolExamDetailInfo> info;
	private String message;

	public List<SchoolExamDetailInfo> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}
}
