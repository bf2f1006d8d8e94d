/*
 * Plain, non-Serializable bean of five public text fields with getters and setters, all null until
 * set.
 */
package com.sytarex.android.dsm.ui.mode;

public class CoachTrainSumPhoto {

	public String start_time;
	public String jxsb;
	public String jxlb;
	public String photoes;

	public String getJxsb() {
		return jxsb;
	}

	public void setJxsb(String jxsb) {
		this.jxsb = jxsb;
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

	public String getPhotoes() {
		return photoes;
	}

	public void setPhotoes(String photoes) {
		this.photoes = photoes;
	}

	public String getFull_path() {
		return full_path;
	}

	public void setFull_path(String full_path) {
		this.full_path = full_path;
	}

	/**
	 * Declared after its accessors, which has no effect on behavior; like the other fields it is
	 * null on a fresh instance.
	 */
	public String full_path;
}
