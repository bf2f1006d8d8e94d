/*
 * One summary record of eighteen string fields, each with a getter and no setter. Values come only
 * through reflection or deserialization, and unset fields are null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachTrainSummary implements Serializable {
	private String coach_qz;
	private String cx;
	private String id_number;
	private String kaohe_status;
	private String kaohe_time;
	private String lilun_time;
	/**
	 * mileage and the *_time fields are text, not numbers; a caller summing or comparing them must
	 * parse each one and handle null or malformed values.
	 */
	private String mileage;
	private String moni_time;
	private String name;
	/**
	 * Holds whatever string was supplied; nothing here checks or resolves it.
	 */
	private String photo;
	private String sb_status;
	private String school_qz;
	private String shicao_time;
	private String stu_qz;
	private String sum_time;
	private String telephone;
	private String ygqz;
	private String ygsh_time;

	public String getCoach_qz() {
		return coach_qz;
	}

	public String getCx() {
		return cx;
	}

	public String getId_number() {
		return id_number;
	}

	public String getKaohe_status() {
		return kaohe_status;
	}

	public String getKaohe_time() {
		return kaohe_time;
	}

	public String getLilun_time() {
		return lilun_time;
	}

	public String getMileage() {
		return mileage;
	}

	public String getMoni_time() {
		return moni_time;
	}

	public String getName() {
		return name;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSb_status() {
		return sb_status;
	}

	public String getSchool_qz() {
		return school_qz;
	}

	public String getShicao_time() {
		return shicao_time;
	}

	public String getStu_qz() {
		return stu_qz;
	}

	public String getSum_time() {
		return sum_time;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getYgqz() {
		return ygqz;
	}

	public String getYgsh_time() {
		return ygsh_time;
	}
}
