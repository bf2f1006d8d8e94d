/*
 * Lists one student's records from the stuYukao endpoint and fetches them whenever its pager page
 * becomes visible. It follows the same pattern as the exam page: parameters come from the
 * studetailInfo preferences, the response refills the shared info list in place, and the adapter
 * redraws from it. Rows show the subject, the cj value, a formatted start time and the time value,
 * with alternate rows shaded.
 */
package com.sytarex.android.dsm.ui.fragment;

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
import com.sytarex.android.dsm.ui.mode.CoachStuPrelimInfo;
import com.sytarex.android.dsm.ui.mode.CoachStuPrelimInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachStuPrelimInfoFragment extends Fragment {
	View layout;
	private MyAdapter adapter;
	List<CoachStuPrelimInfo> info = new ArrayList<CoachStuPrelimInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_coach_stu_prelim_info,
					container, false);
		}
		// The adapter is recreated on every call while the layout is cached. It reads the info
		// field, so rows that were already loaded stay visible.
		ListView mListView = (ListView) layout
				.findViewById(R.id.lv_coachstupreliminfo);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		return layout;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Fetches on every change to visible, so returning to this tab reloads the list.
		if (isVisibleToUser) {
			// 页面可见时请求网络数据
			initData();
		}
	}

	private void initData() {

		SharedPreferences sp = getActivity().getSharedPreferences(
				"studetailInfo", Context.MODE_PRIVATE);
		String mKey = sp.getString("key", "");
		String mDm = sp.getString("dm", "");
		String mStuid = sp.getString("stuid", "");
		String appURL = sp.getString("appURl", "");
		String url = appURL + "/stuYukao/key/" + mKey + "/dm/" + mDm
				+ "/stuid/" + mStuid;
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				// Drops the reply if the fragment has been detached in the meantime, since the
				// toast and the adapter need its activity.
				if (getActivity() == null) return;
				CoachStuPrelimInfos prelimInfos = GsonUtils.parseJSON(response,
						CoachStuPrelimInfos.class);
				List<CoachStuPrelimInfo> list = prelimInfos.getInfo();
				// When the list is missing, the old rows stay and the server message is shown as a
				// toast.
				if (list != null) {
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), prelimInfos.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "解析错误，请检查网络",
						Toast.LENGTH_SHORT).show();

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated for every position, and convertView is ignored.
			View inflate = getActivity().getLayoutInflater().inflate(
					R.layout.item_coach_mystu_preliminfo, null);
			TextView km = (TextView) inflate.findViewById(R.id.km);
			TextView cj = (TextView) inflate.findViewById(R.id.cj);
			TextView start_time = (TextView) inflate
					.findViewById(R.id.start_time);
			TextView time = (TextView) inflate.findViewById(R.id.time);

			if (info != null) {
				CoachStuPrelimInfo prelimInfo = info.get(position);
				km.setText(prelimInfo.getKm());
				// cj is shown exactly as sent, unlike the exam page, which maps result codes to
				// labels.
				cj.setText(prelimInfo.getCj());
				// start_time must be a numeric string. It goes through getDateToStringlong, a
				// different formatter from the one the exam page uses.
				long parseLong = Long.parseLong(prelimInfo.getStart_time());
				String dateToStringlong = DateUtils
						.getDateToStringlong(parseLong);
				start_time.setText(dateToStringlong);
				time.setText(prelimInfo.getTime());
			}
			// Even positions 0, 2, 4 and so on get light blue, while odd rows keep the layout's
			// own background. Because rows are never recycled, odd rows need no reset.
			if (position % 2 == 0) {// 隔行设置背景颜色
				inflate.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}
			return inflate;
		}

	}


}
