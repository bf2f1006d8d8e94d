/*
 * Blocking login for coach and school accounts. login builds the path from phone and password,
 * fetches it through WebNet and parses the JSON into the given class. When nothing came back or
 * parsing failed, it returns a message string instead. The public methods turn either outcome into
 * a Result, so they must run off the main thread.
 */
package com.sytarex.android.dsm.comm.http;

import android.text.TextUtils;

import com.sytarex.android.dsm.ui.mode.CoachLoginInfos;
import com.sytarex.android.dsm.ui.mode.Result;
import com.sytarex.android.dsm.ui.mode.SchoolLoginInfos;
import com.sytarex.android.dsm.ui.mode.UserInfo;
import com.sytarex.android.dsm.utils.TGson;

/**
 * 教练、驾校登录：同步 GET，结果包装为 Result，服务器 ret 为 1 时 flag 为 0。
 */
public class DsmAPI {

	//教练登录
	public static Result coachLogin(UserInfo info) {
		Object reply = login("/AppCoach", info, CoachLoginInfos.class);
		if (reply instanceof String) {
			// The error text becomes the payload, with flag 1.
			return new Result(1, 0, reply);
		}
		// Any ret other than 1, such as 0 or 2, gives flag 1. The parsed object is attached either
		// way, so the caller can read its message.
		return new Result(((CoachLoginInfos) reply).ret == 1 ? 0 : 1, 0, reply);
	}

	//驾校登录
	public static Result schoolLogin(UserInfo info) {
		Object reply = login("/AppSchool", info, SchoolLoginInfos.class);
		if (reply instanceof String) {
			return new Result(1, 0, reply);
		}
		return new Result(((SchoolLoginInfos) reply).ret == 1 ? 0 : 1, 0, reply);
	}

	/** 请求登录并解析；网络或解析失败时返回提示文字 */
	private static Object login(String module, UserInfo info, Class<?> cls) {
		// %1s means a minimum width of 1, so an empty value becomes one space. replaceAll then
		// removes it along with any other spaces. For example, an empty password yields
		// ".../password/" with nothing after it.
		String url = WebNet.getWebUrl(String.format(module + "/App/method/login/username/%1s/password/%2s",
				info.getUserTel(), info.getUserPswd())).replaceAll(" ", "");
		String strResponse = WebNet.getInstance().doGet(url);
		if (TextUtils.isEmpty(strResponse)) {
			return "网络异常，请稍后重试！";
		}
		try {
			return TGson.fromJson(strResponse, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return "数据解析错误";
		}
	}
}
