/*
 * Shows four pager tabs of coach appointment data, one for each subject "1" to "4", each backed by
 * a CoachYuYueManagerInfoFragment, with a server-supplied count in each tab title. On the first
 * view creation it inflates the layout, reads key, dm and coachid from the "coachArg" preferences
 * and requests the counts with type 2. The response fills mNums and attaches the adapter and tab
 * strip to the pager only when ret equals 1. Until then the pager has no adapter.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachgetNum;
import com.sytarex.android.dsm.ui.mode.CoachgetNums;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

public class CoachYuYueManagerFragment extends Fragment {

	private ViewPager mPager;
	/**
	 * Reused across view recreation, so the request is sent only once.
	 */
	private View layout;

	private String[] mTitle = new String[] { "科一", "科二", "科三", "科四" };
	/**
	 * Count strings for each tab as returned by the server, indexed like mTitle; every entry is
	 * null before the response.
	 */
	private String[] mNums = new String[4];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_coach_yu_yue_manager,
					container, false);
			mPager = (ViewPager) layout.findViewById(R.id.pager);
			initData();
		}
		return layout;
	}

	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		String mKey = sp.getString("key", "");
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String url = "https://api.example/index.php/jxgl/AppCoach/App/method/getNum/key/"
				+ mKey + "/dm/" + mDm + "/coachid/" + mCoachid + "/type/2";
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachgetNums nums = GsonUtils.parseJSON(response,
						CoachgetNums.class);
				// Any other ret leaves the pager without an adapter and the tabs empty.
				if (nums.ret == 1) {
					CoachgetNum info = nums.getInfo();
					// A new array is assigned before the adapter is created, so getPageTitle reads
					// these values.
					mNums = new String[4];
					mNums[0] = info.getNum1();
					mNums[1] = info.getNum2();
					mNums[2] = info.getNum3();
					mNums[3] = info.getNum4();
					// Concatenating the array logs its identity, not the four counts.
					LogUtils.e("NUMS_yuyue", "" + mNums);
					// build the tabs only once the counts for the titles are known
					FragmentManager fm = getFragmentManager();
					MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
					// With four pages, a limit of 3 keeps every page alive whichever one is shown.
					mPager.setOffscreenPageLimit(3);
					mPager.setAdapter(myPagerAdapter);
					PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) layout
							.findViewById(R.id.tabs);
					mTabs.setViewPager(mPager);
					mTabs.setIndicatorColorResource(R.color.queding);
				}
			}

			// Failures are ignored, so the pager stays without an adapter.
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			CoachYuYueManagerInfoFragment fragment;
			// Maps positions 0 to 3 to subjects "1" to "4"; any other position falls back to "1".
			switch (position) {
			case 0:
				fragment = new CoachYuYueManagerInfoFragment("1");
				break;
			case 1:
				fragment = new CoachYuYueManagerInfoFragment("2");
				break;
			case 2:
				fragment = new CoachYuYueManagerInfoFragment("3");
				break;
			case 3:
				fragment = new CoachYuYueManagerInfoFragment("4");
				break;

			default:
				fragment = new CoachYuYueManagerInfoFragment("1");
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mTitle.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Example: position 2 with mNums[2] = "7" gives the third title followed by "(7)"; a
			// null count appears as "(null)".
			return mTitle[position] + "(" + mNums[position] + ")";
		}

	}

}
