/*
 * Builds a four-tab pager, one tab per exam subject, with each tab title carrying that subject's
 * row count. initData sends one request for each km from 1 to 4, and each successful response
 * stores its list size in mNum. When loadedCount reaches four, initValue attaches MyPagerAdapter
 * and the tab strip, so the titles read counts that are already filled in. Each page is a
 * CoachAccurateStuInfoFragment given its subject number as a string.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachExamInfo;
import com.sytarex.android.dsm.ui.mode.CoachExamInfos;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachAccurateStuFragment extends Fragment {
	private View layout;
	/**
	 * Index 0 to 3 here matches km 1 to 4 and the same index in mNum.
	 */
	private String[] mTitle = { "科一", "科二", "科三", "科四" };
	/**
	 * mNum[i] holds the row count returned for km i + 1.
	 */
	private int[] mNum = new int[4];
	/**
	 * Counts successful responses only; an error response shows a toast without incrementing it,
	 * so initValue runs only after four successes.
	 */
	private int loadedCount = 0;
	/**
	 * Scratch list reused by every callback; it is cleared before each fill, so it holds only the
	 * latest response.
	 */
	private List<CoachExamInfo> info = new ArrayList<CoachExamInfo>();
	private int index = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and the four requests happen once per fragment instance; later calls return
		// the cached layout.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_coach_accurate_stu,
					container, false);
			initData();
		}
		return layout;
	}

	private void initValue() {
		ViewPager mPager = (ViewPager) layout.findViewById(R.id.pager);
		FragmentManager fm = getFragmentManager();
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
		// Keeps one page on each side of the current one alive.
		mPager.setOffscreenPageLimit(1);
		mPager.setAdapter(myPagerAdapter);
		PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) layout
				.findViewById(R.id.tabs);
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}

	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Application.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");
		String url = "https://1.server.example/index.php/jxgl/AppCoach/App/method/kaoshi/dm/"
				+ mDm + "/coachid/" + mCoachid + "/key/" + mKey + "/km/";
		// One request per subject; tabs are built once all four have answered
		for (int i = 0; i < 4; i++) {
			// Final copy for the callback: iteration i = 2 requests km 3 and writes mNum[2].
			final int km = i + 1;
			HTTPUtils.get(getActivity(), url + km, new VolleyListener() {

				@Override
				public void onResponse(String response) {
					CoachExamInfos studentInfos = GsonUtils.parseJSON(response,
							CoachExamInfos.class);
					List<CoachExamInfo> list = studentInfos.getInfo();
					if (list != null) {
						info.clear();
						info.addAll(list);
						// Taken right after the fill, so this equals the size of this response's
						// list.
						mNum[km - 1] = info.size();
					} else {
						mNum[km - 1] = 0;
					}
					loadedCount++;
					if (loadedCount == 4) {
						initValue();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					Toast.makeText(getActivity(), "网络异常，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Position n yields subject n + 1 as a string; any other position falls back to
			// subject 1.
			switch (position) {
			case 0:
				fragment = new CoachAccurateStuInfoFragment("1");
				break;
			case 1:
				fragment = new CoachAccurateStuInfoFragment("2");
				break;
			case 2:
				fragment = new CoachAccurateStuInfoFragment("3");
				break;
			case 3:
				fragment = new CoachAccurateStuInfoFragment("4");
				break;
			default:
				fragment = new CoachAccurateStuInfoFragment("1");
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mTitle.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// For example, position 1 with mNum[1] = 5 gives "科二(5)".
			return mTitle[position] + "(" + mNum[position] + ")";
		}
	}
}
