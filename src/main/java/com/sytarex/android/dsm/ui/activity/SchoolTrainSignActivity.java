/*
 * Hosts SchoolTrainSignFragment in fl_content and keeps the tab counts it is handed.
 * notifyTabsSetChanged stores them and rebuilds the tab strip, whose titles come from its pager's
 * adapter.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;
import com.sytarex.android.dsm.ui.fragment.SchoolTrainSignFragment;

/**
 * 驾校培训信息：按受理、科一至科四分页显示学员，页签上显示人数
 */
public class SchoolTrainSignActivity extends BaseActivity {
	private String[] mNums;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_train_sign);
		findViewById(R.id.back).setOnClickListener(this);
		// Added only on first creation. After re-creation the FragmentManager restores the
		// existing fragment, and adding again would stack a second copy.
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new SchoolTrainSignFragment()).commit();
	}

	public String[] getNums() {
		return mNums;
	}

	public void notifyTabsSetChanged(String[] nums) {
		// The counts are stored before the rebuild, so anything calling getNums while titles are
		// read gets the new values.
		mNums = nums;
		((PagerSlidingTabStrip) findViewById(R.id.tabs)).notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
