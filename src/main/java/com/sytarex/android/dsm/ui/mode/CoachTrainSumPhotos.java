/*
 * Holds a list of CoachTrainSumPhoto and an int ret; getInfo returns the stored list itself.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachTrainSumPhotos implements Serializable {
	private List<CoachTrainSumPhoto> info;
	private int ret;

	public List<CoachTrainSumPhoto> getInfo() {
		return info;
	}

	public int getRet() {
		return ret;
	}
}
