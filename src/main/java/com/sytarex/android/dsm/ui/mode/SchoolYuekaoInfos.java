/*
 * A list of SchoolYuekaoInfo and a message, with a public N_YkNum of four strings, a type distinct
 * from the same-named ones in other classes.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class SchoolYuekaoInfos implements Serializable {
	private List<SchoolYuekaoInfo> info;
	private String message;
	public N_YkNum ykNum;

	public List<SchoolYuekaoInfo> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}

	public static class N_YkNum implements Serializable {
		public String k1;
		public String k2;
		public String k3;
		public String k4;
	}
}
