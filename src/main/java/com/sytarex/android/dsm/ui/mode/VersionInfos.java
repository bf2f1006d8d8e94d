/*
 * Serializable holder pairing one VersionInfo with an int ret, each returned by its getter.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class VersionInfos implements Serializable {
	private VersionInfo info;
	private int ret;

	public VersionInfo getInfo() {
		return info;
	}

	public int getRet() {
		return ret;
	}
}
