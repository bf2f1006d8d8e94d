/*
 * One record of four strings exposed through getters; start_time and time are both kept as text
 * and never parsed here.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachStuPrelimInfo implements Serializable {
	private String cj;
	private String km;
	private String start_time;
	private String time;

	public String getCj() {
		return cj;
	}

	public String getKm() {
		return km;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getTime() {
		return time;
	}
}
