/*
 * Lists a coach's graduated students 20 per page, with pull-to-refresh and load-more. Each row can
 * open the dialer for that student. An SMS mode shows checkboxes so the user can open an SMS
 * composer addressed to all checked numbers. Coach parameters come from the "coachArg"
 * preferences. isCheckedMap is keyed by index into list: initData replaces both with page 1, and
 * initFootData appends a page and adds keys for the new indices.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.selfview.PullToRefreshListView;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CoachGraduateStuActivity extends BaseActivity {

	private String mDm;
	private String mCoachid;
	private String mKey;

	/**
	 * Page of the last load-more request; reset to 1 on refresh and incremented before each
	 * load-more.
	 */
	private int mPage = 1;

	private PullToRefreshListView mListView;
	private TextView mEmptyTextView;
	private Button mSendMSM;
	private CheckBox mAll_check;

	private MyAdapter myAdapter;

	private List<CoachGraduate> list = new ArrayList<CoachGraduate>();
	/**
	 * Scratch list of checked indices, filled and cleared inside one send click.
	 */
	private List<Integer> num;

	/**
	 * Toggled by the SMS-mode button; getView reads it to show or hide the row checkboxes.
	 */
	private boolean isShowCheckBox = false;
	
	/**
	 * Row index to checked state; it has a key for every loaded row once a load succeeds.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> isCheckedMap = new HashMap<Integer, Boolean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_graduate_stu);

		num = new ArrayList<Integer>();

		// initView must run before initValue because initValue starts initData, whose callbacks
		// use myAdapter and mListView.
		initView();
		initValue();
		initEven();
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.list_view);
		mEmptyTextView = (TextView) findViewById(R.id.empty_textview);
		Button mWriteMessage = (Button) findViewById(R.id.imgbtn_sms_mode);
		mWriteMessage.setOnClickListener(this);
		mSendMSM = (Button) findViewById(R.id.btn_send_sms);
		mAll_check = (CheckBox) findViewById(R.id.all_checkbox);
		mSendMSM.setOnClickListener(this);

		mListView.setPullEnable(true);
		mListView.setEmptyView(mEmptyTextView);
		myAdapter = new MyAdapter();
		mListView.setAdapter(myAdapter);

		((TextView) findViewById(R.id.base_title_tv)).setText("毕业学员");
		findViewById(R.id.base_back_img).setOnClickListener(this);
	}

	private void initValue() {

		// Missing keys become "", which still goes into the URL path as an empty segment.
		SharedPreferences sp = getSharedPreferences("coachArg",
				MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mCoachid = sp.getString("coachid", "");
		mKey = sp.getString("key", "");

		initData();
	}
	
	private void initEven() {
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting mPage means the next load-more asks for page 2, matching the page 1
				// that initData always requests.
				mPage = 1;
				Log.e("graduate************onRefresh", "下拉刷新");
				initData();
			}
		});

		mListView.setOnLoadListener(new PullToRefreshListView.OnLoadListener() {

			@Override
			public void onLoad() {
				Log.e("graduate************onLoad", "加载更多");
				// Incremented before the request, e.g. after a refresh mPage goes from 1 to 2.
				mPage++;
				initFootData();
			}
		});

		mAll_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only existing keys change, so rows loaded later start unchecked even after
				// select-all; the redraw updates the visible boxes.
				Set<Integer> set = isCheckedMap.keySet();

				Iterator<Integer> iterator = set.iterator();

				if (isChecked) {

					while (iterator.hasNext()) {
						Integer keyId = iterator.next();

						isCheckedMap.put(keyId, true);
					}

				} else {
					while (iterator.hasNext()) {
						Integer keyId = iterator.next();

						isCheckedMap.put(keyId, false);
					}

				}

				myAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initFootData() {

		final String url = "https://api.school.example/index.php/jxgl/AppCoach/App/method/graduate/"
				+ "dm/"
				+ mDm
				+ "/coachid/"
				+ mCoachid
				+ "/key/"
				+ mKey
				+ "/page/" + mPage + "/num/20";

		HTTPUtils.get(this, url, new VolleyListener() {

			@Override
			public void onResponse(String response) {

				CoachGraduates coachGraduates = GsonUtils.parseJSON(response,
						CoachGraduates.class);
				// ret 1 appends the page and ret 2 only shows a toast; in every case, including
				// errors, the load indicator is ended.
				if (coachGraduates.ret == 1) {
					list.addAll(coachGraduates.info);
					// Keeps existing states and adds false for new indices, e.g. 20 rows loaded
					// plus 20 more adds keys 20 to 39.
					for (int i = 0; i < list.size(); i++) {

						if (isCheckedMap.get(i) == null) {

							isCheckedMap.put(i, false);

						} else if (isCheckedMap.get(i)) {

							isCheckedMap.put(i, true);
						} else {

							isCheckedMap.put(i, false);
						}
					}

					myAdapter.notifyDataSetChanged();
				} else if (coachGraduates.ret == 2) {
					Toast.makeText(CoachGraduateStuActivity.this, "加载完成",
							Toast.LENGTH_SHORT).show();
				}
				mListView.onLoadComplete();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e("initFootData------onErrorResponse:", error + "");
				mListView.onLoadComplete();
			}
		});

	}

	/**
	 * Always requests page 1; on ret 1 it replaces the list and resets every checkbox to false,
	 * otherwise the list is left as it was.
	 */
	private void initData() {
		final String url = "https://api.school.example/index.php/jxgl/AppCoach/App/method/graduate/"
				+ "dm/"
				+ mDm
				+ "/coachid/"
				+ mCoachid
				+ "/key/"
				+ mKey
				+ "/page/1/num/20";

		HTTPUtils.get(this, url, new VolleyListener() {
			@Override
			public void onResponse(String response) {

				Log.e("graduate", response);

				CoachGraduates coachGraduates = GsonUtils.parseJSON(response,
						CoachGraduates.class);
				if (coachGraduates.ret == 1) {
					list.clear();
					list.addAll(coachGraduates.info);
					isCheckedMap.clear();
					for (int i = 0; i < list.size(); i++) {

						isCheckedMap.put(i, false);

					}
					myAdapter.notifyDataSetChanged();
				}
				mListView.onRefreshComplete();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.e("initData------onErrorResponse:", error + "");
				mListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_img:
			finish();
			break;

		case R.id.imgbtn_sms_mode:
			isShowCheckBox = !isShowCheckBox;
			if (isShowCheckBox) {
				mSendMSM.setVisibility(View.VISIBLE);
				mAll_check.setVisibility(View.VISIBLE);
				
			} else {
				mSendMSM.setVisibility(View.GONE);
				mAll_check.setVisibility(View.GONE);
				
			}
			myAdapter.notifyDataSetChanged();
			break;

		case R.id.btn_send_sms:

			// Map keys run from 0 to size-1, so get(i) finds a value for each index here.
			for (int i = 0; i < isCheckedMap.size(); i++) {

				if (isCheckedMap.get(i)) {

					num.add(i);
				}
			}

			// Joins the numbers with ";", keeping the trailing one, e.g. two picks give
			// "smsto:A;B;".
			StringBuffer telephone = new StringBuffer();

			for (int i = 0; i < num.size(); i++) {

				CoachGraduate coachGraduate = list.get(num.get(i));

				telephone.append(coachGraduate.telephone);

				telephone.append(";");

			}

			Uri smsToUri = Uri.parse("smsto:" + telephone);
			Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
					smsToUri);

			startActivity(intent);

			// Cleared so the next send starts from an empty selection.
			num.clear();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {

		// Clears both ImageLoader caches, memory and disk, when the screen is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();

		super.onDestroy();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds a new row each time; the checkbox listener captures this row's position and
		 * writes its state straight into isCheckedMap.
		 */
		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = getLayoutInflater().inflate(
					R.layout.item_coach_my_graduatestu, null);

			ViewHolder holder = new ViewHolder();
			holder.mPhoto = (ImageView) view
					.findViewById(R.id.graduate_photo_img);
			holder.mName = (TextView) view.findViewById(R.id.graduate_name_tv);
			holder.mTelephone = (TextView) view
					.findViewById(R.id.graduate_telephone_tv);
			holder.mTime = (TextView) view.findViewById(R.id.graduate_time_tv);
			holder.mCheckBox = (CheckBox) view
					.findViewById(R.id.graduate_checkbox);

			holder.mCallToStu = (Button) view
					.findViewById(R.id.graduate_calltostu_btn);

			if (isShowCheckBox) {
				holder.mCheckBox.setVisibility(View.VISIBLE);
				// setChecked runs before the listener is attached, so restoring the state does not
				// trigger a write back.
				holder.mCheckBox.setChecked(isCheckedMap.get(position));
				holder.mCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {

								if (isChecked) {
									isCheckedMap.put(position, true);
									LogUtils.e("map", isCheckedMap + "");
								} else {
									isCheckedMap.put(position, false);
									LogUtils.e("map", isCheckedMap + "");
								}
							}
						});
			} else {
				holder.mCheckBox.setVisibility(View.GONE);
			}

			final CoachGraduate coachGraduate = list.get(position);

			// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
			holder.mCallToStu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Uri uri = Uri.parse("tel:" + coachGraduate.telephone);
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);

				}
			});

			String imgUrl = "https://api.school.example/" + coachGraduate.imgPath;

			UILUtils.displayImage(imgUrl, holder.mPhoto);
			holder.mName.setText(coachGraduate.name);
			holder.mTelephone.setText(coachGraduate.telephone);

			// A null, empty or "0" time shows blank; otherwise it is parsed as a long and
			// formatted by DateUtils.getDateToString.
			if (StringUtils.isEmptyOrNull(coachGraduate.time)
					|| coachGraduate.time.equals("0")) {

				holder.mTime.setText("");

			} else {

				String time = DateUtils.getDateToString(Long
						.parseLong(coachGraduate.time));

				holder.mTime.setText(time);
			}

			return view;
		}

	}

	private class ViewHolder {
		ImageView mPhoto;
		TextView mName;
		TextView mTelephone;
		TextView mTime;
		CheckBox mCheckBox;
		Button mCallToStu;
	}

	/**
	 * Gson target for the list response; initFootData treats ret 1 as data and ret 2 as no more
	 * pages.
	 */
	private class CoachGraduates {
		int ret;
		String message = "";
		List<CoachGraduate> info;
	}

	/**
	 * One student row; imgPath is appended to the server base URL to load the photo.
	 */
	private class CoachGraduate {
		String imgPath;
		String name;
		String telephone;
		String time;
		String stuid;
		String dm;
	}
}
