/*
 * Lists one student's exam attempts and reloads them from the server each time its pager page
 * becomes visible. initData reads the request parameters from the studetailInfo preferences, and
 * the response replaces the contents of the info list in place. The adapter reads that same list
 * and is told to redraw. Each row shows the subject, the exam date with its session number, the
 * place and a colour-coded result.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachStuExamInfo;
import com.sytarex.android.dsm.ui.mode.CoachStuExamInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachStuExanInfoFragment extends Fragment {

	View layout;
	private MyAdapter adapter;
	/**
	 * Shared with the adapter. It is cleared and refilled rather than reassigned, so the adapter
	 * always reads the current data.
	 */
	List<CoachStuExamInfo> info = new ArrayList<CoachStuExamInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_coach_stu_exan_info, container, false);
		}
		// Unlike the layout, the adapter is recreated and attached on every call. It reads the
		// info field, so rows that were already loaded stay visible.
		ListView mListView = (ListView) layout.findViewById(R.id.lv_coachstuexaminfo);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		return layout;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a page becoming visible triggers a request, so swiping back to it fetches fresh
		// data.
		if (isVisibleToUser) {
			// 页面可见时请求网络数据
			initData();
		}
	}

	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("studetailInfo", Context.MODE_PRIVATE);
		String mKey = sp.getString("key", "");
		String mDm = sp.getString("dm", "");
		String mStuid = sp.getString("stuid", "");
		String appURL = sp.getString("appURl", "");
		String url = appURL + "/stuExam/key/" + mKey + "/dm/" + mDm + "/stuid/" + mStuid;
		LogUtils.e("ExamUrl", url);
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				// The reply can arrive after the fragment has left its activity. Returning early
				// then avoids using a null context for the toast and resources.
				if (getActivity() == null) return;
				CoachStuExamInfos examInfos = GsonUtils.parseJSON(response, CoachStuExamInfos.class);
				List<CoachStuExamInfo> list = examInfos.getInfo();
				// A reply without an info list keeps the current rows and shows the server's
				// message instead.
				if (list != null) {
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), examInfos.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "数据错误,请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return info != null ? info.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is inflated new, and convertView is never reused.
			View inflate = getActivity().getLayoutInflater().inflate(R.layout.item_coach_mystu_exaninfo, null);
			TextView km = (TextView) inflate.findViewById(R.id.km);
			TextView ksrq = (TextView) inflate.findViewById(R.id.ksrq);
			TextView place = (TextView) inflate.findViewById(R.id.place);
			TextView cj = (TextView) inflate.findViewById(R.id.cj);
			if (info != null) {
				CoachStuExamInfo examInfo = info.get(position);
				km.setText(examInfo.getKm());
				// A date of 0 leaves the cell blank, and any other value must parse as a long. A
				// non-zero date is formatted by DateUtils and followed on a new line by the num
				// value in parentheses.
				if (examInfo.getYkrq().equals("0")) {
					ksrq.setText("");
				} else {
					// 时间
					long parseLong = Long.parseLong(examInfo.getYkrq());
					String dateToString = DateUtils.getDateToString(parseLong);
					ksrq.setText(dateToString + "\n" + "(第" + examInfo.getNum() + "场)");
				}
				place.setText(examInfo.getPlace());
				// Result codes: 1 shows passed in green, 0 shows failed in red, and -1 shows
				// absent in red. Any other value, such as an empty string, shows unregistered in
				// gray.
				if (examInfo.getCj().equals("1")) {
					cj.setText("合格");
					cj.setTextColor(getResources().getColor(R.color.green));
				} else if (examInfo.getCj().equals("0")) {
					cj.setText("不合格");
					cj.setTextColor(getResources().getColor(R.color.red));
				} else if (examInfo.getCj().equals("-1")) {
					cj.setText("缺考");
					cj.setTextColor(getResources().getColor(R.color.red));
				} else {
					cj.setText("未登记");
					cj.setTextColor(getResources().getColor(R.color.gray));
				}
			}
			return inflate;
		}

	}
}
