/*
 * Fetches the coach's exam records for km 4 from the server and shows them, 20 per page, in a
 * pull-to-refresh list. The dm, coachid and key values come from the "coachArg" shared preferences
 * and go into the request path. Each time the fragment becomes visible, and on every pull-down,
 * initData reloads page 1 and replaces the rows in info. A pull-up makes initFootData fetch the
 * next page and append it. MyAdapter draws rows from that same info list, and tapping a row opens
 * CoachExamDetailActivity for that record's time.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.sytarex.android.dsm.ui.activity.CoachExamDetailActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachExamInfo;
import com.sytarex.android.dsm.ui.mode.CoachExamInfos;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachAccurateStuInfoFragmentFour extends Fragment {
	/**
	 * Number of the last page requested. It is reset to 1 on a reload, raised before a pull-up
	 * request, and lowered again if that request fails.
	 */
	private int page = 1;
	/**
	 * The blocking progress dialog is shown only while this is true; the first successful response
	 * clears it.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Backing list shared by the adapter, the click handler and both loaders.
	 */
	List<CoachExamInfo> info = new ArrayList<CoachExamInfo>();
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListInfo;
	private MyAdapter adapter;
	/**
	 * Filled by initData from preferences and forwarded to the detail screen on a row tap.
	 */
	private String mDm;
	private String mCoachid;
	private String mKey;
	/**
	 * Cached root view, so a recreated view hierarchy reuses the first inflation; the listeners
	 * and a new adapter are still attached on every call.
	 */
	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_student_info,
					container, false);
		}
		mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);
		mListInfo = mPullRefreshListView.getRefreshableView();
		// BOTH enables pull-down (header) and pull-up (footer), and both are told apart in
		// setOnFreshListener.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		setOnFreshListener();
		adapter = new MyAdapter();
		mListInfo.setAdapter(adapter);
		setListViewListener();
		return layout;
	}

	private void setListViewListener() {
		mListInfo
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position is offset by the pull-to-refresh header
						CoachExamInfo coachExamInfo = info.get(position - 1);
						// The record's time is sent as "ykrq", with the same dm, key and coachid
						// used for the list and km fixed at "4" to match this fragment's requests.
						String time = coachExamInfo.getTime();
						Intent intent = new Intent(getActivity(),
								CoachExamDetailActivity.class);
						intent.putExtra("ykrq", time);
						intent.putExtra("dm", mDm);
						intent.putExtra("key", mKey);
						intent.putExtra("km", "4");
						intent.putExtra("coachid", mCoachid);
						startActivity(intent);

					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloading here means every switch back to this fragment refreshes page 1.
		if (isVisibleToUser) {
			initData();
		}
	}

	private void setOnFreshListener() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The header is shown only for a pull-down, so this branch is a full
						// reload; otherwise the footer pull asks for the next page.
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
	 * Rereads the preferences into locals that shadow the fields, requests the given page and
	 * appends the result without touching earlier rows.
	 */
	private void initFootData(int page) {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");

		String url = "https://dsm.example/index.php/jxgl/AppCoach/App/method/kaoshi/dm/"
				+ mDm + "/coachid/" + mCoachid + "/key/" + mKey + "/page/"
				+ page + "/km/4/num/20";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachExamInfos studentInfos = GsonUtils.parseJSON(response,
						CoachExamInfos.class);
				List<CoachExamInfo> list = studentInfos.getInfo();
				if (list != null) {
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}
				// Always ends the footer indicator, even when info is null and no rows were added.
				mPullRefreshListView.onRefreshComplete();

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();

				mPullRefreshListView.onRefreshComplete();
				// Rolls the counter back, so that after a failed request for page 2, page is 1
				// again and the next pull-up retries page 2.
				CoachAccurateStuInfoFragmentFour.this.page--;
			}
		});
	}

	private void initData() {
		page = 1;
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mCoachid = sp.getString("coachid", "");
		mKey = sp.getString("key", "");

		String url = "https://dsm.example/index.php/jxgl/AppCoach/App/method/kaoshi/dm/"
				+ mDm + "/coachid/" + mCoachid + "/key/" + mKey
				+ "/km/4/page/1/num/20";
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(getActivity());
		// The dialog is created on every call but shown only on the first load; later reloads rely
		// on the pull indicator.
		if (isFirstLoad) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}

		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachExamInfos studentInfos = GsonUtils.parseJSON(response,
						CoachExamInfos.class);
				List<CoachExamInfo> list = studentInfos.getInfo();
				if (list != null) {
					// Clearing first makes page 1 replace any pages appended earlier instead of
					// duplicating them.
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// A null info list keeps the current rows and shows the server's message
					// instead.
					Toast.makeText(getActivity(), studentInfos.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				isFirstLoad = false;
				if (!isFirstLoad) {
					mPullRefreshListView.onRefreshComplete();
				}
				// Cancelling is harmless when the dialog was never shown.
				mDialog.cancel();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				mDialog.cancel();
				mPullRefreshListView.onRefreshComplete();
			}
		});

	}

	/**
	 * Rows are drawn straight from info by position; the click handler reads info itself and never
	 * uses getItem or getItemId.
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

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored, which is why the
			// ViewHolder lint warning is suppressed.
			View inflate = getActivity().getLayoutInflater().inflate(
					R.layout.item_coach_accuratestu_info, null);

			TextView time = (TextView) inflate.findViewById(R.id.time);
			TextView place = (TextView) inflate.findViewById(R.id.place);
			TextView sum = (TextView) inflate.findViewById(R.id.sum);
			TextView pass = (TextView) inflate.findViewById(R.id.pass);
			TextView passlv = (TextView) inflate.findViewById(R.id.passlv);

			if (info != null) {
				CoachExamInfo coachStudentInfo = info.get(position);
				time.setText(coachStudentInfo.getTime());
				place.setText(coachStudentInfo.getPlace());
				sum.setText(coachStudentInfo.getSum());
				pass.setText(coachStudentInfo.getPass());

				// Pass rate uses integer math: pass "7" and sum "20" give 7*100/20 = 35, shown as
				// "35%"; 2 of 3 gives 66, truncated.
				int setpass = Integer.parseInt(coachStudentInfo.getPass());
				int setsum = Integer.parseInt(coachStudentInfo.getSum());
				// A sum of "0" shows "0" without a percent sign and skips the division.
				if ("0".equals(coachStudentInfo.getSum())) {
					passlv.setText("0");
				} else {
					passlv.setText(setpass * 100 / setsum + "%");
				}
			}

			// Even positions (0, 2, 4…) get the light blue background, striping alternate rows.
			if (position % 2 == 0) {
				inflate.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}

			return inflate;

		}
	}
}
