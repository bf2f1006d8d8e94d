/*
 * Lists the students matching a coach's result query, one row per student. initData posts a set of
 * filter values to the stuList endpoint: dm, type, coachid, time2, km and cj from the intent, plus
 * "key" from the "coachArg" preferences. The response is parsed with Gson into
 * CoachcoachhegeDetail, and its info list replaces the contents of the shared `info` list.
 * MyAdapter then draws each row from `info`: a name, a date, km, and a colour-coded result, on
 * alternating backgrounds. initView must run before initData so that mAdapter exists when the
 * response arrives.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachcoachhegeDetail;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaochCoachHegeDetailActivity extends BaseActivity {
	private MyAdapter mAdapter;
	/**
	 * Shared by the network callback and MyAdapter; it is refilled in place, so the adapter always
	 * reads the same list object.
	 */
	private List<CoachcoachhegeDetail.InfoBean> info = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caoch_coach_hege_detail);
		initView();
		initData();
	}

	private void initView() {

		ListView mListView = (ListView) findViewById(R.id.lv_coachhege_detail);
		ImageView back = (ImageView) findViewById(R.id.img_back);
		back.setOnClickListener(this);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);

	}

	private void initData() {
		SharedPreferences share = getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		// Falls back to an empty key when none has been stored.
		String key = share.getString("key", "");
		Intent intent = getIntent();
		String dm = intent.getStringExtra("dm");
		String type = intent.getStringExtra("type");
		String coachid = intent.getStringExtra("coachid");
		String time2 = intent.getStringExtra("time2");
		String km = intent.getStringExtra("km");
		String cj = intent.getStringExtra("cj");

		String url = "https://1.drivingschool.example/index.php/jxgl/AppCoach/App/method/stuList";

		Map<String, String> params = new HashMap<>();
		params.put("dm", dm);
		params.put("type", type);
		params.put("key", key);
		params.put("coachid", coachid);
		params.put("time2", time2);
		params.put("km", km);
		params.put("cj", cj);
		// Logs the filter values as one path-like string, e.g. "/coachid/7/cj/1/...".
		LogUtils.e("****************************","/coachid/"
				+ coachid + "/cj/" + cj + "/time2/"
				+ time2 + "/dm/" + dm + "/km/" + km + "/type/" + type);
		
		HTTPUtils.post(this, url, params, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				LogUtils.e("---------------***-------------", response);
				CoachcoachhegeDetail detail = GsonUtils.parseJSON(response,
						CoachcoachhegeDetail.class);
				List<CoachcoachhegeDetail.InfoBean> list = detail.getInfo();
				// A response without an info list leaves the rows already shown unchanged.
				if (list != null) {
					info.clear();
					info.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}

			// Failures are ignored; the list keeps whatever it showed before.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return info == null ? 0 : info.size();
		}

		@Override
		public Object getItem(int position) {

			// getItem and getItemId are placeholders; getView reads rows straight from `info` by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			// A view is inflated only when none is recycled, and its TextViews are cached in a
			// ViewHolder stored as the tag, so reused rows skip the findViewById lookups.
			if (convertView == null) {
				view = getLayoutInflater().inflate(
						R.layout.item_coach_coachhege_detail, null);
				holder = new ViewHolder();
				holder.name = ((TextView) view.findViewById(R.id.tv_name));
				holder.tv_time = ((TextView) view.findViewById(R.id.tv_time));
				holder.tv_km = ((TextView) view.findViewById(R.id.tv_km));
				holder.tv_cj = ((TextView) view.findViewById(R.id.tv_cj));

				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			CoachcoachhegeDetail.InfoBean infoBean = info.get(position);
			if (infoBean != null) {
				holder.name.setText(infoBean.getName());

				// ykrq is a numeric string handed to Long.parseLong and formatted by DateUtils; an
				// empty value blanks the date cell.
				if (!infoBean.getYkrq().equals("")) {
					holder.tv_time.setText(DateUtils.getDateToString(Long
							.parseLong(infoBean.getYkrq())));
				} else {
					holder.tv_time.setText("");
				}

				holder.tv_km.setText(infoBean.getKm());
				// cj "1" shows 合格 (pass) in green, "0" shows 不合格 (fail) in red, and "-1" shows 缺考
				// (absent) in red. Any other value leaves the text and colour a recycled row
				// already had.
				if (infoBean.getCj().equals("1")) {
					holder.tv_cj.setText("合格");
					holder.tv_cj.setTextColor(getResources().getColor(
							R.color.green));
				} else if (infoBean.getCj().equals("0")) {
					holder.tv_cj.setText("不合格");
					holder.tv_cj.setTextColor(getResources().getColor(
							R.color.red));
				} else if (infoBean.getCj().equals("-1")) {
					holder.tv_cj.setText("缺考");
					holder.tv_cj.setTextColor(getResources().getColor(
							R.color.red));
				}
			}
			// Rows alternate colours by index: position 0 is white, 1 light blue, 2 white, and so
			// on.
			if (position % 2 == 0) {
				view.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				view.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}
			return view;
		}

	}

	/**
	 * Caches one row's four TextViews so a recycled row can be refilled without searching its
	 * layout.
	 */
	private class ViewHolder {
		private TextView name;
		private TextView tv_time;
		private TextView tv_km;
		private TextView tv_cj;

	}
}
