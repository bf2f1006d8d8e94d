/*
 * Bundles a list of CoachTrainSummary, a public int ret that also has a getter, and a public
 * N_XsNum of three strings.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachTrainSummarys implements Serializable {
	private List<CoachTrainSummary> info;
	public int ret;
	public N_XsNum xsNum;

	public List<CoachTrainSummary> getInfo() {
		return info;
	}

	public int getRet() {
		return ret;
	}

	public static class N_XsNum implements Serializable {
		public String k1;
		public String k2;
		public String k3;
	}
}
