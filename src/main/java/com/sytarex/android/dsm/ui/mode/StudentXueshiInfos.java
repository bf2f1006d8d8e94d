/*
 * Serializable holder of a list of StudentXueshiInfo in info and a message string, each returned
 * by its getter.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class StudentXueshiInfos implements Serializable {
	private List<StudentXueshiInfo> info;
	private String message;

	public List<StudentXueshiInfo> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}
}
