/*
 * Carries a list of CoachYuyueManagerInfo and a public N_YkNum of four strings; it has no message
 * or ret field.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachYuyueManagerInfos implements Serializable {
	private List<CoachYuyueManagerInfo> info;
	public N_YkNum ykNum;

	public List<CoachYuyueManagerInfo> getInfo() {
		return info;
	}

	public static class N_YkNum implements Serializable {
		public String k1;
		public String k2;
		public String k3;
		public String k4;
	}
}
