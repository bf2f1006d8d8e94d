/*
 * Tabbed container that pages among up to four student-list fragments, with a tab strip kept in
 * step with the pager. Titles passed to the constructor are also stored in the arguments bundle,
 * so onCreate can restore them when the system recreates the fragment through the empty
 * constructor. The view is inflated once and the same instance is returned on later onCreateView
 * calls.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;

public class CoachAcceptStuFragment extends Fragment {

	private String[] mTitle;
	private View layout;

	public CoachAcceptStuFragment(String[] titles) {
		this.mTitle = titles;
		Bundle args = new Bundle();
		args.putStringArray("titles", titles);
		setArguments(args);
	}

	/**
	 * Needed by the framework to recreate the fragment; titles then come only from the saved
	 * arguments.
	 */
	public CoachAcceptStuFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle = getArguments().getStringArray("titles");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Reusing the first inflated layout keeps the pager and its adapter from being rebuilt
		// each time the view is requested.
		if (layout == null) {
			// 绑定layout
			layout = inflater.inflate(R.layout.fragment_coach_accept_stu,
					container, false);
			// 绑定pager，初始化FragmentPagerAdapter

			ViewPager mPager = (ViewPager) layout.findViewById(R.id.pager);
			FragmentManager fm = getFragmentManager();
			MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
			// With four tabs, a limit of three keeps every page alive from any position, so
			// switching tabs does not rebuild their lists.
			mPager.setOffscreenPageLimit(3);
			mPager.setAdapter(myPagerAdapter);
			// 标签栏与ViewPager联动
			PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) layout.findViewById(R.id.tabs);
			mTabs.setViewPager(mPager);
			mTabs.setIndicatorColorResource(R.color.blue);
		}

		return layout;
	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Positions 0 to 3 map to the four info fragments; any other position falls back to
			// the first one, so extra titles repeat that list.
			switch (position) {
			case 0:
				fragment = new CoachAcceptStuInfoFragment();
				break;
			case 1:
				fragment = new CoachAcceptStuInfoFragmentTwo();
				break;
			case 2:
				fragment = new CoachAcceptStuInfoFragmentThree();
				break;
			case 3:
				fragment = new CoachAcceptStuInfoFragmentFour();
				break;
			default:
				fragment = new CoachAcceptStuInfoFragment();
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count follows the titles array, so its length decides how many tabs appear.
			return mTitle.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitle[position];
		}
	}
}
