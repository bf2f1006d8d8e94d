/*
 * Six strings, k and k1 to k5, with getters; the fields are private, so a subclass such as
 * SchoolStudentStage reads them only through these getters.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class SchoolStudentStageSum implements Serializable {
	private String k;
	private String k1;
	private String k2;
	private String k3;
	private String k4;
	private String k5;

	public String getK() {
		return k;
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

	public String getK5() {
		return k5;
	}
}
