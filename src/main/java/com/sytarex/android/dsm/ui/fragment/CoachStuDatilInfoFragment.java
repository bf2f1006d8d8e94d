/*
 * Hosts the student detail pages in a ViewPager with a sliding tab strip, building both once and
 * reusing the layout on later onCreateView calls. The adapter maps tab positions to five page
 * fragments and takes its count and titles from mTitle, so a title added there needs a matching
 * case in getItem.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;

public class CoachStuDatilInfoFragment extends Fragment {
	
	private View layout;
	private String[] mTitle = new String[]{ "基本信息","培训记录","培训汇总","考试信息","预考信息" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_coach_stu_datil_info, container, false);
			//初始化Tabs(ViewPager+Tabs)
			PagerSlidingTabStrip mTabs;//Tabs
			ViewPager mPager;//ViewPager
			mPager = (ViewPager) layout.findViewById(R.id.pager);
			// The pages use the activity's manager: the support library in use has no child
			// managers.
			FragmentManager fm = getFragmentManager();//Fragment管理器
			MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
			// Keeps one page on each side of the current one alive, so neighbouring pages are
			// created before they are shown.
			mPager.setOffscreenPageLimit(1);//预加载
			mPager.setAdapter(myPagerAdapter);
			mTabs = (PagerSlidingTabStrip) layout.findViewById(R.id.tabs);
			mTabs.setViewPager(mPager);
			mTabs.setIndicatorColorResource(R.color.queding);
			//设置Tabs的Textsize
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Converts 14 sp to pixels using this screen's display metrics, since the result is
			// cast to an int pixel size for the strip.
			mTabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
			mTabs.setShouldExpand(true);
		}
		return layout;
	}
	
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
		 * manager. Positions outside 0 to 4 fall back to the basic info page.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {
			case 0:
				fragment = new CoachStuBasicInfoFragment();
				break;
			case 1:
				fragment = new CoachStuTrainRecFragment();
				break;
			case 2:
				fragment = new CoachStuTrainSumFragment();
				break;
			case 3:
				fragment = new CoachStuExanInfoFragment();
				break;
			case 4:
				fragment = new CoachStuPrelimInfoFragment();
				break;
			default:
				fragment = new CoachStuBasicInfoFragment();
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
			return mTitle[position];
		}
	}
}
