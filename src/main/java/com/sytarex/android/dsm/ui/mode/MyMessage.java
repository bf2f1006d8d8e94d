/*
 * Mixes public fields with a private id. reply_time and type_name have no getter, so callers read
 * them directly, while id is reachable only through getId.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class MyMessage implements Serializable {
	public String content;
	private String id;
	public String send_time;
	public String title;
	public String reply_time;
	public String type_name;

	public String getContent() {
		return content;
	}

	public String getId() {
		return id;
	}

	public String getSend_time() {
		return send_time;
	}

	public String getTitle() {
		return title;
	}
}
