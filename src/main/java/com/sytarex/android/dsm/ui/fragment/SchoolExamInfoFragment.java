/*
 * Fetches exam records for subjects 1 to 4 in four parallel HTTP requests and records how many
 * entries each returned. The dm and key values from the "schoolArg" preferences go into every
 * request path. Each callback, success or failure, bumps a shared counter, and the fourth one to
 * finish calls initValue, so the pager and tab titles are built only after every count is known.
 * Each page is a SchoolExamInfoInfoFragment that loads its own subject's list.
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.mode.CoachExamInfo;
import com.sytarex.android.dsm.ui.mode.CoachExamInfos;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolExamInfoFragment extends Fragment {
	private View layout;
	List<CoachExamInfo> info = new ArrayList<CoachExamInfo>();
	private String[] mTitle = new String[] { "科一", "科二", "科三", "科四" };
	/**
	 * Entry count per subject at index km - 1, read by getPageTitle; a failed or list-less
	 * response leaves its slot at 0.
	 */
	private int[] mNum = new int[4];
	/**
	 * Counts finished requests of either outcome; reaching 4 triggers initValue.
	 */
	private int loadedCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_school_exam_info,
					container, false);
		}
		initData();
		return layout;
	}

	/**
	 * Must run after mNum is filled, because the tab titles read mNum through getPageTitle.
	 */
	private void initValue() {
		ViewPager mPager = (ViewPager) layout.findViewById(R.id.pager);
		FragmentManager fm = getFragmentManager();
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
		// With four pages, a limit of 3 keeps every page alive once it has been created.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(myPagerAdapter);
		PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) layout
				.findViewById(R.id.tabs);
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);

	}

	private void initData() {
		final SharedPreferences sp = getActivity().getSharedPreferences(
				"schoolArg", Context.MODE_PRIVATE);
		final String mDm = sp.getString("dm", "");
		final String mKey = sp.getString("key", "");

		for (int i = 0; i < 4; i++) {
			// Captured per iteration so each callback writes its own slot: i = 2 gives km = 3,
			// which requests subject 3 and fills mNum[2].
			final int km = i + 1;
			String url = "https://school.example/index.php/jxgl/AppSchool/App/method/exam/dm/"
					+ mDm + "/key/" + mKey + "/km/" + km;
			HTTPUtils.get(getActivity(), url, new VolleyListener() {
				@Override
				public void onResponse(String response) {
					if (getActivity() == null) return;

					CoachExamInfos studentInfos = GsonUtils.parseJSON(response,
							CoachExamInfos.class);
					List<CoachExamInfo> list = studentInfos.getInfo();
					if (list != null) {
						// info is shared by all four callbacks, so after clear and addAll its size
						// is exactly this response's list size.
						info.clear();
						info.addAll(list);
						mNum[km - 1] = info.size();
						LogUtils.e("TGA" + km, mNum[km - 1] + "");
					}
					// The tabs are built once all four subjects have answered
					loadedCount++;
					if (loadedCount == 4) {
						initValue();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					if (getActivity() == null) return;
					Toast.makeText(getActivity(), "网络异常，请稍后重试！",
							Toast.LENGTH_SHORT).show();
					// a failed subject keeps its count at 0, and the tabs are still built
					loadedCount++;
					if (loadedCount == 4) {
						initValue();
					}
				}

			});
		}
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {
			case 0:
				fragment = new SchoolExamInfoInfoFragment("1");
				break;
			case 1:
				fragment = new SchoolExamInfoInfoFragment("2");
				break;
			case 2:
				fragment = new SchoolExamInfoInfoFragment("3");
				break;
			case 3:
				fragment = new SchoolExamInfoInfoFragment("4");
				break;
			default:
				fragment = new SchoolExamInfoInfoFragment("1");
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
			// Example: the second subject with 5 entries is titled "科二(5)".
			return mTitle[position] + "(" + mNum[position] + ")";

		}
	}
}
