/*
 * One record of four strings; ccx_time and ew_time are kept as text, so any date check needs
 * parsing by the caller.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class SchoolCarManager implements Serializable {
	private String car_number;
	private String ccx_time;
	private String engine_number;
	private String ew_time;

	public String getCar_number() {
		return car_number;
	}

	public String getCcx_time() {
		return ccx_time;
	}

	public String getEngine_number() {
		return engine_number;
	}

	public String getEw_time() {
		return ew_time;
	}
}
