/*
 * Shows a URL's image in an ImageView through the shared Universal Image Loader instance. A null
 * or empty URL does nothing, so the view keeps whatever it showed before.
 */
package com.sytarex.android.dsm.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载
 */
public class UILUtils {

	public static void displayImage(String url, ImageView iv) {
		if (StringUtils.isEmptyOrNull(url)) {
			return;
		}
		ImageLoader.getInstance().displayImage(url, iv);
	}
}
