/*
 * Shows six student-list tabs in a ViewPager with a sliding tab strip, adding a count to the first
 * five tab titles once the counts arrive. On first view creation, initValue sets up the pager with
 * plain titles. initData then reads key, dm and coachid from the "coachArg" preferences and
 * requests the counts while a modal progress dialog is shown. On success it fills mNums and sets a
 * new adapter, so the titles are drawn again with counts. MyPagerAdapter maps each position to its
 * list fragment.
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
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.CoachgetNum;
import com.sytarex.android.dsm.ui.mode.CoachgetNums;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

/**
 * 我的学员
 * */
public class MyStudentFragment extends Fragment {

	private ViewPager mPager;
	private View layout;
	/**
	 * Six tab titles; getCount returns this length, so there are always six pages.
	 */
	private String[] mTitle = { "未受理", "科一", "科二", "科三", "科四", "库存" };
	/**
	 * Null until the counts request succeeds; then it holds five counts for tabs 0 to 4, and tab 5
	 * never gets one.
	 */
	private String[] mNums;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs setup and the counts request only on the first view creation.
		if (layout == null) {
			layout = inflater
					.inflate(R.layout.fragment_my_student, container, false);
			mPager = (ViewPager) layout.findViewById(R.id.pager);

			initValue();
			initData();
		}

		return layout;
	}

	private void initValue() {
		FragmentManager fm = getFragmentManager();
		MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
		// Keeps three pages on each side of the current one alive, so nearby tabs are not rebuilt
		// when swiping.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(myPagerAdapter);

		PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) layout
				.findViewById(R.id.tabs);
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}

	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("coachArg",
				Context.MODE_PRIVATE);
		// Each value falls back to an empty string when not stored.
		String mKey = sp.getString("key", "");
		String mDm = sp.getString("dm", "");
		String mCoachid = sp.getString("coachid", "");

		String url = "https://api.example/index.php/jxgl/AppCoach/App/method/getNum" + "/key/" + mKey + "/dm/" + mDm
				+ "/coachid/" + mCoachid + "/type/1";

		final CustomProgressDialog mDialog = CustomProgressDialog
				.createDialog(getActivity());
		// The dialog cannot be closed by touching outside; it is cancelled on success and on error
		// alike.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		HTTPUtils.get(getActivity(), url, new VolleyListener() {

			@Override
			public void onResponse(String response) {
				CoachgetNums parseJSON = GsonUtils.parseJSON(response,
						CoachgetNums.class);
				if (parseJSON.ret == 1) {// 成功
					CoachgetNum info = parseJSON.getInfo();
					// num through num4 fill tabs 0 to 4 in that order.
					mNums = new String[5];
					mNums[0] = info.getNum();
					mNums[1] = info.getNum1();
					mNums[2] = info.getNum2();
					mNums[3] = info.getNum3();
					mNums[4] = info.getNum4();

					LogUtils.e("NUMS_stu", "" + mNums);

					// 初始化Adapter
					FragmentManager fm = getFragmentManager();
					// A new adapter plus re-attaching the tab strip makes the strip read the
					// titles again, this time with mNums filled.
					MyPagerAdapter myPagerAdapter = new MyPagerAdapter(fm);
					mPager.setOffscreenPageLimit(3);
					mPager.setAdapter(myPagerAdapter);

					PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) layout
							.findViewById(R.id.tabs);
					mTabs.setViewPager(mPager);
					mTabs.setIndicatorColorResource(R.color.queding);
				}
				// Cancelled whether or not ret was 1, so a failed ret simply leaves plain titles.
				mDialog.cancel();

			}

			@Override
			public void onErrorResponse(VolleyError error) {
				mDialog.cancel();

			}
		});

	}

	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				// 未受理
				fragment = new StudentNoAcceptFragment("40");
				break;
			case 1:
				// 科目一学员
				fragment = new StudentInfoFragment();
				break;
			case 2:
				// 科目二学员
				fragment = new StudentInfoFragmentTwo();
				break;
			case 3:
				// 科目三学员
				fragment = new StudentInfoFragmentThree();
				break;
			case 4:
				// 科目四学员
				fragment = new StudentInfoFragmentFour();
				break;
			case 5:
				// 科目库存学员
				fragment = new StudentInfoFragmentFive();
				break;
			// Positions only run 0 to 5, so this default matches case 0 only as a fallback.
			default:
				fragment = new StudentNoAcceptFragment("40");
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mTitle.length;
		}

		/**
		 * A count is added only below position 5 and only after mNums has loaded; for example, if
		 * mNums[2] is "12", tab 2 shows its title followed by "(12)".
		 */
		@Override
		public CharSequence getPageTitle(int position) {

			// 数量未加载时只显示标题
			return position < 5 && mNums != null ? mTitle[position] + "(" + mNums[position]
					+ ")" : mTitle[position];
		}

	}

}
