/*
 * A list of SchoolTrainSign, a message and a public N_StuNum of five strings. This N_StuNum is
 * separate from the one in CoachMyStudentInfos, despite the identical fields.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class SchoolTrainSigns implements Serializable {
	private List<SchoolTrainSign> info;
	private String message;
	public N_StuNum stuNum;

	public List<SchoolTrainSign> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}

	public static class N_StuNum implements Serializable {
		public String k;
		public String k1;
		public String k2;
		public String k3;
		public String k4;
	}
}
