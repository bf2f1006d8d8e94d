/*
 * Carries a list of CoachExamInfo plus a message and a nested N_ExamNum of four strings, held in a
 * public field that is null when not supplied.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachExamInfos implements Serializable {
	private List<CoachExamInfo> info;
	private String message;
	public N_ExamNum examNum;

	public List<CoachExamInfo> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}

	public static class N_ExamNum implements Serializable {
		public String k1;
		public String k2;
		public String k3;
		public String k4;
	}
}
