/*
 * Serializable record of four strings, cj, km, start_time and end_time, each returned exactly as
 * stored by the getter of the same name. The times stay text and are never parsed here.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class StudentYukaoInfo implements Serializable {
	private String cj;
	private String end_time;
	private String km;
	private String start_time;

	public String getCj() {
		return cj;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getKm() {
		return km;
	}

	public String getStart_time() {
		return start_time;
	}
}
