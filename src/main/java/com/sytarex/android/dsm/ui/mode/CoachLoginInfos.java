/*
 * Carries a result code, a message and an array of CoachLoginInfo entries.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * coach登录信息
 */
public class CoachLoginInfos implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns ret as text by string concatenation, so 0 becomes "0".
	 */
	public String getRet() {
		return ret + "";
	}

	public int ret;
	public String message;
	public CoachLoginInfo[] info;
}
