/*
 * Wraps one CoachPersonInfo in info; getInfo returns null if it was never set.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachPersonInfos implements Serializable {
	private CoachPersonInfo info;

	public CoachPersonInfo getInfo() {
		return info;
	}
}
