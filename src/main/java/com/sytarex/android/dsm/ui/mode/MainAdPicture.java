/*
 * Three strings per item; url and imgPath are stored as given, with no validation or resolution
 * here.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class MainAdPicture implements Serializable {
	private String imgPath;
	private String title;
	private String url;

	public String getImgPath() {
		return imgPath;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
