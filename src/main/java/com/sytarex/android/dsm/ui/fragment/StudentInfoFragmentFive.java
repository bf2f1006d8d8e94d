/*
 * Fetches a coach's student counts over HTTP and writes them into six text views, one of which
 * shows a computed total. onCreateView inflates the layout once and binds the views in initView;
 * initData then builds the request from the "coachArg" preferences. When a response has ret equal
 * to 1, initValue fills the views. Network errors are ignored, leaving the views as inflated.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachgetNum;
import com.sytarex.android.dsm.ui.mode.CoachgetNums;
import com.sytarex.android.dsm.utils.GsonUtils;

public class StudentInfoFragmentFive extends Fragment {
	private View layout;
	private TextView weikao;
	private TextView zaixue;
	private TextView km1;
	private TextView km2;
	private TextView km3;
	private TextView km4;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_student_info_fragment_five, container, false);
		}
		// initView binds the fields that initValue later writes into, so it runs before the
		// request is sent.
		initView();
		initData();

		return layout;
	}

	private void initView() {
		weikao = (TextView) layout.findViewById(R.id.weikao);
		zaixue = (TextView) layout.findViewById(R.id.zaixue);
		km1 = (TextView) layout.findViewById(R.id.km1);
		km2 = (TextView) layout.findViewById(R.id.km2);
		km3 = (TextView) layout.findViewById(R.id.km3);
		km4 = (TextView) layout.findViewById(R.id.km4);

	}

	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		String key = sp.getString("key", "");
		String dm = sp.getString("dm", "");
		String coachid = sp.getString("coachid", "");
		String url = "https://api.example/index.php/jxgl/AppCoach/App/method/getNum/key/" + key + "/dm/" + dm
				+ "/coachid/" + coachid + "/type/1";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				CoachgetNums nums = GsonUtils.parseJSON(response,
						CoachgetNums.class);
				// Only ret == 1 updates the views; any other value leaves them unchanged.
				if (nums.ret == 1) {
					CoachgetNum info = nums.getInfo();
					initValue(info);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * The zaixue total is the sum of the four per-subject counts; for example "3", "5", "2" and
	 * "0" give 10. The weikao count is not part of the sum, and a count that is not an integer
	 * string makes parseInt throw.
	 */
	private void initValue(CoachgetNum info) {
		weikao.setText(info.getNum());
		km1.setText(info.getNum1());
		km2.setText(info.getNum2());
		km3.setText(info.getNum3());
		km4.setText(info.getNum4());
		int Num1 = Integer.parseInt(info.getNum1());
		int Num2 = Integer.parseInt(info.getNum2());
		int Num3 = Integer.parseInt(info.getNum3());
		int Num4 = Integer.parseInt(info.getNum4());
		int all = Num1+Num2+Num3+Num4;
		zaixue.setText(all+"");
	}
}
