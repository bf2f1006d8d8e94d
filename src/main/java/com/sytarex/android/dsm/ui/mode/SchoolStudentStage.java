/*
 * Adds coach_name and coachid to the six inherited strings, and is Serializable through its
 * parent.
 */
package com.sytarex.android.dsm.ui.mode;

/**
 * 一名教练各阶段的学员人数
 */
public class SchoolStudentStage extends SchoolStudentStageSum {
	private String coach_name;
	private String coachid;

	public String getCoach_name() {
		return coach_name;
	}

	public String getCoachid() {
		return coachid;
	}
}
