/*
 * Plain, non-Serializable bean holding one summary row of twenty-one public text fields, each
 * initialized to an empty string and paired with a getter and setter. Times, statuses and mileage
 * are all kept as text, so any arithmetic or status test must parse or compare strings in the
 * caller. Nothing here cross-checks one field against another.
 */
package com.sytarex.android.dsm.ui.mode;

public class CoachStuTrainSumInfo {

	public String km = "";
	/**
	 * The four duration fields are separate strings. This class does not add them into sum_time,
	 * so the two can disagree if they are set on their own.
	 */
	public String lilun_time = "";
	public String shicao_time = "";
	public String moni_time = "";
	public String kaohe_time = "";
	/**
	 * Status fields default to the empty string, which a caller comparing against specific codes
	 * sees as matching none of them.
	 */
	public String kaohe_status = "";
	public String stu_qz = "";
	public String coach_qz = "";
	public String school_qz = "";
	public String sb_status = "";
	public String ygsh = "";
	public String ygsh_time = "";
	public String km_status = "";
	public String name = "";
	public String stuid = "";
	public String sum_time = "";
	public String photoes = "";
	public String ygqz="";
	
	public String getYgqz() {
		return ygqz;
	}

	public void setYgqz(String ygqz) {
		this.ygqz = ygqz;
	}

	public String getPhotoes() {
		return photoes;
	}

	public void setPhotoes(String photoes) {
		this.photoes = photoes;
	}

	public String getSum_time() {
		return sum_time;
	}

	public void setSum_time(String sum_time) {
		this.sum_time = sum_time;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km;
	}

	public String getLilun_time() {
		return lilun_time;
	}

	public void setLilun_time(String lilun_time) {
		this.lilun_time = lilun_time;
	}

	public String getShicao_time() {
		return shicao_time;
	}

	public void setShicao_time(String shicao_time) {
		this.shicao_time = shicao_time;
	}

	public String getMoni_time() {
		return moni_time;
	}

	public void setMoni_time(String moni_time) {
		this.moni_time = moni_time;
	}

	public String getKaohe_time() {
		return kaohe_time;
	}

	public void setKaohe_time(String kaohe_time) {
		this.kaohe_time = kaohe_time;
	}

	public String getKaohe_status() {
		return kaohe_status;
	}

	public void setKaohe_status(String kaohe_status) {
		this.kaohe_status = kaohe_status;
	}

	public String getStu_qz() {
		return stu_qz;
	}

	public void setStu_qz(String stu_qz) {
		this.stu_qz = stu_qz;
	}

	public String getCoach_qz() {
		return coach_qz;
	}

	public void setCoach_qz(String coach_qz) {
		this.coach_qz = coach_qz;
	}

	public String getSchool_qz() {
		return school_qz;
	}

	public void setSchool_qz(String school_qz) {
		this.school_qz = school_qz;
	}

	public String getSb_status() {
		return sb_status;
	}

	public void setSb_status(String sb_status) {
		this.sb_status = sb_status;
	}

	public String getYgsh() {
		return ygsh;
	}

	public void setYgsh(String ygsh) {
		this.ygsh = ygsh;
	}

	public String getYgsh_time() {
		return ygsh_time;
	}

	public void setYgsh_time(String ygsh_time) {
		this.ygsh_time = ygsh_time;
	}

	public String getKm_status() {
		return km_status;
	}

	public void setKm_status(String km_status) {
		this.km_status = km_status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStuid() {
		return stuid;
	}

	public void setStuid(String stuid) {
		this.stuid = stuid;
	}

	/**
	 * Returns the field declared further down. Field initializers run before any constructor body,
	 * so this reads "" on a fresh instance and returns null only if null was assigned.
	 */
	public String getFull_path() {
		return full_path;
	}

	public void setFull_path(String full_path) {
		this.full_path = full_path;
	}

	public String full_path = "";

	public String cx = "";
	/**
	 * Text, not a number; parse it before summing across rows.
	 */
	public String mileage = "";

	public String getCx() {
		return cx;
	}

	public void setCx(String cx) {
		this.cx = cx;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
}
