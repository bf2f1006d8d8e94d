/*
 * Pairs a list of CoachPrepareManage and a message with a public N_YkNum. That nested type has
 * only k1 and k4, not the four fields of the same-named nested classes in other files.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachPrepareManages implements Serializable {
	private List<CoachPrepareManage> info;
	private String message;
	public N_YkNum ykNum;

	public List<CoachPrepareManage> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}

	public static class N_YkNum implements Serializable {
		public String k1;
		public String k4;
	}
}
