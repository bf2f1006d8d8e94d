/*
 * Maps the state codes 600 to 670, in steps of ten, to their Chinese labels. Any other code,
 * including 0, gives an empty string, so callers can show the result without checking for null.
 */
package com.sytarex.android.dsm.utils;

/**
 * 学员学时审核状态的文字
 */
public class DataUtils {

	public static String getCheckState(int state) {
		switch (state) {
		case 600:
			return "未达标";
		case 610:
			return "已达标";
		case 620:
			return "学员已签字";
		case 630:
			return "教练已签字";
		case 640:
			return "学校已签章";
		case 650:
			return "学校已上报";
		case 660:
			return "运管已审核";
		case 670:
			return "运管已签章";
		default:
			return "";
		}
	}
}
