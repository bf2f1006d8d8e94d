/*
 * Serializable record of four text fields, each starting as an empty string rather than null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachChoiceSchool implements Serializable {
	private static final long serialVersionUID = 1L;
	public String dm = "";
	public String coachid = "";
	public String coach_name = "";
	public String phone = "";
}
