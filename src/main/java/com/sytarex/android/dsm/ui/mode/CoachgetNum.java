/*
 * Five strings, num and num1 to num4, with getters; being text, they may be null and must be
 * parsed before any arithmetic.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachgetNum implements Serializable {
	private String num;
	private String num1;
	private String num2;
	private String num3;
	private String num4;

	public String getNum() {
		return num;
	}

	public String getNum1() {
		return num1;
	}

	public String getNum2() {
		return num2;
	}

	public String getNum3() {
		return num3;
	}

	public String getNum4() {
		return num4;
	}
}
