/*
 * Bundles a list of CoachMyStudentInfo with a message, an int ret and a nested N_StuNum of five
 * strings; getInfo returns the stored list itself, so changes made to it show in this object.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachMyStudentInfos implements Serializable {
	private List<CoachMyStudentInfo> info;
	private String message;
	public int ret;
	public N_StuNum stuNum;

	public List<CoachMyStudentInfo> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}

	public int getRet() {
		return ret;
	}

	public static class N_StuNum implements Serializable {
		public String k;
		public String k1;
		public String k2;
		public String k3;
		public String k4;
	}
}
