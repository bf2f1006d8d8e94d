/*
 * Plain bean of seven public text fields with matching getters and setters. It is not Serializable
 * and has no defaults, so each field is null until assigned.
 */
package com.sytarex.android.dsm.ui.mode;

/**
 * 教练模块学员考试成绩查询
 */
public class CoachStuExamInfo {
	public String stuid;
	public String km;
	public String ykrq;
	public String num;
	public String ksrq;
	/**
	 * Held as text; any numeric comparison needs parsing first, and a null value has to be handled
	 * before that.
	 */
	public String cj;
	public String place;

	public String getStuid() {
		return stuid;
	}

	public void setStuid(String stuid) {
		this.stuid = stuid;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km;
	}

	public String getYkrq() {
		return ykrq;
	}

	public void setYkrq(String ykrq) {
		this.ykrq = ykrq;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getKsrq() {
		return ksrq;
	}

	public void setKsrq(String ksrq) {
		this.ksrq = ksrq;
	}

	public String getCj() {
		return cj;
	}

	public void setCj(String cj) {
		this.cj = cj;

	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

}
