/*
 * Two private strings behind getters, plus a public full_path that has no getter and is read
 * directly.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class SchoolCoachManager implements Serializable {
	private String coach_name;
	private String phone;
	public String full_path;

	public String getCoach_name() {
		return coach_name;
	}

	public String getPhone() {
		return phone;
	}
}
