/*
 * Wraps a single CoachChoose in info alongside key, message and an int ret; ret reads 0 when it
 * was never set.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachChooses implements Serializable {
	private CoachChoose info;
	private String key;
	private String message;
	private int ret;

	public CoachChoose getInfo() {
		return info;
	}

	public String getKey() {
		return key;
	}

	public String getMessage() {
		return message;
	}

	public int getRet() {
		return ret;
	}
}
