/*
 * Holds a single CoachTrainPhoto and an int ret that reads 0 when unset.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachTrainPhotos implements Serializable {
	private CoachTrainPhoto info;
	private int ret;

	public CoachTrainPhoto getInfo() {
		return info;
	}

	public int getRet() {
		return ret;
	}
}
