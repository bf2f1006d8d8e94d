/*
 * Fetches the km 1 and km 4 record lists at the same time, only to count them, and builds a
 * two-tab pager once both requests have finished. The counter i gathers completions from both
 * success and error callbacks, and the second completion, in either order, calls initValue. The
 * tab titles show the counts kept in mNum, and each tab holds a list fragment that loads its own
 * rows.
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
import com.sytarex.android.dsm.ui.mode.CoachPrepareManage;
import com.sytarex.android.dsm.ui.mode.CoachPrepareManages;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachYukaoManageFragment extends Fragment {

	private View layout;
	private String[] mTitle = { "科目一", "科目四" };
	/**
	 * Counts per tab, index 0 for km 1 and index 1 for km 4; an entry that is never set stays 0
	 * from array creation.
	 */
	private int[] mNum = new int[2];
	List<CoachPrepareManage> info = new ArrayList<CoachPrepareManage>();
	/**
	 * Number of finished requests; reaching 2 triggers initValue.
	 */
	private int i = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_coach_yukao_manage,
					container, false);
			// Counts are fetched only when the layout is first inflated, so view recreation keeps
			// the existing pager.
			initData();
		}

		return layout;
	}

	private void initData() {

		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);

		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");

		// The URL ends at "/km/" so each request appends its own km value; it has no page or num
		// segment.
		String url = "https://api.drivingschool.example/index.php/jxgl/AppCoach/App/method/yukao/dm/"
				+ mDm
				+ "/coachid/"
				+ mCoachid
				+ "/key/"
				+ mKey
				+ "/km/";
		
		// 科目一
		HTTPUtils.get(getActivity(), url+"1", new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachPrepareManages studentInfos = GsonUtils.parseJSON(response,
						CoachPrepareManages.class);
				List<CoachPrepareManage> list = studentInfos.getInfo();
				if (list != null) {
					info.clear();
					info.addAll(list);
					// After clear and addAll, info.size() equals the length of this response's
					// list.
					mNum[0]=info.size();
				} 
				// Errors also count, so one failed request still lets the pager appear, with that
				// tab's count unchanged.
				i++;
				if (i==2) {
					initValue();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				i++;
				if (i==2) {
					initValue();
				}
			}
		});
		
		// 科目4
		HTTPUtils.get(getActivity(), url+"4", new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachPrepareManages studentInfos = GsonUtils.parseJSON(response,
						CoachPrepareManages.class);
				List<CoachPrepareManage> list = studentInfos.getInfo();
				if (list != null) {
					info.clear();
					info.addAll(list);
					mNum[1]=info.size();
				}else{
					mNum[1]=0;
				}
				
				i++;
				if (i==2) {
					initValue();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				i++;
				if (i==2) {
					initValue();
				}
			}
		});

	}

	/**
	 * Needs the layout inflated; only called after both requests have finished.
	 */
	private void initValue() {
		ViewPager mPager = (ViewPager) layout.findViewById(R.id.pager);

		FragmentManager fm = getFragmentManager();
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
		// A limit of 3 keeps both pages of the two-tab pager alive, so switching tabs does not
		// destroy either fragment.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(myPagerAdapter);
		PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) layout
				.findViewById(R.id.tabs);
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// e.g. mNum[0] = 5 gives "科目一(5)".
			return mTitle[position] + "(" + mNum[position] + ")";
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Position 0 gets a fragment for km "1"; position 1 gets CoachYukaoInfoFragmentTwo,
			// whose URLs use km 4.
			switch (position) {
			case 0:
				fragment = new CoachYukaoInfoFragment("1");
				break;
			case 1:
				fragment = new CoachYukaoInfoFragmentTwo();
				break;
			// With getCount at 2 the pager asks only for positions 0 and 1.
			default:
				fragment = new CoachYukaoInfoFragment("1");
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mTitle.length;
		}
	}

}
