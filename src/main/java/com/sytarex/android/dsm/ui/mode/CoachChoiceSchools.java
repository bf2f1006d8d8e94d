/*
 * Pairs a single CoachChoiceSchool in info with a result code, a message and a key; info starts
 * null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachChoiceSchools implements Serializable {
	private static final long serialVersionUID = 1L;
	public int ret;
	public String message;
	public String key;
	public CoachChoiceSchool info;
}
