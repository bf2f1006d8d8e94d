/*
 * Serializable record of three text fields defaulting to empty strings; CoachLoginInfos holds an
 * array of them.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * coach信息
 */
public class CoachLoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	public String coachid = "";
	public String dm = "";
	public String school_name = "";
}
