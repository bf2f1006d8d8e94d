/*
 * Shows one subject's exam sessions, with time, place, total, passes and pass rate, in a
 * pull-to-refresh list of 20 rows per page, and opens a detail screen when a row is tapped. The
 * subject number km comes in through the arguments bundle. initData loads page 1 and replaces
 * info, and when the response has examNum it pushes the four per-subject counts to the host
 * activity's tabs. Pull-down reloads through initData; pull-up increments page and appends through
 * initFootData. mDm, mKey and mCoachid are set only in initData and reused by the click handler.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.CoachAccurateStudentActivity;
import com.sytarex.android.dsm.ui.activity.CoachExamDetailActivity;
import com.sytarex.android.dsm.ui.mode.CoachExamInfo;
import com.sytarex.android.dsm.ui.mode.CoachExamInfos;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachAccurateStuInfoFragment extends Fragment {

	private PullToRefreshListView mPullRefreshListView;
	private MyAdapter mAdapter;
	private View layout;
	private int page = 1;
	private boolean isFirstLoad = true;
	private List<CoachExamInfo> info = new ArrayList<CoachExamInfo>();
	private ListView mListInfo;
	/**
	 * Subject number as a string, "1" to "4" when created by the pager.
	 */
	private String km;
	/**
	 * Assigned in initData; initFootData uses locals with the same names, so these fields change
	 * only on a reload.
	 */
	private String mDm;
	private String mKey;
	private String mCoachid;

	/**
	 * Stores km in the arguments as well as the field, so onCreate can read it back when the
	 * framework recreates the fragment through the no-argument constructor.
	 */
	public CoachAccurateStuInfoFragment(String km) {
		this.km = km;
		Bundle args = new Bundle();
		args.putString("km", km);
		setArguments(args);
	}

	/**
	 * Required for framework re-creation; km is then taken from the saved arguments in onCreate.
	 */
	public CoachAccurateStuInfoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null, which holds for instances built with the one-argument
		// constructor and for their restored copies.
		km = getArguments().getString("km");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused; the list, adapter and listeners are set up again on every
		// call.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_student_info,
					container, false);
		}
		mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);
		mListInfo = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		setOnFreshListener();
		mAdapter = new MyAdapter();
		mListInfo.setAdapter(mAdapter);
		setListViewListener();
		initData();
		return layout;
	}

	private void setListViewListener() {
		// The first data row sits at list position 1, so a tap there reads info.get(0); the
		// session time, stored credentials, subject and pid travel to the detail screen as extras.
		mListInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh header occupies the first list position
				CoachExamInfo examInfo = info.get(position - 1);
				String time = examInfo.getTime();
				Intent intent = new Intent(getActivity(),
						CoachExamDetailActivity.class);
				// The session time is passed under the "ykrq" extra key.
				intent.putExtra("ykrq", time);
				intent.putExtra("dm", mDm);
				intent.putExtra("key", mKey);
				intent.putExtra("km", km);
				intent.putExtra("coachid", mCoachid);
				intent.putExtra("pid", examInfo.getPid());
				startActivity(intent);
			}
		});

	}

	/**
	 * Rebuilds a row view on every call and maps positions directly onto info.
	 */
	class MyAdapter extends BaseAdapter {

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
			View inflate = getActivity().getLayoutInflater().inflate(
					R.layout.item_coach_accuratestu_info, null);

			TextView time = (TextView) inflate.findViewById(R.id.time);
			TextView place = (TextView) inflate.findViewById(R.id.place);
			TextView sum = (TextView) inflate.findViewById(R.id.sum);
			TextView pass = (TextView) inflate.findViewById(R.id.pass);
			TextView passlv = (TextView) inflate.findViewById(R.id.passlv);

			if (info != null) {
				CoachExamInfo examInfo = info.get(position);
				time.setText(examInfo.getTime());
				place.setText(examInfo.getPlace());
				sum.setText(examInfo.getSum());
				pass.setText(examInfo.getPass());
				// Both fields must be integer strings; sum is parsed before the zero check, so any
				// non-numeric text throws here.
				int p = Integer.parseInt(examInfo.getPass());
				int s = Integer.parseInt(examInfo.getSum());
				// Pass rate in percent; avoid dividing by a zero total
				if ("0".equals(examInfo.getSum())) {
					passlv.setText("0");
				} else {
					// Integer division truncates: 7 passes out of 20 gives 700 / 20 = 35, shown as
					// "35%", and 1 out of 3 shows "33%"; the zero branch shows "0" without a
					// percent sign.
					passlv.setText(p * 100 / s + "%");
				}
			}

			if (position % 2 == 0) {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}
			return inflate;
		}

	}

	private void setOnFreshListener() {
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down restarts at page 1; a pull-up asks for the next page number.
				if (refreshView.isHeaderShown()) {
					page = 1;
					initData();
				} else {
					page++;
					initFootData(page);
				}
			}
		});
	}

	/**
	 * Fetches the given page of 20 rows for this subject and appends it; a null info list shows a
	 * "no more data" toast instead.
	 */
	private void initFootData(int page) {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Application.MODE_PRIVATE);
		// Locals shadow the fields, so loading more leaves the values the click handler uses
		// untouched.
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");
		String url = "https://1.server.example/index.php/jxgl/AppCoach/App/method/kaoshi/dm/"
				+ mDm
				+ "/coachid/"
				+ mCoachid
				+ "/key/"
				+ mKey
				+ "/page/" + page + "/km/" + km + "/num/20";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachExamInfos studentInfos = GsonUtils.parseJSON(response,
						CoachExamInfos.class);
				List<CoachExamInfo> list = studentInfos.getInfo();
				if (list != null) {
					info.addAll(list);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT)
							.show();
				}
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Application.MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mCoachid = sp.getString("coachid", "");
		mKey = sp.getString("key", "");
		String url = "https://1.server.example/index.php/jxgl/AppCoach/App/method/kaoshi/dm/"
				+ mDm
				+ "/coachid/"
				+ mCoachid
				+ "/key/"
				+ mKey
				+ "/km/"
				+ km
				+ "/page/1/num/20";
		// Logs the request parameters, leaving out the key.
		LogUtils.e("initData-kaoshi", "dm/" + mDm + "/coachid/" + mCoachid
				+ "/km/" + km);
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachExamInfos studentInfos = GsonUtils.parseJSON(response,
						CoachExamInfos.class);
				List<CoachExamInfo> list = studentInfos.getInfo();
				if (list != null) {
					info.clear();
					info.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
				// examNum is optional; when present, its four counts are sent in subject order k1
				// to k4.
				if (studentInfos.examNum != null) {
					String[] mNums = {studentInfos.examNum.k1,
							studentInfos.examNum.k2, studentInfos.examNum.k3,
							studentInfos.examNum.k4 };
					// The host must be CoachAccurateStudentActivity or the cast throws; the null
					// check covers a response that arrives after the fragment has been detached.
					CoachAccurateStudentActivity activity = (CoachAccurateStudentActivity) getActivity();
					if (activity != null) {
						activity.notifyTabsSetChanged(mNums);
					}
				}
				isFirstLoad = false;
				if (!isFirstLoad) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request still ends the refresh animation before the toast appears.
				mPullRefreshListView.onRefreshComplete();
				Toast.makeText(getActivity(), "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
