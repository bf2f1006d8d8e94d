/*
 * Hosts a five-tab pager of training sign-up lists, each tab title showing a count supplied by the
 * hosting SchoolTrainSignActivity. The pager and tab strip are built once, together with the
 * layout, and reused on later view creations. The first two tabs share one fragment class told
 * apart by the string passed to it, while the last three use their own classes.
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
import com.sytarex.android.dsm.ui.activity.SchoolTrainSignActivity;

public class SchoolTrainSignFragment extends Fragment {
	private View layout;
	private String[] mTitle = new String[] { "未受理", "科一", "科二", "科三", "科四" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_school_train_sign,
					container, false);

			ViewPager mPager = (ViewPager) layout.findViewById(R.id.pager);
			FragmentManager fm = getFragmentManager();
			MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
			// With five pages, a limit of 3 keeps up to three pages on each side of the current
			// one.
			mPager.setOffscreenPageLimit(3);
			mPager.setAdapter(myPagerAdapter);
			PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) layout
					.findViewById(R.id.tabs);
			mTabs.setViewPager(mPager);
			mTabs.setIndicatorColorResource(R.color.queding);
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
			switch (position) {
			case 0:
				fragment = new SchoolTrainSignInfoFragment("40");
				break;
			case 1:
				fragment = new SchoolTrainSignInfoFragment("50");
				break;
			case 2:
				fragment = new SchoolTrainSignInfoFragmentTwo();
				break;
			case 3:
				fragment = new SchoolTrainSignInfoFragmentThree();
				break;
			case 4:
				fragment = new SchoolTrainSignInfoFragmentFour();
				break;
			default:
				fragment = new SchoolTrainSignInfoFragment("40");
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
			// Assumes the host is a SchoolTrainSignActivity whose nums array has at least five
			// entries; while it is null the titles show no count, e.g. "科一" rather than "科一(3)"
			// once nums[1] is "3".
			String[] nums = ((SchoolTrainSignActivity) getActivity()).getNums();
			return nums == null ? mTitle[position] : mTitle[position] + "(" + nums[position] + ")";
		}
	}
}
