/*
 * Serializable holder pairing an integer result code with a text message.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

// 服务器返回的教练修改密码
public class CoachChangePass implements Serializable {
	private static final long serialVersionUID = 1L;
	public int ret;
	public String message;
}
