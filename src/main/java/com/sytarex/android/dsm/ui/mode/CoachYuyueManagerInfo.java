/*
 * Six string fields for one record. check_state and exam_state stay raw strings, so any meaning
 * given to their values is decided by callers, not here.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachYuyueManagerInfo implements Serializable {
	private String check_state;
	private String exam_state;
	private String id_number;
	private String name;
	private String reg_date;
	private String sq_drive;

	public String getCheck_state() {
		return check_state;
	}

	public String getExam_state() {
		return exam_state;
	}

	public String getId_number() {
		return id_number;
	}

	public String getName() {
		return name;
	}

	public String getReg_date() {
		return reg_date;
	}

	public String getSq_drive() {
		return sq_drive;
	}
}
