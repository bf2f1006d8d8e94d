/*
 * Serializable response model holding a list of InfoBean entries, a message string and an int ret,
 * each returned by its getter. Each InfoBean pairs a title string with a url string. No setters
 * are declared, so nothing here changes a value once an instance is filled.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class StudentVideoUrl implements Serializable {
	private List<InfoBean> info;
	private String message;
	private int ret;

	public List<InfoBean> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}

	public int getRet() {
		return ret;
	}

	public static class InfoBean implements Serializable {
		private String title;
		private String url;

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}
}
