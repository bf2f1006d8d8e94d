/*
 * Loads one student's training records from a server and shows them in a list, with a pop-up grid
 * of photos for each record. onCreateView inflates the layout once, attaches a MyAdapter over the
 * shared info list and calls initData. initData builds a request URL from values in the
 * "studetailInfo" preferences and refills info when the response arrives. Tapping a row's picture
 * label passes that record's full_path string to showPhoto, which splits it into the photoe and
 * photoeTime arrays that PhotoAdapter then reads, so those arrays are filled before the grid is
 * shown.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.sytarex.android.dsm.ui.mode.CoachStuTrainRecInfo;
import com.sytarex.android.dsm.ui.mode.CoachStuTrainRecInfos;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachStuTrainRecFragment extends Fragment{
	private String TAG = this.getClass().getCanonicalName();
	private String mKey;
	private String appURL;
	private MyAdapter mAdapter;
	/**
	 * Backing list for MyAdapter; it is cleared and refilled in place on each successful response,
	 * so the adapter keeps reading the same reference.
	 */
	List<CoachStuTrainRecInfo> info = new ArrayList<CoachStuTrainRecInfo>();
	View layout;
	/**
	 * Parallel arrays of equal length: index i holds the URL and optional time of the i-th photo
	 * of the record last opened, and both are rebuilt on each showPhoto call.
	 */
	private String[]photoe;
	private String[]photoeTime; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view is kept in a field, so it is inflated only the first time; later calls reuse it
		// but still create a new adapter and reload the data.
		if (layout==null) {
			layout = inflater.inflate(R.layout.fragment_coach_stu_train_rec, container,false);
		}
		ListView mListView = (ListView) layout.findViewById(R.id.lv_coachstutrainrec);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		initData();
		return layout;
	}
	private void initData(){
		SharedPreferences sp = getActivity().getSharedPreferences(
				"studetailInfo", Context.MODE_PRIVATE);
		// Missing keys default to empty strings, and the URL is then built with empty path
		// segments.
		mKey =  sp.getString("key", "");
		String mDm =  sp.getString("dm", "");
		String mStuid = sp.getString("stuid", "");
		appURL = sp.getString("appURl", "");
		String url;
		// this server uses a different method name for the training records
		if (appURL.equals("https://host1.example/index.php/jxgl/AppCoach/App/method")) {
			url = appURL + "/stuTrainJlNew" + "/key/"+ mKey+"/dm/"+mDm+"/stuid/"+mStuid;
		}else{
			// The path carries key/value pairs as segments, for example
			// .../xypxjl/key/K/dm/D/stuid/S.
			url = appURL + "/xypxjl" + "/key/"+ mKey+"/dm/"+mDm+"/stuid/"+mStuid;
		}
		HTTPUtils.get(getActivity(), url, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				// The response can arrive after the fragment has detached; getActivity() is then
				// null and the callback returns without touching any views.
				if (getActivity() == null) return;
				LogUtils.e(TAG, response);
				CoachStuTrainRecInfos recInfos = GsonUtils.parseJSON(response, CoachStuTrainRecInfos.class);
				List<CoachStuTrainRecInfo> list = recInfos.getInfo();
				// When the response has no list, the rows already shown are left unchanged.
				if (list != null) {
					info.clear();
					info.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "数据错误,请检查网络", Toast.LENGTH_SHORT)
				.show();
			}
		});
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return (info!=null)?info.size():0;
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
			// A new row view is inflated for every position, and convertView is not reused.
			View inflate=getActivity().getLayoutInflater().inflate(R.layout.item_coach_mystu_trainrecord, null);
			TextView start_time=(TextView)inflate.findViewById(R.id.start_time);
			TextView xxjd=(TextView)inflate.findViewById(R.id.xxjd);
			TextView jxlb=(TextView)inflate.findViewById(R.id.jxlb);
			TextView sum_time=(TextView)inflate.findViewById(R.id.sum_time);
			TextView chack_pic=(TextView)inflate.findViewById(R.id.chack_pic);
			if (info!=null) {
				CoachStuTrainRecInfo recInfo = info.get(position);
				// Keeps characters 5 to 15 of start_time, so a "yyyy-MM-dd HH:mm:ss" value is
				// shown as "MM-dd HH:mm".
				start_time.setText(recInfo.getStart_time().substring(5, 16));
				xxjd.setText(recInfo.getXxjd());
				jxlb.setText(recInfo.getJxlb());
				sum_time.setText(recInfo.getSum_time());
			        
				if (recInfo.getFull_path() != null
						&& !recInfo.getFull_path().equals("")) {
					// Copied into a final local so that each row's click listener opens the photo
					// list of its own record.
					final String photoe = recInfo.getFull_path();
					chack_pic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPhoto(photoe);
						}
					});
				} else {
					// Rows without photos get a gray label that does not react to taps.
					chack_pic.setClickable(false);
					chack_pic.setTextColor(getResources().getColor(R.color.gray));
				}
			}
			// Even positions (0, 2, 4 and so on) get a light blue background, which alternates the
			// row colors; odd rows keep the layout's default.
			if (position%2==0) {
				inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
			}
			return inflate;
		}
		
	}
	@SuppressLint("InflateParams")
	private void showPhoto(String photoes) {
		View cv = getActivity().getLayoutInflater().inflate(R.layout.item_showphoto_pop, null);
		GridView mPhotoGridView = (GridView) cv.findViewById(R.id.gv_photo);
		ImageView	back = (ImageView) cv.findViewById(R.id.back);
		// The true argument makes the popup focusable, so it receives touch and key input while it
		// is open.
		final PopupWindow popupWindow = new PopupWindow(cv,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 0xffffff has zero alpha, so this background is fully transparent.
		ColorDrawable dw = new ColorDrawable(0xffffff);
		popupWindow.setBackgroundDrawable(dw);
		// Backslashes become forward slashes before splitting, so that paths from the server can
		// be used as URLs.
		photoes = photoes.replace("\\",	"/");
		String[] photoandtime = photoes.split(",");
		photoe = new String[photoandtime.length];
		photoeTime = new String[photoandtime.length];
		// each entry is either "url" or "url|time"
		for (int i = 0; i < photoandtime.length; i++) {
			// The bar is escaped because split takes a regex. For example, "a.jpg|12:00" gives
			// ["a.jpg", "12:00"], while "a.jpg" gives one element and leaves its time slot null.
			String [] split = photoandtime[i].split("\\|");
			if (split.length==1) {
				photoe[i] = photoandtime[i];
			}else{
				photoe[i] = split[0];
				photoeTime[i] = split[1];
			}
		}
		PhotoAdapter photoAdapter = new PhotoAdapter();
		mPhotoGridView.setAdapter(photoAdapter);
		photoAdapter.notifyDataSetChanged();
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The popup is anchored to the fragment's root view, centered and shifted 50 pixels down.
		popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 50);
	}
	@SuppressLint("ViewHolder")
	class PhotoAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return (photoe.length!=0)?photoe.length:0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.item_coach_showphot_image, null);
			ImageView mPhotoImage = (ImageView) view.findViewById(R.id.photoimage);
			TextView mPhotoTime = (TextView) view.findViewById(R.id.phototime);
			// photoe and photoeTime share their indexes, so position selects the URL and the time
			// of the same photo.
			mPhotoTime.setText(photoeTime[position]);
			String photoURL = photoe[position];
			LogUtils.e("getView", "position"+position+":"+ photoURL);
			// Image loading is handed to UILUtils with the URL from the same index.
			UILUtils.displayImage(photoURL,mPhotoImage);
			return view;
		}
		
	}
}
