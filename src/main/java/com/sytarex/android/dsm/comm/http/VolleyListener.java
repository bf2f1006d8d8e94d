package com.sytarex.android.dsm.comm.http;

import com.android.volley.Response;

/**
 *	  网络请求的回调接口；
 */
public interface VolleyListener extends Response.ErrorListener,Response.Listener<String> {
}
