/*
 * A list of MainAdPicture and an int ret; getInfo returns the stored list, or null when absent.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;
import java.util.List;

public class MainAdPictures implements Serializable {
	private List<MainAdPicture> info;
	private int ret;

	public List<MainAdPicture> getInfo() {
		return info;
	}

	public int getRet() {
		return ret;
	}
}
