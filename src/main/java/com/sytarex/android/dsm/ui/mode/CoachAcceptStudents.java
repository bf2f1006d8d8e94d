/*
 * Reply holding a list of CoachAcceptStudent in info, plus message and ret. It declares these
 * fields itself instead of extending DsmResponse.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachAcceptStudents implements Serializable {
	private List<CoachAcceptStudent> info;
	private String message;
	private int ret;

	public List<CoachAcceptStudent> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}

	public int getRet() {
		return ret;
	}
}
