/*
 * Holds a list of the nested InfoBean plus a message; each InfoBean keeps five strings behind
 * getters.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachYukaoSearch implements Serializable {
	private List<InfoBean> info;
	private String message;

	public List<InfoBean> getInfo() {
		return info;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Static, so it needs no outer instance; it implements Serializable itself, which the list
	 * elements need for the outer object to serialize.
	 */
	public static class InfoBean implements Serializable {
		private String cj;
		private String end_time;
		private String km;
		private String name;
		private String start_time;

		public String getCj() {
			return cj;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getKm() {
			return km;
		}

		public String getName() {
			return name;
		}

		public String getStart_time() {
			return start_time;
		}
	}
}
