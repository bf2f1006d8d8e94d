/*
 * Shows a pull-to-refresh list of students accepted for subject two (km 2), fetched ten at a time
 * from the server with the dm, coachid and key values read from the "coachArg" preferences.
 * onCreateView wires the list, adapter and refresh listener, then calls initData for page 1.
 * Pulling down resets page to 1 and reloads; pulling up increments page and calls initFootData to
 * append. Both callbacks write into the shared info list that MyAdapter reads on every getView,
 * and each response path ends the refresh animation.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachAcceptStudent;
import com.sytarex.android.dsm.ui.mode.CoachAcceptStudents;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachAcceptStuInfoFragmentTwo extends Fragment {

	private PullToRefreshListView mPullRefreshListView;
	private MyAdapter adapter;
	/**
	 * Inflated once and kept, so a recreated fragment view reuses it; the list wiring and initData
	 * still run on every onCreateView.
	 */
	private View layout;
	/**
	 * Current page number: set to 1 by a pull-down and incremented by each pull-up before the
	 * request is sent.
	 */
	private int page = 1;
	private boolean isFirstLoad = true;
	/**
	 * Backing list shared by the adapter and both network callbacks; a reload replaces its
	 * contents and a load-more appends to it.
	 */
	List<CoachAcceptStudent> info = new ArrayList<CoachAcceptStudent>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_student_info,
					container, false);
		}
		mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);
		ListView mListInfo = mPullRefreshListView.getRefreshableView();
		// BOTH enables the header pull for reload and the footer pull for the next page, which the
		// refresh listener tells apart with isHeaderShown.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		setOnFreshListener();
		adapter = new MyAdapter();
		mListInfo.setAdapter(adapter);
		initData();
		return layout;
	}

	/**
	 * Maps each list position straight onto the same index in info; row count follows info.size().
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
			// A new row view is inflated for every call; convertView is not reused.
			View inflate = getActivity().getLayoutInflater().inflate(
					R.layout.item_coach_acceptestu_info, null);
			ImageView photo = (ImageView) inflate.findViewById(R.id.photo);
			TextView name = (TextView) inflate.findViewById(R.id.name);
			TextView sex = (TextView) inflate.findViewById(R.id.sex);
			TextView idNumber = (TextView) inflate.findViewById(R.id.id_number);
			TextView telephone = (TextView) inflate.findViewById(R.id.telephone);
			TextView km = (TextView) inflate.findViewById(R.id.km);
			TextView time = (TextView) inflate.findViewById(R.id.time);

			if (info != null) {
				CoachAcceptStudent acceptStudent = info.get(position);
				String result = acceptStudent.getPhoto();
				String photoUrl = "https://1.photos.example/" + result;
				UILUtils.displayImage(photoUrl, photo);
				name.setText(acceptStudent.getName());
				// A sex value of "1" shows the male label and any other value shows the female
				// label; getSex must not be null because equals is called on it.
				if (acceptStudent.getSex().equals("1")) {
					sex.setText("男");
				} else {
					sex.setText("女");
				}
				idNumber.setText(acceptStudent.getId_number());
				telephone.setText(acceptStudent.getTelephone());
				// The subject label is fixed to subject two, matching km/2 in both request URLs.
				km.setText("科目二");
				String timeText = acceptStudent.getTime();
				// The time field must be a numeric string, because Long.parseLong throws
				// NumberFormatException on any other text.
				long timeTamp = Long.parseLong(timeText);
				String date = DateUtils.getDateToString(timeTamp);
				time.setText(date);
			}
			// Alternate row background
			if (position % 2 == 0) {
				// Even positions 0, 2, 4 get light blue; odd rows keep the item layout's own
				// background.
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
				// The header is shown on a pull-down, so the list restarts at page 1; after two
				// pull-ups page is 3, and a pull-down sets it back to 1.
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
	 * Fetches the given page of ten rows and appends it; a null info list leaves the rows
	 * unchanged.
	 */
	private void initFootData(int page) {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Application.MODE_PRIVATE);
		// Preferences are read on each call, so changed values in "coachArg" apply to the next
		// request.
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");
		// Here page comes before km in the path, while initData puts km first; both ask for ten
		// rows.
		String url = "https://1.server.example/index.php/jxgl/AppCoach/App/method/sljd/dm/"
				+ mDm + "/coachid/" + mCoachid + "/key/" + mKey + "/page/"
				+ page + "/km/2/num/10";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				// The parsed result is used directly, so parseJSON must return a non-null object
				// for the response.
				CoachAcceptStudents studentInfos = GsonUtils.parseJSON(
						response, CoachAcceptStudents.class);
				List<CoachAcceptStudent> list = studentInfos.getInfo();
				if (list != null) {
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "数据错误,请检查网络", Toast.LENGTH_SHORT)
						.show();
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Loads page 1 and replaces the list contents; called both on first display and on every
	 * pull-down.
	 */
	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Application.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");
		String url = "https://1.server.example/index.php/jxgl/AppCoach/App/method/sljd/dm/"
				+ mDm
				+ "/coachid/"
				+ mCoachid
				+ "/key/"
				+ mKey
				+ "/km/2/page/1/num/10";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachAcceptStudents studentInfos = GsonUtils.parseJSON(
						response, CoachAcceptStudents.class);
				List<CoachAcceptStudent> list = studentInfos.getInfo();
				if (list != null) {
					// Clearing first makes a reload replace the rows instead of duplicating them.
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					// With no info list the server's message is shown and the current rows stay.
					Toast.makeText(getActivity(), studentInfos.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				isFirstLoad = false;
				if (!isFirstLoad) {
					// Ends the header refresh animation; on the first load from onCreateView no
					// refresh is in progress.
					mPullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "数据错误,请检查网络", Toast.LENGTH_SHORT)
						.show();
				mPullRefreshListView.onRefreshComplete();
			}
		});
	}

}
