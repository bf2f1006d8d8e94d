/*
 * Combines a list of CoachTrainRecord, an int ret behind a getter, and a public N_PxjlNum holding
 * three strings, k1 to k3.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachTrainRecords implements Serializable {
	private List<CoachTrainRecord> info;
	private int ret;
	public N_PxjlNum pxjlNum;

	public List<CoachTrainRecord> getInfo() {
		return info;
	}

	public int getRet() {
		return ret;
	}

	public static class N_PxjlNum implements Serializable {
		public String k1;
		public String k2;
		public String k3;
	}
}
