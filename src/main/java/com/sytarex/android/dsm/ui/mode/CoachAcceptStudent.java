/*
 * One accepted student: id_number, name, photo, sex, telephone and time. All are strings with
 * getters only and no setters.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachAcceptStudent implements Serializable {
	private String id_number;
	private String name;
	private String photo;
	private String sex;
	private String telephone;
	private String time;

	public String getId_number() {
		return id_number;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSex() {
		return sex;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getTime() {
		return time;
	}
}
