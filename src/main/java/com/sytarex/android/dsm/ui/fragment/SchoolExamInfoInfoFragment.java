/*
 * Shows one subject's exam sessions as a list and opens a detail screen for a tapped row. The
 * subject number km travels through the fragment arguments, while dm and key are read from the
 * "schoolArg" preferences in initData and later reused by the click handler. initData sends one
 * HTTP request, fills the info list that backs MyAdapter, and, when the response carries examNum,
 * pushes the four per-subject counts to the hosting SchoolExamInfoActivity. A progress dialog
 * covers the first load.
 */
package com.sytarex.android.dsm.ui.fragment;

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
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.activity.SchoolExamDetailActivity;
import com.sytarex.android.dsm.ui.activity.SchoolExamInfoActivity;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachExamInfo;
import com.sytarex.android.dsm.ui.mode.CoachExamInfos;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolExamInfoInfoFragment extends Fragment {
	private View layout;
	private ListView mListView;
	private MyAdapter adapter;
	private boolean isFirstLoad = true;
	List<CoachExamInfo> info = new ArrayList<CoachExamInfo>();
	private String km;
	private String mDm;
	private String mKey;

	/**
	 * Stores km in the arguments bundle as well as the field, because onCreate reads it back from
	 * the arguments, which are kept when the fragment is re-created through the no-argument
	 * constructor.
	 */
	public SchoolExamInfoInfoFragment(String km) {
		this.km = km;
		Bundle args = new Bundle();
		args.putString("km", km);
		setArguments(args);
	}

	/**
	 * Used when the framework re-creates the fragment; km then comes only from the restored
	 * arguments in onCreate.
	 */
	public SchoolExamInfoInfoFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		km = getArguments().getString("km");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_school_exam_info_info,
					container, false);
		}

		// The list view, adapter and click listener are set up on every view creation, even when
		// layout is reused, and the data is fetched again each time.
		mListView = (ListView) layout.findViewById(R.id.lv_examinfo);
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		setListViewListener();
		initData();
		return layout;
	}

	private void setListViewListener() {
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CoachExamInfo examInfo = info.get(position);
						String ykrq = examInfo.getYkrq();
						String pid = examInfo.getPid();
						Intent intent = new Intent(getActivity(), SchoolExamDetailActivity.class);
						intent.putExtra("ykrq", ykrq);
						intent.putExtra("pid", pid);
						// mDm and mKey are assigned in initData before any row exists, so they are
						// filled by the time a row can be clicked.
						intent.putExtra("dm", mDm);
						intent.putExtra("key", mKey);
						intent.putExtra("km", km);
						startActivity(intent);

					}

				});
	}

	private void initData() {
		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(getActivity());
		// The dialog is shown only while isFirstLoad is true, but it is created and later
		// cancelled on every call.
		if (isFirstLoad) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		}
		SharedPreferences sp = getActivity().getSharedPreferences("schoolArg",
				Context.MODE_PRIVATE);
		mDm = sp.getString("dm", "");
		mKey = sp.getString("key", "");
		String url = "https://school.example/index.php/jxgl/AppSchool/App/method/exam/dm/"
				+ mDm + "/key/" + mKey + "/km/" + km;

		HTTPUtils.get(getActivity(), url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				if (getActivity() == null) return;
				CoachExamInfos studentInfos = GsonUtils.parseJSON(response,
						CoachExamInfos.class);

				List<CoachExamInfo> list = studentInfos.getInfo();
				// A missing list is treated as a server refusal whose message is shown; the rows
				// already loaded stay in place.
				if (list != null) {
					info.clear();
					info.addAll(list);
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), studentInfos.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				// examNum holds counts for all four subjects in the order k1 to k4, which the
				// activity uses for its tab titles; this runs whether or not a list came back.
				if (studentInfos.examNum != null) {
					String[] mNums = new String[] { studentInfos.examNum.k1,
							studentInfos.examNum.k2, studentInfos.examNum.k3,
							studentInfos.examNum.k4 };
					SchoolExamInfoActivity activity = (SchoolExamInfoActivity) getActivity();
					if (activity != null) {
						activity.notifyTabsSetChanged(mNums);
					}
				}

				mDialog.cancel();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络异常，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				mDialog.cancel();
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
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.item_school_examinfo_info, null);
			TextView time = (TextView) view.findViewById(R.id.time);
			TextView place = (TextView) view.findViewById(R.id.place);
			TextView sum = (TextView) view.findViewById(R.id.sum);
			TextView pass = (TextView) view.findViewById(R.id.pass);
			TextView passlv = (TextView) view.findViewById(R.id.passlv);

			if (info != null) {
				CoachExamInfo examInfo = info.get(position);
				time.setText(examInfo.getYkrq());
				place.setText(examInfo.getPlace());
				sum.setText(examInfo.getSum());
				pass.setText(examInfo.getPass());
				// Pass and total arrive as strings and are parsed before the total is compared
				// with "0", so both must be integer text.
				int pass1 = Integer.parseInt(examInfo.getPass());
				int pass2 = Integer.parseInt(examInfo.getSum());
				if ("0".equals(examInfo.getSum())) {
					passlv.setText("0");
				} else {
					// Integer division truncates: 7 passes out of 9 gives 700 / 9 = 77, shown as
					// "77%".
					passlv.setText(pass1 * 100 / pass2 + "%");
				}
			}
			// Even rows get the light blue background; odd rows keep the background defined in the
			// row layout.
			if (position % 2 == 0) {
				view.setBackgroundColor(getResources().getColor(
						R.color.lightblue));
			}
			return view;
		}
	}
}
