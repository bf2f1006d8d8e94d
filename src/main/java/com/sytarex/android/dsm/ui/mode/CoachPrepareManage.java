/*
 * Four string fields of one record with getters only; start_time and end_time are plain strings,
 * so any date comparison needs parsing by the caller.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachPrepareManage implements Serializable {
	private String cj;
	private String end_time;
	private String name;
	private String start_time;

	public String getCj() {
		return cj;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getName() {
		return name;
	}

	public String getStart_time() {
		return start_time;
	}
}
