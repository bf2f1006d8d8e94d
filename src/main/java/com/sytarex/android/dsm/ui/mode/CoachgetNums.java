/*
 * Wraps one CoachgetNum; its public ret has no getter and reads 0 when unset.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachgetNums implements Serializable {
	private CoachgetNum info;
	public int ret;

	public CoachgetNum getInfo() {
		return info;
	}
}
