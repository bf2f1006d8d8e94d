/*
 * Shows a pull-to-refresh list of CoachPrepareManage records for the km value passed in at
 * construction, fetched 20 at a time from a remote endpoint using the dm, coachid and key strings
 * stored in the "coachArg" preferences. Pulling from the top calls initData, which requests page
 * 1, replaces the shared info list and sends the response's ykNum counts to the hosting
 * CoachYukaoManageActivity. Pulling from the bottom advances page and calls initFootData, which
 * appends the next page to the same list. MyAdapter draws rows straight from info, so each loader
 * only changes that list and calls notifyDataSetChanged.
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.CoachYukaoManageActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachPrepareManage;
import com.sytarex.android.dsm.ui.mode.CoachPrepareManages;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachYukaoInfoFragment extends Fragment {

	private View layout;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Page used by bottom pulls; a top pull resets it to 1, and a failed page request steps it
	 * back so the next pull asks for the same page again.
	 */
	private int page = 1;
	private MyAdapter adapter;
	/**
	 * Stays true until the first successful initData response, so the blocking progress dialog
	 * appears only on the first load; a failed first load leaves it true and the dialog shows
	 * again next time.
	 */
	private boolean isFirstLoad = true;

	/**
	 * Rows behind the adapter: initData clears and refills it, initFootData appends to it.
	 */
	private ArrayList<CoachPrepareManage> info = new ArrayList<CoachPrepareManage>();
	/**
	 * Inserted into both URLs as the km path segment; string concatenation uses its text form.
	 */
	private Object mKm;

	/**
	 * Also puts km in the argument bundle, because a fragment the framework recreates goes through
	 * the no-argument constructor, and onCreate then reads km back from the arguments.
	 */
	public CoachYukaoInfoFragment(String km) {
		mKm = km;
		Bundle args = new Bundle();
		args.putString("km", km);
		setArguments(args);
	}

	public CoachYukaoInfoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs for both constructors, so mKm always comes from the argument bundle; this needs
		// arguments to have been set.
		mKm = getArguments().getString("km");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across view recreations, but the list, listener and adapter
		// below are bound again each time.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_student_info,
					container, false);
		}

		/**
		 * 下拉刷新控件
		 */
		mPullRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);
		final ListView mListInfo = mPullRefreshListView.getRefreshableView();
		// BOTH allows a pull from the top (reload) and from the bottom (next page).
		mPullRefreshListView.setMode(Mode.BOTH);

		setOnFreshListener();

		adapter = new MyAdapter();
		mListInfo.setAdapter(adapter);

		// Every view creation reloads page 1.
		initData();

		return layout;
	}

	/**
	 * 设置成自己的下拉刷新
	 */
	private void setOnFreshListener() {
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// The header shows on a pull from the top: reset to page 1 and replace the
						// rows. Otherwise it is a footer pull for the next page, e.g. the first
						// footer pull moves page from 1 to 2.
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

	private void initFootData(int page2) {

		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);

		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");

		// The URL takes the page field, which the listener has already advanced; num/20 sets the
		// page size.
		String url = "https://api.drivingschool.example/index.php/jxgl/AppCoach/App/method/yukao/dm/"
				+ mDm
				+ "/coachid/"
				+ mCoachid
				+ "/key/"
				+ mKey
				+ "/page/"
				+ page
				+ "/km/" + mKm + "/num/20";

		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {

				CoachPrepareManages studentInfos = GsonUtils.parseJSON(
						response, CoachPrepareManages.class);

				List<CoachPrepareManage> list = studentInfos.getInfo();
				// A null info list counts as the end of the data: nothing is appended and a "no
				// more data" toast is shown.
				if (list != null) {
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT)
							.show();

				}

				// Ends the footer spinner whether or not rows arrived.
				mPullRefreshListView.onRefreshComplete();

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getActivity(), "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
				// Undoes the increment from the listener, e.g. a failed request for page 3 leaves
				// page at 2, so the next footer pull asks for page 3 again.
				CoachYukaoInfoFragment.this.page--;
			}
		});

	}

	/**
	 * getItem and getItemId return null and 0, so rows come only from getView reading info by
	 * position.
	 */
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
			View view = null;
			ViewHolder mHolder = null;
			// A row is inflated and its four TextViews cached in a ViewHolder tag only when no
			// recycled view is passed in; a recycled row reuses its tag.
			if (convertView == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.item_coach_yukao_info, null);
				mHolder = new ViewHolder();
				mHolder.name = (TextView) view.findViewById(R.id.name);
				mHolder.cj = (TextView) view.findViewById(R.id.cj);
				mHolder.start_time = (TextView) view
						.findViewById(R.id.start_time);
				mHolder.end_time = (TextView) view.findViewById(R.id.end_time);
				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (ViewHolder) view.getTag();
			}
			if (info != null) {
				CoachPrepareManage info_ = info.get(position);
				mHolder.name.setText(info_.getName());
				mHolder.cj.setText(info_.getCj());
				// Start and end times arrive as strings of a long value that DateUtils formats; a
				// non-numeric string makes Long.parseLong throw NumberFormatException.
				String start = info_.getStart_time();

				mHolder.start_time.setText(DateUtils.getDateToStringlong(Long
						.parseLong(start)));
				String end = info_.getEnd_time();
				mHolder.end_time.setText(DateUtils.getDateToStringlong(Long
						.parseLong(end)));
			}
			// Both branches set a color because a recycled row keeps the background of its
			// previous position; even positions get itemcolor, odd ones white.
			if (position % 2 == 0) {
				view.setBackgroundColor(getResources().getColor(
						R.color.itemcolor));
			} else {
				view.setBackgroundColor(getResources().getColor(R.color.white));
			}

			return view;
		}

	}

	private class ViewHolder {
		TextView name;
		TextView cj;
		TextView start_time;
		TextView end_time;
	}

	private void initData() {
		
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");
		String url = "https://api.drivingschool.example/index.php/jxgl/AppCoach/App/method/yukao/dm/"
				+ mDm
				+ "/coachid/"
				+ mCoachid
				+ "/key/"
				+ mKey
				+ "/km/"
				+ mKm + "/page/1/num/20";
		
		// the session key is masked in the log
		LogUtils.e("initData", url.replace("/key/" + mKey + "/", "/key/***/"));
		// A new dialog is made on every call but shown only on the first load; both callbacks
		// cancel it either way.
		CustomProgressDialog mDialog = CustomProgressDialog.createDialog(getActivity());
		if (isFirstLoad) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
		HTTPUtils.get(getActivity(), url, new VolleyListener() {
			
			@Override
			public void onResponse(String response) {
				
				CoachPrepareManages studentInfos = GsonUtils.parseJSON(response,
						CoachPrepareManages.class);
				
				List<CoachPrepareManage> list = studentInfos.getInfo();
				// When info is null the server's message is shown and the current rows are kept.
				if (list != null) {
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), studentInfos.getMessage(),
							Toast.LENGTH_SHORT).show();
					
				}
				// The k1 and k4 counts go to the activity in that order; getActivity returns null
				// once the fragment is detached, hence the check before the call.
				if (studentInfos.ykNum != null) {
					String[] mNums = { studentInfos.ykNum.k1,
							studentInfos.ykNum.k4 };
					CoachYukaoManageActivity activity = (CoachYukaoManageActivity) getActivity();
					if (activity != null) {
						activity.notifyTabsSetChanged(mNums);
					}
				}

				mDialog.cancel();
				// The flag is cleared before the test, so after a success onRefreshComplete runs
				// every time.
				isFirstLoad = false;
				if (!isFirstLoad) {
					mPullRefreshListView.onRefreshComplete();
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				
				Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT)
				.show();
				mDialog.cancel();
				
				// isFirstLoad is left unchanged here, so after a failed first load the next call
				// shows the dialog again.
				mPullRefreshListView.onRefreshComplete();
			}
		});
		
	}

}
