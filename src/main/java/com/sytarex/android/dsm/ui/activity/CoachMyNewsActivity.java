/*
 * Shows the coach's messages in two tabs, unread and read, each backed by a MyNewsFragment. The
 * key and push message type from the launching Intent are passed to both fragments, which differ
 * only in the status value they receive.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;
import com.sytarex.android.dsm.ui.fragment.MyNewsFragment;

public class CoachMyNewsActivity extends BaseActivity{
	private String[] mTitle;
	/**
	 * Status values given to each fragment as its third argument; tab 0 gets UNREAD and tab 1 gets
	 * READ.
	 */
	private String UNREAD = "1";
	private String READ = "2";
	private String mKey;
	private String pushName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coach_my_news);

		Intent intent = getIntent();
		mKey = intent.getStringExtra("mKey");
		pushName = intent.getStringExtra("push_msg_type");

		// The order of these titles fixes the tab order and must stay in line with the positions
		// used in getItem.
		mTitle = new String[] { "未读", "已读" };

		initView();

	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);// 返回
		
		PagerSlidingTabStrip mTabs = (PagerSlidingTabStrip) findViewById(R.id.news_tabs);
		ViewPager mPager = (ViewPager) findViewById(R.id.news_pager);
		mPager.setAdapter(new NewsAdapter(getSupportFragmentManager()));
		mTabs.setViewPager(mPager);
		mTabs.setIndicatorColorResource(R.color.blue_00B7EE);
	}

	private class NewsAdapter extends FragmentPagerAdapter {

		public NewsAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			MyNewsFragment fragment;
			switch (position) {
			case 0:
				// Each page creates a new fragment; any position outside 0 and 1 falls back to the
				// unread list.
				fragment = new MyNewsFragment(mKey, pushName, UNREAD);
				break;
			case 1:
				fragment = new MyNewsFragment(mKey, pushName, READ);
				break;
			default:
				fragment = new MyNewsFragment(mKey, pushName, UNREAD);
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {

			// The page count comes from the title array, so both tabs need a title.
			return mTitle.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitle[position];
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so any click closes the screen.
		finish();

	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTitle = null;
	}

}
