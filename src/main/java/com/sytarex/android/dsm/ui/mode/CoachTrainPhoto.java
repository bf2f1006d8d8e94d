/*
 * Plain, non-Serializable bean of eight public text fields for one training entry. Each field is
 * null until set and has a getter and setter.
 */
package com.sytarex.android.dsm.ui.mode;

public class CoachTrainPhoto {
	public String start_time;
	public String xxjd;
	public String stu_name;
	public String jxsb;
	public String jxlb;
	public String sum_time;
	/**
	 * Kept apart from start_time and sum_time; nothing here derives one from the others or checks
	 * that they agree.
	 */
	public String end_time;
	/**
	 * All photo data is held in one string, so splitting it into separate items is left to the
	 * caller.
	 */
	public String photoes;

	public String getStu_name() {
		return stu_name;
	}

	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}

	public String getJxsb() {
		return jxsb;
	}

	public void setJxsb(String jxsb) {
		this.jxsb = jxsb;
	}

	public String getXxjd() {
		return xxjd;
	}

	public void setXxjd(String xxjd) {
		this.xxjd = xxjd;
	}

	public String getJxlb() {
		return jxlb;
	}

	public void setJxlb(String jxlb) {
		this.jxlb = jxlb;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getSum_time() {
		return sum_time;
	}

	public void setSum_time(String sum_time) {
		this.sum_time = sum_time;

	}

	public String getPhotoes() {
		return photoes;
	}

	public void setPhotoes(String photoes) {
		this.photoes = photoes;
	}

}
