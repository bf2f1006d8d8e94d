/*
 * Queues string GET and POST requests on one shared Volley queue. A single VolleyListener receives
 * both the response and the error.
 */
package com.sytarex.android.dsm.comm.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * Volley 网络请求，结果在主线程回调
 */
public class HTTPUtils {
	private static RequestQueue mQueue;

	/**
	 * Synchronized, so concurrent first calls still create just one queue. The application context
	 * keeps the queue from holding on to an activity.
	 */
	private static synchronized RequestQueue queue(Context context) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mQueue;
	}

	public static void get(Context context, String url, VolleyListener listener) {
		queue(context).add(new StringRequest(Request.Method.GET, url, listener, listener));
	}

	public static void post(Context context, String url, final Map<String, String> params, VolleyListener listener) {
		queue(context).add(new StringRequest(Request.Method.POST, url, listener, listener) {
			// Volley reads the map when it builds the request body. The map must be mutable,
			// because replaceAll changes the caller's map in place.
			@Override
			protected Map<String, String> getParams() {
				// 没有值的参数按空值发送
				params.replaceAll((key, value) -> value == null ? "" : value);
				return params;
			}
		});
	}
}
