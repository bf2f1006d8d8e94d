/*
 * Serializable holder of one StudentMyCoach, kept in the field info and returned by getInfo.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class StudentMyCoachs implements Serializable {
	private StudentMyCoach info;

	public StudentMyCoach getInfo() {
		return info;
	}
}
