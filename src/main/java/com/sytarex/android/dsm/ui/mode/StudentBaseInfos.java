/*
 * Wraps one StudentBaseInfo and an int ret; getInfo returns null when no record was set.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class StudentBaseInfos implements Serializable {
	private StudentBaseInfo info;
	private int ret;

	public StudentBaseInfo getInfo() {
		return info;
	}

	public int getRet() {
		return ret;
	}
}
