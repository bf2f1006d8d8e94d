/*
 * A pair of strings, coach_name and coachid, read through getters; either is null when absent.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class SchoolCoachName implements Serializable {
	private String coach_name;
	private String coachid;

	public String getCoach_name() {
		return coach_name;
	}

	public String getCoachid() {
		return coachid;
	}
}
