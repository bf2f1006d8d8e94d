/*
 * Shows a coach's view of one student's training summary: a fixed table of required hours picked
 * by licence type, plus two lists filled from a server response. onCreateView inflates the layout
 * once, keeps it, and then runs initView before initData on every call. initView reads the licence
 * type from the "studetailInfo" preferences, writes the fixed figures and attaches both list
 * adapters. initData builds a request URL from stored values and fetches it, then refills the
 * `info` list that both adapters read. Tapping a row's photo link parses that row's path string
 * into the `photoe` and `photoeTime` arrays, which PhotoAdapter shows in a full-screen popup.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.data.Constants;
import com.sytarex.android.dsm.ui.mode.CoachStuTrainSumInfo;
import com.sytarex.android.dsm.ui.mode.CoachStuTrainSumInfos;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.ListUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachStuTrainSumFragment extends Fragment {

	/**
	 * Kept across onCreateView calls; it is read from preferences only while it is null or empty.
	 */
	private String carType;
	/**
	 * Inflated once and reused, so later onCreateView calls look up views and rebind adapters on
	 * the same view tree.
	 */
	private View layout;
	private ListView mLvXueshi;
	private XueshiAdapter xueshiAdapter;
	private ZhuangtaiAdapter zhuangtaiAdapter;
	private ListView mLvZhuangtai;
	private String TAG = getClass().getCanonicalName();
	/**
	 * The one list both adapters count and index into, so row i of the hours list and row i of the
	 * status list describe the same record.
	 */
	private List<CoachStuTrainSumInfo> info = new ArrayList<CoachStuTrainSumInfo>();
	/**
	 * Parallel arrays filled together by showPhoto: index i of `photoe` and `photoeTime` come from
	 * the same comma-separated entry.
	 */
	private String[] photoe;
	private String appURL;
	private String[] photoeTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation happens only on the first call; later calls return the cached tree.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_coach_stu_train_sum,
					container, false);
		}
		// initView must come first, because the response callback in initData uses the list views
		// and adapters it assigns.
		initView();
		initData();
		return layout;
	}

	private void initView() {
		mLvXueshi = (ListView) layout.findViewById(R.id.lv_xueshi);
		mLvZhuangtai = (ListView) layout.findViewById(R.id.lv_zhuangtai);
		TextView mCarType = (TextView) layout.findViewById(R.id.car_type);
		TextView mLilunJd1 = (TextView) layout.findViewById(R.id.lilun_jd1);
		TextView mShicaoJd1 = (TextView) layout.findViewById(R.id.shicao_jd2);
		TextView mLilunJd2 = (TextView) layout.findViewById(R.id.lilun_jd3);
		TextView mShicaoJd2 = (TextView) layout.findViewById(R.id.shicao_jd3);
		TextView mMoniJd1 = (TextView) layout.findViewById(R.id.moni_jd2);
		TextView mMoniJd2 = (TextView) layout.findViewById(R.id.moni_jd3);
		TextView mKaoheJd1 = (TextView) layout.findViewById(R.id.kaohe_jd2);
		TextView mKaoheJd2 = (TextView) layout.findViewById(R.id.kaohe_jd3);
		TextView mHejiJd1 = (TextView) layout.findViewById(R.id.heji_jd1);
		TextView mHejiJd2 = (TextView) layout.findViewById(R.id.heji_jd2);
		TextView mHejiJd3 = (TextView) layout.findViewById(R.id.heji_jd3);
		TextView mSumTime = (TextView) layout.findViewById(R.id.all_sum_time);
		SharedPreferences StudentDetail = getActivity().getSharedPreferences(
				"studetailInfo", Context.MODE_PRIVATE);
		// When no type is stored, the default "" matches none of the named types and falls to the
		// final else branch.
		if (TextUtils.isEmpty(carType)) carType = StudentDetail.getString("sq_drive", "");
		mCarType.setText(carType);
		// For C1 or C5 the three stage totals 12, 16 and 34 add up to the overall 62, where 16 =
		// 14 + 1 + 1 and 34 = 10 + 20 + 3 + 1. The branches from C3 onward set no moni or kaohe
		// values, so those views keep their layout text.
		if (carType.equals("C1") | carType.equals("C5")) {
			mLilunJd1.setText("12");
			mLilunJd2.setText("10");
			mShicaoJd1.setText("14");
			mShicaoJd2.setText("20");
			mMoniJd1.setText("1");
			mMoniJd2.setText("3");
			mKaoheJd1.setText("1");
			mKaoheJd2.setText("1");
			mHejiJd1.setText("12");
			mHejiJd2.setText("16");
			mHejiJd3.setText("34");
			mSumTime.setText("62");
		} else if (carType.equals("C2")) {
			mLilunJd1.setText("12");
			mLilunJd2.setText("10");
			mShicaoJd1.setText("12");
			mShicaoJd2.setText("20");
			mMoniJd1.setText("1");
			mMoniJd2.setText("3");
			mKaoheJd1.setText("1");
			mKaoheJd2.setText("1");
			mHejiJd1.setText("12");
			mHejiJd2.setText("14");
			mHejiJd3.setText("34");
			mSumTime.setText("60");
		} else if (carType.equals("C3")) {
			mLilunJd1.setText("12");
			mShicaoJd1.setText("8");
			mLilunJd2.setText("14");
			mShicaoJd2.setText("11");
			mHejiJd1.setText("12");
			mHejiJd2.setText("14");
			mHejiJd3.setText("30");
			mSumTime.setText("56");
		} else if (carType.equals("C4")) {
			mLilunJd1.setText("10");
			mShicaoJd1.setText("8");
			mLilunJd2.setText("14");
			mShicaoJd2.setText("5");
			mHejiJd1.setText("10");
			mHejiJd2.setText("14");
			mHejiJd3.setText("24");
			mSumTime.setText("48");
		} else if (carType.equals("B1")) {
			mLilunJd1.setText("10");
			mShicaoJd1.setText("30");
			mLilunJd2.setText("16");
			mShicaoJd2.setText("15");
			mHejiJd1.setText("10");
			mHejiJd2.setText("36");
			mHejiJd3.setText("36");
			mSumTime.setText("82");
		} else if (carType.equals("B2")) {
			mLilunJd1.setText("12");
			mShicaoJd1.setText("48");
			mLilunJd2.setText("20");
			mShicaoJd2.setText("27");
			mHejiJd1.setText("12");
			mHejiJd2.setText("54");
			mHejiJd3.setText("52");
			mSumTime.setText("118");
		} else if (carType.equals("A1")) {
			mLilunJd1.setText("10");
			mShicaoJd1.setText("34");
			mLilunJd2.setText("16");
			mShicaoJd2.setText("15");
			mHejiJd1.setText("10");
			mHejiJd2.setText("40");
			mHejiJd3.setText("36");
			mSumTime.setText("86");
		} else if (carType.equals("A2")) {
			mLilunJd1.setText("10");
			mShicaoJd1.setText("34");
			mLilunJd2.setText("16");
			mShicaoJd2.setText("17");
			mHejiJd1.setText("12");
			mHejiJd2.setText("10");
			mHejiJd3.setText("40");
			mSumTime.setText("38");
		} else if (carType.equals("A3")) {
			mLilunJd1.setText("14");
			mShicaoJd1.setText("47");
			mLilunJd2.setText("20");
			mShicaoJd2.setText("28");
			mHejiJd1.setText("14");
			mHejiJd2.setText("53");
			mHejiJd3.setText("53");
			mSumTime.setText("120");
		} else {
			mLilunJd1.setText("12");
			mShicaoJd1.setText("20");
			mLilunJd2.setText("16");
			mShicaoJd2.setText("19");
			mHejiJd1.setText("12");
			mHejiJd2.setText("26");
			mHejiJd3.setText("40");
			mSumTime.setText("78");
		}
		Editor editor = StudentDetail.edit();
		// The car type is cleared right after it is read; the fragment keeps it, so when the cached
		// layout is reused and this runs again, the same type's values show.
		editor.putString("sq_drive", "");
		editor.commit();
		// New adapters are created on each initView run, but they all read the same `info` list.
		xueshiAdapter = new XueshiAdapter(getActivity());
		zhuangtaiAdapter = new ZhuangtaiAdapter(getActivity());
		mLvXueshi.setAdapter(xueshiAdapter);
		mLvZhuangtai.setAdapter(zhuangtaiAdapter);
	}

	private void initData() {
		// This reads the same preference file as initView, whose "sq_drive" entry initView has
		// just cleared.
		SharedPreferences sp = getActivity().getSharedPreferences("studetailInfo", getActivity().MODE_PRIVATE);
		String mKey = sp.getString("key", "");
		String mDm = sp.getString("dm", "");
		String mStuid = sp.getString("stuid", "");
		appURL = sp.getString("appURl", "");
		String loadURL = "";
		// The path segment depends on whether the stored base equals Constants.URL.AppCoachURL,
		// e.g. base + "/stuXueshi/key/K/dm/D/stuid/S" against base + "/xypxhz/key/K/dm/D/stuid/S".
		// A missing stored value leaves an empty path segment.
		if (appURL.equals(Constants.URL.AppCoachURL)) {
			loadURL = appURL + "/stuXueshi/key/" + mKey + "/dm/" + mDm
					+ "/stuid/" + mStuid;
		} else {
			loadURL = appURL + "/xypxhz/key/" + mKey + "/dm/" + mDm
					+ "/stuid/" + mStuid;
		}
		LogUtils.e("CoachStuTrainSumFragment", appURL);
		HTTPUtils.get(getActivity(), loadURL, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				LogUtils.e(TAG, response);
				CoachStuTrainSumInfos info2 = GsonUtils.parseJSON(response,
						CoachStuTrainSumInfos.class);
				List<CoachStuTrainSumInfo> info3 = info2.getInfo();
				// When the parsed object has no info list, the current rows stay as they are.
				if (info3 != null) {
					// The list is refilled in place rather than replaced, because both adapters
					// hold this same list object.
					info.clear();
					info.addAll(info3);
					ListUtils.setListViewHeightBasedOnChildren(mLvXueshi);
					ListUtils.setListViewHeightBasedOnChildren(mLvZhuangtai);
					xueshiAdapter.notifyDataSetChanged();
					zhuangtaiAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error only a toast is shown, and the lists keep their previous
				// contents.
				Toast.makeText(getActivity(), "数据错误,请检查网络", Toast.LENGTH_SHORT).show();

			}
		});
	}

	@SuppressLint("InflateParams")
	private void showPhoto(String photoes) {
		final View popView = getActivity().getLayoutInflater().inflate(
				R.layout.item_showphoto_pop, null);
		GridView mPhotoGridView = (GridView) popView.findViewById(R.id.gv_photo);
		// A focusable full-screen popup, so the back button is its way to close.
		final PopupWindow popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// The alpha byte is zero, so this background is fully transparent.
		Drawable drawable = new ColorDrawable((0x00ffffff));
		popupWindow.setBackgroundDrawable(drawable);
		ImageView back = (ImageView) popView.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// entries look like "url|time", separated by commas
		photoes = photoes.replace("\\", "/");
		String[] photoandtime = photoes.split(","); 
		// Both arrays are replaced on each call, so the popup shows only the photos of the row
		// that was tapped.
		photoe = new String[photoandtime.length];
		photoeTime = new String[photoandtime.length];
		for (int i = 0; i < photoandtime.length; i++) {
			// The pipe is escaped because String.split takes a regular expression, in which a bare
			// "|" would match the empty string.
			String[] hang = photoandtime[i].split("\\|");
			photoe[i] = hang[0];
			photoeTime[i] = hang[1];
		}
		PhotoAdapter photoAdapter = new PhotoAdapter();
		mPhotoGridView.setAdapter(photoAdapter);
		// The popup is anchored to this fragment's root view and centred on screen.
		popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);

	}

	/**
	 * Reads `photoe` and `photoeTime` as showPhoto last set them, one grid cell per entry.
	 */
	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Both branches return the array length, so an empty array gives 0.
			if (photoe.length != 0) {
				return photoe.length;
			}
			return 0;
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
			// A fresh cell is inflated on each call, ignoring convertView.
			View inflate = getActivity().getLayoutInflater().inflate(
					R.layout.item_coach_showphot_image, null);
			ImageView mPhotoImage = (ImageView) inflate
					.findViewById(R.id.photoimage);
			TextView mPhotoTime = (TextView) inflate
					.findViewById(R.id.phototime);
			mPhotoTime.setText(photoeTime[position]);
			String photoURL = photoe[position];
			LogUtils.e("getView", "position:" + position + ":" + photoURL);
			// The image is loaded asynchronously by URL into the cell's view.
			UILUtils.displayImage(photoURL, mPhotoImage);
			return inflate;
		}
	}

	/**
	 * One row per record, showing hours per category and a link to that record's photos.
	 */
	private class XueshiAdapter extends BaseAdapter {
		private Context mcContext;

		public XueshiAdapter(Context mContext) {
			this.mcContext = mContext;
		}

		@Override
		public int getCount() {
			if (info != null) {
				return info.size();
			} else {
				return 0;
			}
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
			View inflate = null;
			// With no context the row view is null.
			if (mcContext == null) {
				return inflate;
			}
			// Inflating anew for each position means a recycled row never carries over an earlier
			// row's gray link or listener.
			inflate = LayoutInflater.from(mcContext).inflate(
					R.layout.coach_stutrainsum_xueshi_info, null);
			TextView mKemu = (TextView) inflate.findViewById(R.id.km);
			TextView mLilun = (TextView) inflate.findViewById(R.id.lilun);
			TextView mShicao = (TextView) inflate.findViewById(R.id.shicao);
			TextView mMoni = (TextView) inflate.findViewById(R.id.moni);
			TextView mKaohe = (TextView) inflate.findViewById(R.id.kaohe);
			TextView mChangxun = (TextView) inflate.findViewById(R.id.changxun);
			TextView mLicheng = (TextView) inflate.findViewById(R.id.licheng);
			TextView mHeji = (TextView) inflate.findViewById(R.id.heji);
			TextView mPhoto = (TextView) inflate.findViewById(R.id.chakan);
			final CoachStuTrainSumInfo info2 = info.get(position);
			// Subject codes "1", "2" and "3" map to the three subject labels; any other code shows
			// blank.
			if (info2.getKm().equals("1")) {
				mKemu.setText("科一");
			} else if (info2.getKm().equals("2")) {
				mKemu.setText("科二");
			} else if (info2.getKm().equals("3")) {
				mKemu.setText("科三");
			} else {
				mKemu.setText("");
			}
			mLilun.setText(info2.getLilun_time());
			mShicao.setText(info2.getShicao_time());
			mMoni.setText(info2.getMoni_time());
			mKaohe.setText(info2.getKaohe_time());
			mHeji.setText(info2.getSum_time());
			mChangxun.setText(info2.getCx());
			mLicheng.setText(info2.getMileage());
			final String photoes = info2.getFull_path();
			// A row with no photo path gets a gray, non-clickable link. Otherwise the click
			// captures this row's own path string, because `photoes` is final per call.
			if (photoes == null || photoes.equals("")) {
				mPhoto.setClickable(false);
				mPhoto.setTextColor(getResources().getColor(R.color.gray));
			} else {
				mPhoto.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showPhoto(photoes);
					}
				});
			}
			return inflate;
		}

	}

	/**
	 * One status row per record, in the same order as the hours list.
	 */
	private class ZhuangtaiAdapter extends BaseAdapter {
		private Context mContext;

		public ZhuangtaiAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			if (info != null) {
				return info.size();
			}
			return 0;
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
			View inflate = null;
			if (mContext == null) {
				return inflate;
			}
			// Each row is built from a fresh inflate, so red text set for one record cannot appear
			// on another record's row.
			inflate = LayoutInflater.from(mContext).inflate(
					R.layout.coach_stutrainsum_zhuangtai_info, null);

			TextView mKemu = (TextView) inflate.findViewById(R.id.km);
			TextView mKemu_status = (TextView) inflate
					.findViewById(R.id.km_status);
			TextView mKaohe_status = (TextView) inflate
					.findViewById(R.id.kaohe_status);
			TextView mStu_qz = (TextView) inflate.findViewById(R.id.stu_qz);
			TextView mCoach_qz = (TextView) inflate.findViewById(R.id.coach_qz);
			TextView mSchool_qz = (TextView) inflate
					.findViewById(R.id.school_qz);
			TextView mSb_status = (TextView) inflate
					.findViewById(R.id.sb_status);
			TextView mYgsh = (TextView) inflate.findViewById(R.id.ygsh);
			TextView mYgqz = (TextView) inflate.findViewById(R.id.ygqz);
			if (info != null) {
				CoachStuTrainSumInfo info2 = info.get(position);
				if (info2.getKm().equals("1")) {
					mKemu.setText("科一");
				} else if (info2.getKm().equals("2")) {
					mKemu.setText("科二");
				} else if (info2.getKm().equals("3")) {
					mKemu.setText("科三");
				} else {
					mKemu.setText("");
				}
				// For every flag below, "1" shows the positive text in the layout's colour. Other
				// values show the negative text in red.
				if (info2.getKm_status().equals("1")) {
					// 已完成训练项目
					mKemu_status.setText("完成");
				} else {
					mKemu_status.setText("未完");
					mKemu_status.setTextColor(Color.RED);
				}
				// The exam status has three outcomes: "1" is passed, "2" is not yet examined, and
				// any other value is shown as failed.
				if (info2.getKaohe_status().equals("1")) {
					// 合格
					mKaohe_status.setText("合格");
				} else if (info2.getKaohe_status().equals("2")) {
					// 未考核
					mKaohe_status.setText("未考核");
					mKaohe_status.setTextColor(Color.RED);
				} else {
					// 不合格
					mKaohe_status.setText("不合格");
					mKaohe_status.setTextColor(Color.RED);
				}
				if (info2.getStu_qz().equals("1")) {
					mStu_qz.setText("已签");
				} else {
					mStu_qz.setText("未签");
					mStu_qz.setTextColor(Color.RED);
				}
				if (info2.getCoach_qz().equals("1")) {
					mCoach_qz.setText("已签");
				} else {
					mCoach_qz.setText("未签");
					mCoach_qz.setTextColor(Color.RED);
				}
				if (info2.getSchool_qz().equals("1")) {
					mSchool_qz.setText("已签");
				} else {
					mSchool_qz.setText("未签");
					mSchool_qz.setTextColor(Color.RED);
				}
				if (info2.getSb_status().equals("1")) {
					mSb_status.setText("已报");
				} else {
					mSb_status.setText("未报");
					mSb_status.setTextColor(Color.RED);
				}
				if (info2.getYgsh().equals("1")) {
					mYgsh.setText("已签");
				} else {
					mYgsh.setText("未签");
					mYgsh.setTextColor(Color.RED);
				}
				// Only "1" and "2" set text here; any other value leaves the view with its layout
				// text and colour.
				if (info2.getYgqz().equals("1")) {
					mYgqz.setText("已签");
				} else if (info2.getYgqz().equals("2")) {
					mYgqz.setText("未签");
					mYgqz.setTextColor(Color.RED);
				}

			}
			return inflate;
		}
	}

}
