/*
 * Plain, non-Serializable bean of nine public text fields, each with a getter and setter and each
 * null until assigned.
 */
package com.sytarex.android.dsm.ui.mode;

public class CoachStuTrainRecInfo {
	public String stuid;
	public String name;
	public String start_time;
	public String jxsb;
	public String xxjd;
	public String jxlb;
	/**
	 * A String, so totals across several records must be parsed before they can be added.
	 */
	public String sum_time;
	public String full_path;

	public String getFull_path() {
		return full_path;
	}

	public void setFull_path(String full_path) {
		this.full_path = full_path;
	}

	/**
	 * Declared after the full_path accessors, which has no effect on behavior; like the other
	 * fields it starts null.
	 */
	public String photoes;

	public String getStuid() {
		return stuid;
	}

	public void setStuid(String stuid) {
		this.stuid = stuid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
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
