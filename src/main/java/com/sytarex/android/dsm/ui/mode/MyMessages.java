/*
 * Holds a list of MyMessage and an int ret that reads 0 if unset.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class MyMessages implements Serializable {
	private List<MyMessage> info;
	private int ret;

	public List<MyMessage> getInfo() {
		return info;
	}

	public int getRet() {
		return ret;
	}
}
