/*
 * Seven string fields for one record, all read-only through getters. id and num are text, so
 * comparing or sorting them numerically requires parsing first and handling null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class SchoolExamDetailInfo implements Serializable {
	private String cj;
	private String coach_name;
	private String id;
	private String kh;
	private String name;
	private String num;
	private String sq_drive;

	public String getCj() {
		return cj;
	}

	public String getCoach_name() {
		return coach_name;
	}

	public String getId() {
		return id;
	}

	public String getKh() {
		return kh;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getSq_drive() {
		return sq_drive;
	}
}
