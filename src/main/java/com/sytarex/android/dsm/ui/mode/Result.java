/*
 * All three fields are private with no setters, so they are fixed once constructed; extra is an
 * Object, so callers must cast it to the type they expect.
 */
package com.sytarex.android.dsm.ui.mode;

/**
 * 异步接口的返回结果：flag 为 0 表示成功，1 表示失败；extra 为解析后的对象或错误提示。
 */
public class Result {
	private int flag;
	private int code;
	private Object extra;

	public Result(int flag, int code, Object extra) {
		this.flag = flag;
		this.code = code;
		this.extra = extra;
	}

	public int getFlag() {
		return flag;
	}

	public Object getExtra() {
		return extra;
	}
}
