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
		String url = WebNet.getWebUrl(String.format("/AppCoach/App/method/login/username/%1s/password/%2s",
				info.getUserTel(), info.getUserPswd())).replaceAll(" ", "");
		String strResponse = WebNet.getInstance().doGet(url);
		if (TextUtils.isEmpty(strResponse)) {
			return new Result(1, 0, "网络异常，请稍后重试！");
		}
		CoachLoginInfos infos;
		try {
			infos = TGson.fromJson(strResponse, CoachLoginInfos.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(1, 0, "数据解析错误");
		}
		return new Result(infos.ret == 1 ? 0 : 1, 0, infos);
	}

	//驾校登录
	public static Result schoolLogin(UserInfo info) {
		String url = WebNet.getWebUrl(String.format("/AppSchool/App/method/login/username/%1s/password/%2s",
				info.getUserTel(), info.getUserPswd())).replaceAll(" ", "");
		String strResponse = WebNet.getInstance().doGet(url);
		if (TextUtils.isEmpty(strResponse)) {
			return new Result(1, 0, "网络异常，请稍后重试！");
		}
		SchoolLoginInfos infos;
		try {
			infos = TGson.fromJson(strResponse, SchoolLoginInfos.class);
		} catch (Exception e) {
			e.printStackTrace();
			return new Result(1, 0, "数据解析错误");
		}
		return new Result(infos.ret == 1 ? 0 : 1, 0, infos);
	}
}
