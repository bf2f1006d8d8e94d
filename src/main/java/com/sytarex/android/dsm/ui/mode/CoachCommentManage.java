/*
 * Serializable entry of six text fields that default to empty strings; CoachCommentManages carries
 * an array of these in its info field.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachCommentManage implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name = "";
	public String send_time = "";
	public String jxtd = "";
	public String jxfs = "";
	public String sljx = "";
	public String comment = "";
}
