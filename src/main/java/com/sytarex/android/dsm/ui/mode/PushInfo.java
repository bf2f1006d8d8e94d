/*
 * Four public String fields with capitalized names, no getters, and no Serializable.
 */
package com.sytarex.android.dsm.ui.mode;

/**
 * 推送消息表 PushMsg 的一行
 */
public class PushInfo {
	public String Name;
	public String Time;
	public String Title;
	public String Content;
}
