/*
 * Serializable holder of an integer result code and a text message.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachReleaseBound implements Serializable {
	private static final long serialVersionUID = 1L;
	public int ret;
	public String message;
}
