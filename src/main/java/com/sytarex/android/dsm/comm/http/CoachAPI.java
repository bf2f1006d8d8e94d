/*
 * Builds coach request URLs from login or selection data, sends each as a GET through WebNet and
 * maps the JSON reply to a Result. Each public method formats a path, strips the spaces added by
 * the width-padded format specifiers and passes the URL to a private helper. Each helper turns an
 * empty reply into a network-error Result and a parse failure into a parse-error Result. Otherwise
 * it wraps the parsed object with code 0 when ret is 1, and code 1 for any other ret.
 */
package com.sytarex.android.dsm.comm.http;

import android.text.TextUtils;

import com.sytarex.android.dsm.business.Business;
import com.sytarex.android.dsm.comm.push.Push;
import com.sytarex.android.dsm.ui.mode.CoachChoiceSchools;
import com.sytarex.android.dsm.ui.mode.CoachChooses;
import com.sytarex.android.dsm.ui.mode.CoachLoginInfos;
import com.sytarex.android.dsm.ui.mode.CoachMyStudentInfos;
import com.sytarex.android.dsm.ui.mode.CoachTrainSummarys;
import com.sytarex.android.dsm.ui.mode.Result;
import com.sytarex.android.dsm.utils.StringUtils;
import com.sytarex.android.dsm.utils.TGson;

public class CoachAPI {
	
	public static Result chooseSchool(CoachLoginInfos infos, int position){
		String deviceId = Business.getInstance().getPushDevID();
		
		// Loops until a push device ID has been stored, calling registration again on each pass,
		// because the choice request carries that ID in its path.
		while(StringUtils.isEmptyOrNull(deviceId)){
			Push.registerPushAgent();
			deviceId = Business.getInstance().getPushDevID();
		}
		//提交驾校信息的url
		String urlAppend = "/AppCoach/App/method/choiceSchool/dm/%1s/coachid/%2s/device_type/1/device_id/%3s/sessionid/%4s";
		//替换成webUrl
		urlAppend = String.format(urlAppend, infos.info[position].dm,infos.info[position].coachid,
				deviceId,Business.getInstance().getSessionID());
		// Width specifiers pad short values with leading spaces: dm "5" under %1s stays "5", while
		// session number 3 under %4s becomes "   3". Removing every space after joining with the
		// base URL turns it back into "3".
		String url = WebNet.getWebUrl(urlAppend).replaceAll(" ", "");
		return chseSchool(url);
	}

	/**
	 *
	 * 教练登录后，选择驾校
	 *
	 */
	private static Result chseSchool(String url) {
		// 发送网络请求
		String strResponse = WebNet.getInstance().doGet(url);
		Result result = null;
		// 结果判断
		if (TextUtils.isEmpty(strResponse)) {
			result = new Result(1, 0, "网络异常，请稍后重试！");
		} else {
			// The empty object is replaced by the parse result; if parsing throws, the method
			// returns before ret is read.
			CoachChoiceSchools webResponse = new CoachChoiceSchools();
			try {
				webResponse = TGson.fromJson(strResponse,
						CoachChoiceSchools.class);
			} catch (Exception e) {
				e.printStackTrace();
				return new Result(1, 0, "数据解析错误");
			}
			// ret 1 from the server gives Result code 0; any other ret gives code 1 but still
			// carries the parsed reply for the caller to inspect.
			if (webResponse.ret == 1) {
				result = new Result(0, 0, webResponse);
			} else {
				result = new Result(1, 0, webResponse);
			}
		}
		return result;
	}
	
	
	//教练登录后，根教练的所有学员
	public static Result myStudent(CoachChooses coachChooses){
		//替换成webUrl
		String urlAppend = "/AppCoach/App/method/students/dm/%1s/coachid/%2s/key/%3s";
		// Same padding rule applies here: coachid "7" under %2s becomes " 7", so the spaces are
		// removed again. The key goes under %3s.
		urlAppend= String.format(urlAppend,coachChooses.getInfo().getDm(),coachChooses.getInfo().getCoachid(),coachChooses.getKey());
		String url = WebNet.getWebUrl(urlAppend).replaceAll(" ", "");
		return myStu(url);
	}
	/**
	 *教练登录后，根教练的所有学员
	 *
	 **/
	
	private static Result myStu(String url) {
		// 发送网络请求
		String strResponse = WebNet.getInstance().doGet(url);
		Result result = null;
		// 结果判断
		if (TextUtils.isEmpty(strResponse)) {
			result = new Result(1, 0, "网络异常，请稍后重试！");
		} else {
			CoachMyStudentInfos webResponse = new CoachMyStudentInfos();
			try {
				webResponse = TGson.fromJson(strResponse,
						CoachMyStudentInfos.class);
			} catch (Exception e) {
				e.printStackTrace();
				return new Result(1, 0, "数据解析错误");
			}
			if (webResponse.ret == 1) {
				result = new Result(0, 0, webResponse);
			} else {
				result = new Result(1, 0, webResponse);
			}
		}
		return result;
	}
	
	
	
	//教练登录成功后，教育信息汇总
	public static Result trainSummary(CoachChooses coachChooses ){
		//替换成webUrl
		String urlAppend = "/AppCoach/App/method/train/dm/%1s/coachid/%2s/key/%3s";
		urlAppend= String.format(urlAppend,coachChooses.getInfo().getDm(),coachChooses.getInfo().getCoachid(),coachChooses.getKey());
		// Same URL shape as myStudent; only the method segment is train instead of students.
		String url = WebNet.getWebUrl(urlAppend).replaceAll(" ", "");
		return trainSum(url);
	}
	
	private static Result trainSum(String url) {
		// 发送网络请求
		String strResponse = WebNet.getInstance().doGet(url);
		Result result = null;
		// 结果判断
		if (TextUtils.isEmpty(strResponse)) {
			result = new Result(1, 0, "网络异常，请稍后重试！");
		} else {
			CoachTrainSummarys webResponse = new CoachTrainSummarys();
			try {
				webResponse = TGson.fromJson(strResponse,CoachTrainSummarys.class);
				
			} catch (Exception e) {
				e.printStackTrace();
				return new Result(1, 0, "数据解析错误");
			}
			if (webResponse.ret == 1) {
				result = new Result(0, 0, webResponse);
			} else {
				result = new Result(1, 0, webResponse);
				
			}
		}
		return result;
	}

}
