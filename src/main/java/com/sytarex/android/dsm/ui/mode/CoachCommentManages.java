/*
 * Carries a result code, a message and an array of CoachCommentManage entries; the array starts
 * null.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

/**
 * 教学反馈评价管理
 */
public class CoachCommentManages implements Serializable {

	private static final long serialVersionUID = 1L;
	public int ret;
	public String message;
	public CoachCommentManage[] info;

}
