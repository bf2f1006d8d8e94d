/*
 * One record of seven strings exposed by getters. check_state, exam_state and students_state are
 * stored raw, so any mapping of their values to labels happens outside this class, and unset ones
 * are null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class SchoolTrainSign implements Serializable {
	private String check_state;
	private String coach_name;
	private String exam_state;
	private String name;
	private String reg_date;
	private String students_state;
	private String stuid;

	public String getCheck_state() {
		return check_state;
	}

	public String getCoach_name() {
		return coach_name;
	}

	public String getExam_state() {
		return exam_state;
	}

	public String getName() {
		return name;
	}

	public String getReg_date() {
		return reg_date;
	}

	public String getStudents_state() {
		return students_state;
	}

	public String getStuid() {
		return stuid;
	}
}
