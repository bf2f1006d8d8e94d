/*
 * Only a public message and an int ret, with no getters; ret reads 0 when unset.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class CoachYuyueEnsure implements Serializable {
	public String message;
	public int ret;
}
