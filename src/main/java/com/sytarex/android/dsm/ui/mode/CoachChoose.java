/*
 * Holds the fourteen string fields of one coach record. With no setters or constructor, values can
 * only arrive through reflection or deserialization, and any field not supplied stays null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachChoose implements Serializable {
	private String coachName;
	private String coachid;
	private String dialog;
	private String dm;
	private String gonggao;
	private String imgPath;
	private String k1;
	private String k2;
	private String k3;
	private String k4;
	private String phone;
	private String sum;
	private String time;
	/**
	 * Kept as a String rather than a number, so a caller needing a count must parse it and handle
	 * null or non-numeric text itself.
	 */
	private String unreadNum;

	public String getCoachName() {
		return coachName;
	}

	public String getCoachid() {
		return coachid;
	}

	public String getDialog() {
		return dialog;
	}

	public String getDm() {
		return dm;
	}

	public String getGonggao() {
		return gonggao;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getK1() {
		return k1;
	}

	public String getK2() {
		return k2;
	}

	public String getK3() {
		return k3;
	}

	public String getK4() {
		return k4;
	}

	public String getPhone() {
		return phone;
	}

	public String getSum() {
		return sum;
	}

	public String getTime() {
		return time;
	}

	public String getUnreadNum() {
		return unreadNum;
	}
}
