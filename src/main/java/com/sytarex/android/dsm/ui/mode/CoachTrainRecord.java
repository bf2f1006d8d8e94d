/*
 * Serializable training record of eight text fields, each starting as an empty string and marked
 * with Gson's @Expose. With a Gson built using excludeFieldsWithoutExposeAnnotation, only these
 * fields are read and written, and Gson skips the static serialVersionUID in any case.
 */
package com.sytarex.android.dsm.ui.mode;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 练车记录
 */
public class CoachTrainRecord implements Serializable {
	/**
	 * Fixed version number for Java serialization; changing it makes instances serialized earlier
	 * fail to load.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	public String id = "";
	@Expose
	public String start_time = "";
	@Expose
	public String xxjd = "";
	@Expose
	public String stu_name = "";
	@Expose
	public String jxsb = "";
	@Expose
	public String jxlb = "";
	@Expose
	public String sum_time = "";
	@Expose
	public String photoes="";
	

	public String getPhotoes() {
		return photoes;
	}

	public void setPhotoes(String photoes) {
		this.photoes = photoes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getXxjd() {
		return xxjd;
	}

	public void setXxjd(String xxjd) {
		this.xxjd = xxjd;
	}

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

}
