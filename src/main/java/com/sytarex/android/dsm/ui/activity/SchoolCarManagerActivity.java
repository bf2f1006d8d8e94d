/*
 * Shows a paged list of school cars fetched from the server, with pull-down to reload the first
 * page and pull-up to append the next one. Both loaders read "dm" and "key" from the "schoolArg"
 * preferences and build a GET URL with a page number and a page size of 10. They parse the JSON
 * into SchoolCarManagers and update the shared info list, which the inner adapter renders.
 * Pull-down resets page to 1, while pull-up increments it before calling initFootData. A progress
 * dialog appears only for the very first load.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.SchoolCarManager;
import com.sytarex.android.dsm.ui.mode.SchoolCarManagers;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆管理
 * 
 */
public class SchoolCarManagerActivity extends BaseActivity {

	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Backing list shared by both loaders and the adapter: initData replaces its contents and
	 * initFootData appends to it, so adapter positions index straight into it.
	 */
	List<SchoolCarManager> info = new ArrayList<SchoolCarManager>();
	private MyAdapter adapter;
	/**
	 * Last page requested by pull-up; it starts at 1 to match initData's fixed page 1, so the
	 * first pull-up asks for page 2.
	 */
	private int page = 1;
	/**
	 * Stays true until the first successful initData response and gates the blocking progress
	 * dialog, so later pull-down refreshes rely on the list's own indicator.
	 */
	private boolean isFirstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_car_manager);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		findViewById(R.id.back).setOnClickListener(this);

		ListView mListView = mPullRefreshListView.getRefreshableView();
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);

		// BOTH enables the header (reload) and footer (load more) gestures, which the listener
		// tells apart with isHeaderShown.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		setOnFreshListener();

		initData();

	}

	private void setOnFreshListener() {
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// For example, after two pull-ups page is 3; pulling down resets it to 1,
						// so the next pull-up requests page 2 again.
						if (refreshView.isHeaderShown()) {
							// 下拉刷新重新从第一页开始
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
	 * 加载更多数据
	 * 
	 * @param page
	 */
	private void initFootData(int page) {
		SharedPreferences sp = getSharedPreferences("schoolArg",
				Context.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mKey = sp.getString("key", "");

		String url = "https://api.school-portal.example/index.php/jxgl/AppSchool/App/method/car/dm/" + mDm
				+ "/key/" + mKey + "/page/" + page + "/num/10";
		HTTPUtils.get(SchoolCarManagerActivity.this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				SchoolCarManagers studentInfos = GsonUtils.parseJSON(response,
						SchoolCarManagers.class);
				List<SchoolCarManager> list = studentInfos.getInfo();
				// A null list leaves the current rows untouched; either way onRefreshComplete must
				// run, or the footer spinner stays visible.
				if (list != null) {
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(SchoolCarManagerActivity.this, "数据错误",
						Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
			}
		});

	}

	/**
	 * 加载数据
	 */
	private void initData() {
		SharedPreferences sp = getSharedPreferences("schoolArg",
				Context.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mKey = sp.getString("key", "");

		// Always page 1, independent of the page field.
		String url = "https://api.school-portal.example/index.php/jxgl/AppSchool/App/method/car/dm/" + mDm
				+ "/key/" + mKey + "/page/" + 1 + "/num/10";
		// A dialog is created on every call but shown only on the first load; cancel in both
		// callbacks dismisses it when it is showing.
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(this);
		if (isFirstLoad) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}

		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				SchoolCarManagers carManagers = GsonUtils.parseJSON(response,
						SchoolCarManagers.class);

				List<SchoolCarManager> list = carManagers.getInfo();
				if (list != null) {
					// Clear before addAll so that a reload replaces, rather than duplicates, rows
					// already appended by pull-ups.
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				}
				mDialog.cancel();
				isFirstLoad = false;
				if (!isFirstLoad) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(SchoolCarManagerActivity.this, "数据错误,请检查网络",
						Toast.LENGTH_SHORT).show();
				mDialog.cancel();
				// Also completes the refresh on error so the header spinner stops.
				mPullRefreshListView.onRefreshComplete();
			}
		});

	}

	@Override
	public void onClick(View v) {
		// The back view is the only view registered with this listener.
		finish();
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
			// Inflates a fresh row on each call, ignoring convertView, so no state carries over
			// between rows.
			View inflate = getLayoutInflater().inflate(
					R.layout.item_school_carmanager_info, null);
			TextView car_number = (TextView) inflate
					.findViewById(R.id.car_number);
			TextView engine_number = (TextView) inflate
					.findViewById(R.id.engine_number);
			TextView ew_time = (TextView) inflate.findViewById(R.id.ew_time);
			TextView ccx_time = (TextView) inflate.findViewById(R.id.ccx_time);
			TextView line = (TextView) inflate.findViewById(R.id.line);

			if (info != null) {
				SchoolCarManager carManager = info.get(position);
				// The row number is 1-based, so position 0 shows "1".
				line.setText(position + 1 + "");
				car_number.setText(carManager.getCar_number());
				engine_number.setText(carManager.getEngine_number());
				// ew_time and ccx_time arrive as strings holding a number; each is parsed to a
				// long and formatted by DateUtils.
				ew_time.setText(DateUtils.getDateToString(Long
						.parseLong(carManager.getEw_time())));
				ccx_time.setText(DateUtils.getDateToString(Long
						.parseLong(carManager.getCcx_time())));

			}

			// 间隔变色
			if (position % 2 == 0) {
				// Even positions (displayed rows 1, 3, 5…) get light blue, while odd ones keep the
				// layout's own background.
				inflate.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}

			return inflate;
		}

	}

}
