/*
 * Four strings for one record; status and reg_date are raw text, interpreted, if at all, by
 * callers.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class SchoolYuekaoInfo implements Serializable {
	private String coach_name;
	private String name;
	private String reg_date;
	private String status;

	public String getCoach_name() {
		return coach_name;
	}

	public String getName() {
		return name;
	}

	public String getReg_date() {
		return reg_date;
	}

	public String getStatus() {
		return status;
	}
}
