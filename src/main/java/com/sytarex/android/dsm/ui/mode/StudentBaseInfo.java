/*
 * One record of twenty-two string fields, each with a getter and no setter. It is read-only to
 * callers and filled only through reflection or deserialization; any field not supplied is null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class StudentBaseInfo implements Serializable {
	private String address;
	private String bdxy;
	private String blr;
	private String car;
	private String certificate;
	/**
	 * check_state, exam_state and students_state are raw strings; nothing here maps them to
	 * meanings, so display code must handle unexpected or null values.
	 */
	private String check_state;
	private String coach_name;
	private String come_form;
	private String course;
	private String email;
	private String exam_state;
	private String full_path;
	private String id_number;
	private String name;
	/**
	 * reg_date is text rather than a date type, so ordering or comparing registrations needs
	 * parsing first.
	 */
	private String reg_date;
	private String remark;
	private String school_name;
	private String sex;
	private String sq_drive;
	private String sq_type;
	private String students_state;
	private String telephone;

	public String getAddress() {
		return address;
	}

	public String getBdxy() {
		return bdxy;
	}

	public String getBlr() {
		return blr;
	}

	public String getCar() {
		return car;
	}

	public String getCertificate() {
		return certificate;
	}

	public String getCheck_state() {
		return check_state;
	}

	public String getCoach_name() {
		return coach_name;
	}

	public String getCome_form() {
		return come_form;
	}

	public String getCourse() {
		return course;
	}

	public String getEmail() {
		return email;
	}

	public String getExam_state() {
		return exam_state;
	}

	public String getFull_path() {
		return full_path;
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

	public String getRemark() {
		return remark;
	}

	public String getSchool_name() {
		return school_name;
	}

	public String getSex() {
		return sex;
	}

	public String getSq_drive() {
		return sq_drive;
	}

	public String getSq_type() {
		return sq_type;
	}

	public String getStudents_state() {
		return students_state;
	}

	public String getTelephone() {
		return telephone;
	}
}
