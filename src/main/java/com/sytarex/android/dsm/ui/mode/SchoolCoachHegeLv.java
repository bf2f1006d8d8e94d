/*
 * Carries a list of the nested InfoBean, a message and an int ret, each behind a getter.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class SchoolCoachHegeLv implements Serializable {
	private List<InfoBean> info;
	private String message;
	private int ret;

	public List<InfoBean> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}

	public int getRet() {
		return ret;
	}

	/**
	 * Has the same eight fields as SchoolCoachHege, but private with getters and Serializable. The
	 * two types are not interchangeable, so a value must be copied field by field to move between
	 * them.
	 */
	public static class InfoBean implements Serializable {
		private String coach_name;
		private String coachid;
		private int fail;
		private String km;
		private int miss;
		private int pass;
		private String time;
		private String time2;

		public String getCoach_name() {
			return coach_name;
		}

		public String getCoachid() {
			return coachid;
		}

		public int getFail() {
			return fail;
		}

		public String getKm() {
			return km;
		}

		public int getMiss() {
			return miss;
		}

		public int getPass() {
			return pass;
		}

		public String getTime() {
			return time;
		}

		public String getTime2() {
			return time2;
		}
	}
}
