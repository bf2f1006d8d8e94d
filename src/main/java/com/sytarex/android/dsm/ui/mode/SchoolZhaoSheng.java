/*
 * Four public fields that also have getters, so values can be read or overwritten directly; num
 * stays text and must be parsed before arithmetic.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class SchoolZhaoSheng implements Serializable {
	public String coach_name;
	public String num;
	public String phone;
	public String time;

	public String getCoach_name() {
		return coach_name;
	}

	public String getNum() {
		return num;
	}

	public String getPhone() {
		return phone;
	}

	public String getTime() {
		return time;
	}
}
