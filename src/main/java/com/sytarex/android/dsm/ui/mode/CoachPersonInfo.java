/*
 * Serializable profile record whose twenty text fields all start as empty strings. Each field has
 * a plain getter and setter that stores or returns it with no checks or conversion. Every value,
 * including codes and end times, is kept as text, so callers must parse or compare it as strings
 * themselves.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * coach个人信息
 */
public class CoachPersonInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * photo, photo2 and full_path are independent fields; this class never joins a path to a file
	 * name.
	 */
	public String photo = "";
	public String photo2 = "";
	public String coach_name = "";
	public String sex = "";

	public String phone = "";// 手机号码
	/**
	 * Kept as text, so its characters are stored exactly as supplied and nothing here validates
	 * the format.
	 */
	public String id_number = "";
	public String school_name = "";
	public String jxtd = "";// 教学团队
	public String jxfs = "";// 教学方式
	public String sljx = "";
	public String series = "";// 车型
	public String school_time = "";
	public String coach_no = "";
	public String teach_types = "";
	public String teach_models = "";
	/**
	 * Held as text, so test it with equals("1") and the like rather than numeric comparison; the
	 * empty default matches none of the listed codes.
	 */
	public String drive_type = "";// 1:有教无练 2：有练无教, 3:有教有练
	public String nature = "";
	public String drive_license_endtime = "";// 驾照日期
	/**
	 * Stored as text in whatever form the source supplies; nothing here parses it into a date or
	 * compares it to the current time.
	 */
	public String coach_card_endtime = "";
	public String full_path = "";

	/**
	 * The setters store their argument as is, so passing null replaces the empty default with
	 * null. Later reads then need a null check.
	 */
	public String getFull_path() {
		return full_path;
	}

	public void setFull_path(String full_path) {
		this.full_path = full_path;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto2() {
		return photo2;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public String getCoach_name() {
		return coach_name;
	}

	public void setCoach_name(String coach_name) {
		this.coach_name = coach_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getId_number() {
		return id_number;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getJxtd() {
		return jxtd;
	}

	public void setJxtd(String jxtd) {
		this.jxtd = jxtd;
	}

	public String getJxfs() {
		return jxfs;
	}

	public void setJxfs(String jxfs) {
		this.jxfs = jxfs;
	}

	public String getSljx() {
		return sljx;
	}

	public void setSljx(String sljx) {
		this.sljx = sljx;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getSchool_time() {
		return school_time;
	}

	public void setSchool_time(String school_time) {
		this.school_time = school_time;
	}

	public String getCoach_no() {
		return coach_no;
	}

	public void setCoach_no(String coach_no) {
		this.coach_no = coach_no;
	}

	public String getTeach_types() {
		return teach_types;
	}

	public void setTeach_types(String teach_types) {
		this.teach_types = teach_types;
	}

	public String getTeach_models() {
		return teach_models;
	}

	public void setTeach_models(String teach_models) {
		this.teach_models = teach_models;
	}

	public String getDrive_type() {
		return drive_type;
	}

	public void setDrive_type(String drive_type) {
		this.drive_type = drive_type;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getDrive_license_endtime() {
		return drive_license_endtime;
	}

	public void setDrive_license_endtime(String drive_license_endtime) {
		this.drive_license_endtime = drive_license_endtime;
	}

	public String getCoach_card_endtime() {
		return coach_card_endtime;
	}

	public void setCoach_card_endtime(String coach_card_endtime) {
		this.coach_card_endtime = coach_card_endtime;
	}

}
