/*
 * Blocking HTTP GET helper. getWebUrl appends a path to the fixed API base, and the shared
 * instance reads the whole response body as UTF-8 text.
 */
package com.sytarex.android.dsm.comm.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步网络请求，在后台线程中调用
 */
public class WebNet {
	private static final String WEB_URL = "https://api.example/index.php/jxgl";
	private static WebNet instance;

	public static String getWebUrl(String pathAppend) {
		return WEB_URL + pathAppend;
	}

	public static synchronized WebNet getInstance() {
		if (instance == null) {
			instance = new WebNet();
		}
		return instance;
	}

	/** 返回响应内容，网络异常时返回 null */
	public String doGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each get 15 seconds. A timeout lands in the catch and yields
			// null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try (InputStream in = conn.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Loops until read reports the end of the stream.
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				return out.toString("UTF-8");
			} finally {
				// Runs after the stream is closed, whether reading succeeded or failed.
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Status codes of 400 and above also end here, because getInputStream throws for them.
			return null;
		}
	}
}
