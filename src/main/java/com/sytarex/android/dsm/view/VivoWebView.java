/*
 * WebView subclass with only the constructor used when inflating from a layout; it adds no
 * behaviour of its own.
 */
package com.sytarex.android.dsm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/***
 * description ：网页容器使用的 WebView
 */
public class VivoWebView extends WebView {

    public VivoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
