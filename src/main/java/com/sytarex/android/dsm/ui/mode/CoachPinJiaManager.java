/*
 * Plain, non-Serializable bean with the same six text fields as CoachCommentManage but no
 * initializers, so each is null until set. The fields are public and also have getters and
 * setters, which read and write the same storage.
 */
package com.sytarex.android.dsm.ui.mode;

public class CoachPinJiaManager {
	public String name;
	public String send_time;
	public String jxtd;
	public String jxfs;
	public String sljx;
	public String comment;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getJxtd() {
		return jxtd;
	}

	public void setJxtd(String jxtd) {
		this.jxtd = jxtd;
	}

	public String getJxfs() {
		return jxfs;
	}

	public void setJxfs(String jxfs) {
		this.jxfs = jxfs;
	}

	public String getSljx() {
		return sljx;
	}

	public void setSljx(String sljx) {
		this.sljx = sljx;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
