/*
 * Builds a four-tab exam booking screen whose tab titles show a count for each subject.
 * onCreateView inflates the layout once and calls initData, which sends one GET per subject, 1 to
 * 4, using the key and dm values saved in the schoolArg preferences. Each successful response
 * stores its list size in mNum. When the fourth success arrives, initValue attaches a
 * MyPagerAdapter to the ViewPager and tab strip, so the titles are first drawn after every count
 * is in.
 */
package com.sytarex.android.dsm.ui.fragment;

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
import com.sytarex.android.dsm.ui.mode.SchoolYuekaoInfo;
import com.sytarex.android.dsm.ui.mode.SchoolYuekaoInfos;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

//约考 Fragment
public class SchoolYuekaoFragment extends Fragment {
	private View layout;
	private String[] mTitle = new String[] { "科一", "科二", "科三", "科四" };
	private List<SchoolYuekaoInfo> info = new ArrayList<SchoolYuekaoInfo>();
	/**
	 * 用来存储 科目之后的 次数
	 */
	private int[] mNum = new int[4];
	/**
	 * 如果响应次数为4，初始化UI界面
	 */
	private int responseCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is cached, so coming back to this fragment reuses the view and does not
		// resend the four requests.
		if (layout == null) {
			layout = inflater.inflate(R.layout.fragment_school_yukao,
					container, false);
			initData();
		}
		return layout;
	}

	private void initValue() {
		PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) layout
				.findViewById(R.id.tabs);
		ViewPager mPager = (ViewPager) layout.findViewById(R.id.pager);
		// With four tabs, keeping three pages off screen means all four child fragments stay alive
		// once they have been created.
		mPager.setOffscreenPageLimit(3);
		// ViewPager的适配器
		FragmentManager fm = getFragmentManager();
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(fm);
		mPager.setAdapter(pagerAdapter);
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.queding);
	}

	private void initData() {
		SharedPreferences sp = getActivity().getSharedPreferences("schoolArg",
				getActivity().MODE_PRIVATE);
		String mKey = sp.getString("key", "");
		String mDm = sp.getString("dm", "");
		for (int i = 0; i < 4; i++) {
			// Copied into a final local so each callback writes its own slot; for i = 2 the
			// request asks for km 3 and writes mNum[2].
			final int km = i + 1;
			String url = "https://school-api.example/index.php/jxgl/AppSchool/App/method/yuekao/key/"
					+ mKey + "/dm/" + mDm
					+ "/km/" + km;
			HTTPUtils.get(getActivity(), url, new VolleyListener() {

				@Override
				public void onResponse(String response) {
					if (getActivity() == null) return;
					// 解析JSON
					SchoolYuekaoInfos yuekaoInfos = GsonUtils.parseJSON(
							response, SchoolYuekaoInfos.class);
					List<SchoolYuekaoInfo> list = yuekaoInfos.getInfo();
					if (list != null) {
						// Every response overwrites the shared info list, and only its size is
						// kept afterwards.
						info.clear();
						info.addAll(list);
						mNum[km - 1] = info.size();
						LogUtils.e("TGA" + km, ""+mNum[km-1]);
					}
					// Only successful responses are counted, so the pager is built after all four
					// have succeeded, in whatever order they arrive.
					responseCount++;
					if (responseCount == 4) {
						initValue();
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					if (getActivity() == null) return;
					Toast.makeText(getActivity(), "网络异常，请稍后重试！",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 
	 * 加载4个子界面Fragment
	 * 
	 * 
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new SchoolYuekaoInfoFragment("1");
				break;
			case 1:
				fragment = new SchoolYuekaoInfoFragment("2");
				break;
			case 2:
				fragment = new SchoolYuekaoInfoFragment("3");
				break;
			case 3:
				fragment = new SchoolYuekaoInfoFragment("4");
				break;
			default:
				fragment = new SchoolYuekaoInfoFragment("1");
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
			// Counts are read when the title is drawn; for example, position 1 with mNum[1] = 5
			// gives 科二(5).
			return mTitle[position] + "(" + mNum[position] + ")";
		}

	}
}
