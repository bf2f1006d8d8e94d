package com.sytarex.android.dsm;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/** Robolectric's WebView, keeping the page last loaded apart from javascript: calls into it. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public String page;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        if (!url.startsWith("javascript:")) {
            page = url;
        }
        super.loadUrl(url, headers);
    }
}
