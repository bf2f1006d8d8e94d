/*
 * Shows three pager tabs of coach training summaries, one for each subject number "1" to "3", each
 * backed by a CoachTrainSumFragment, with that subject's entry count in its tab title. On the
 * first view creation it inflates the layout and sends three GET requests built from values saved
 * under "coachArg". Each response stores its count in mNum and increments the shared counter i.
 * When i reaches 3, initValue rebuilds the adapter and tab strip so the titles show the counts.
 * notifyDataSetChanged lets a caller replace the counts and rebuild in the same way.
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
import com.sytarex.android.dsm.ui.mode.CoachTrainSummary;
import com.sytarex.android.dsm.ui.mode.CoachTrainSummarys;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CoachTrainSummaryFragment extends Fragment {
	/**
	 * Kept across view recreation, so inflation and the three requests happen only for the first
	 * view.
	 */
	private View layout;
	private PagerSlidingTabStrip mTabs;
	private MyPagerAdapter myPagerAdapter;

	private String[] mTitle = { "阶段一", "阶段二", "阶段三" };
	/**
	 * Entry count for each tab, indexed like mTitle; each slot stays 0 until its response sets it.
	 */
	private int[] mNum = new int[3];
	/**
	 * Number of successful responses received so far; the third one triggers initValue.
	 */
	private int i = 0;
	List<CoachTrainSummary> info = new ArrayList<CoachTrainSummary>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_coach_train_summary,
					container, false);
			initData();
		}
		// Runs on every view creation, so the tabs first appear with zero counts and are rebuilt
		// once all three responses arrive.
		initValue();

		return layout;
	}

	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");
		String mKey = sp.getString("key", "");
		// the subject number ("1", "2", "3") is appended per request
		String url = "https://api.example/index.php/jxgl/AppCoach/App/method/train/dm/"
				+ mDm + "/coachid/" + mCoachid + "/key/" + mKey + "/km/";
		// Request for subject 1; its count goes to mNum[0].
		HTTPUtils.get(getActivity(), url + "1",
				new VolleyListener() {

					@Override
					public void onResponse(String response) {

						CoachTrainSummarys modes = GsonUtils.parseJSON(
								response, CoachTrainSummarys.class);
						// This local list shadows the field, so the field is reached through
						// CoachTrainSummaryFragment.this.
						List<CoachTrainSummary> info = modes.getInfo();
						if (info != null) {
							CoachTrainSummaryFragment.this.info.clear();
							CoachTrainSummaryFragment.this.info.addAll(info);
							// The count is the size of this response's list, which was copied into
							// the shared field just before.
							mNum[0] = CoachTrainSummaryFragment.this.info
									.size();
						} else {
							mNum[0] = 0;
						}
						// Incremented even when info is null, so an empty subject still counts
						// toward the three; a failed request never increments it, and initValue is
						// then not called from here.
						i++;
						if (i == 3) {
							initValue();
						}
					}

					// Errors are ignored: mNum keeps its previous value and i does not change.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		// Same handling for subject 2, filling mNum[1].
		HTTPUtils.get(getActivity(), url + "2",
				new VolleyListener() {

					@Override
					public void onResponse(String response) {

						CoachTrainSummarys modes = GsonUtils.parseJSON(
								response, CoachTrainSummarys.class);
						List<CoachTrainSummary> info = modes.getInfo();
						if (info != null) {
							CoachTrainSummaryFragment.this.info.clear();
							CoachTrainSummaryFragment.this.info.addAll(info);
							mNum[1] = CoachTrainSummaryFragment.this.info
									.size();
						} else {
							mNum[1] = 0;
						}
						i++;
						if (i == 3) {
							initValue();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		// Same handling for subject 3, filling mNum[2].
		HTTPUtils.get(getActivity(), url + "3",
				new VolleyListener() {

					@Override
					public void onResponse(String response) {

						CoachTrainSummarys modes = GsonUtils.parseJSON(
								response, CoachTrainSummarys.class);
						List<CoachTrainSummary> info = modes.getInfo();
						if (info != null) {
							CoachTrainSummaryFragment.this.info.clear();
							CoachTrainSummaryFragment.this.info.addAll(info);
							mNum[2] = CoachTrainSummaryFragment.this.info
									.size();
						} else {
							mNum[2] = 0;
						}
						i++;
						if (i == 3) {
							initValue();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
	}

	/**
	 * Each call builds a new adapter, so getPageTitle reads the current mNum values; the tab strip
	 * is bound only after the pager has its adapter.
	 */
	public void initValue() {
		ViewPager mPager = (ViewPager) layout.findViewById(R.id.pager);
		FragmentManager fm = getFragmentManager();
		myPagerAdapter = new MyPagerAdapter(fm);
		// Keeps all three pages alive when switching tabs.
		mPager.setOffscreenPageLimit(3);

		// 绑定适配器
		mPager.setAdapter(myPagerAdapter);

		// 获得对象
		mTabs = (PagerSlidingTabStrip) layout.findViewById(R.id.tabs);
		// 绑定viewpager
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}

	public void notifyDataSetChanged(int[] num) {
		// The array is stored by reference; getPageTitle indexes it by positions 0 to 2, so it
		// needs at least three entries.
		mNum = num;
		initValue();
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			CoachTrainSumFragment fragment;
			// Maps the position to the subject number passed to the child: 0 to "1", 1 to "2", 2
			// to "3"; any other position falls back to "1".
			switch (position) {
			case 0:
				fragment = new CoachTrainSumFragment("1");
				break;
			case 1:
				fragment = new CoachTrainSumFragment("2");
				break;
			case 2:
				fragment = new CoachTrainSumFragment("3");
				break;
			default:
				fragment = new CoachTrainSumFragment("1");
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
			// Example: position 1 with mNum[1] = 5 gives the second title followed by "(5)".
			return mTitle[position]+"("+mNum[position]+")";
		}

	}

}
