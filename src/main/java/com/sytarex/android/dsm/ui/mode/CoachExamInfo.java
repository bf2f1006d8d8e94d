/*
 * Six string fields read through getters only; pass and sum stay text, so using them in arithmetic
 * means parsing them and checking for null first.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachExamInfo implements Serializable {
	private String pass;
	private String pid;
	private String place;
	private String sum;
	private String time;
	private String ykrq;

	public String getPass() {
		return pass;
	}

	public String getPid() {
		return pid;
	}

	public String getPlace() {
		return place;
	}

	public String getSum() {
		return sum;
	}

	public String getTime() {
		return time;
	}

	public String getYkrq() {
		return ykrq;
	}
}
