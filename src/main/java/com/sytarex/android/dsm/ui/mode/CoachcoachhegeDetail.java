/*
 * Holds only a list of the nested InfoBean, each a record of four strings read through getters.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class CoachcoachhegeDetail implements Serializable {
	private List<InfoBean> info;

	public List<InfoBean> getInfo() {
		return info;
	}

	/**
	 * This InfoBean holds cj, km, name and ykrq, unlike the other InfoBean types in this package
	 * that share its simple name, so imports must say which outer class is meant.
	 */
	public static class InfoBean implements Serializable {
		private String cj;
		private String km;
		private String name;
		private String ykrq;

		public String getCj() {
			return cj;
		}

		public String getKm() {
			return km;
		}

		public String getName() {
			return name;
		}

		public String getYkrq() {
			return ykrq;
		}
	}
}
