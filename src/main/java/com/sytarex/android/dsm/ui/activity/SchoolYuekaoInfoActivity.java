/*
 * Hosts SchoolYuekaoFragment in fl_content and rebuilds the tab strip on request, so titles are
 * re-read from the strip's pager adapter. The back view closes the page.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.astuetz.PagerSlidingTabStrip;
import com.sytarex.android.dsm.ui.fragment.SchoolYuekaoFragment;

/**
 * 驾校约考信息：科一至科四分页
 */
public class SchoolYuekaoInfoActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_yuekao_info);
		findViewById(R.id.back).setOnClickListener(this);
		// Added only on first creation. After re-creation the restored fragment is reused rather
		// than added a second time.
		if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new SchoolYuekaoFragment()).commit();
	}

	/** 各科目的约考人数由 SchoolYuekaoFragment 统计，这里刷新页签 */
	public void notifyTabsSetChanged(String[] nums) {
		((PagerSlidingTabStrip) findViewById(R.id.tabs)).notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
