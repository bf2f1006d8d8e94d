/*
 * Serializable holder of a list of StudentYukaoInfo in info and a message string, each returned by
 * its getter.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class StudentYukaoInfos implements Serializable {
	private List<StudentYukaoInfo> info;
	private String message;

	public List<StudentYukaoInfo> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}
}
