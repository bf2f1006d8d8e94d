/*
 * All public fields with no getters: info, key, message, ret, and a nested N_Info holding eight
 * strings. Callers must check info for null before reading it.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class SchoolLoginInfos implements Serializable {
	public N_Info info;
	public String key;
	public String message;
	public int ret;

	public static class N_Info implements Serializable {
		public String dm;
		public String num;
		public String dialog;
		public String gonggao;
		public String username;
		public String opinion_num;
		public String school_name;
		public String graduate_num;
	}
}
