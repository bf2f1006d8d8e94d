/*
 * Hosts a CoachStuDatilInfoFragment in the coachstudetail_fm container and has a back view that
 * closes the screen.
 */
package com.sytarex.android.dsm.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.ui.fragment.CoachStuDatilInfoFragment;

public class CoachStudentDetailInfoActivity extends  BaseActivity {
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_student_detail_info);
        initEvent();
        // The fragment is added only when there is no saved state, because after recreation the
        // fragment manager restores the fragment already added and a second copy would stack on
        // top.
        if (savedInstanceState == null) addFragment();
    }

    private void initEvent() {
        findViewById(R.id.back).setOnClickListener(this);
    }
private void addFragment(){
    FragmentManager fm =getSupportFragmentManager();
    FragmentTransaction ft=fm.beginTransaction();
    ft.add(R.id.coachstudetail_fm,new CoachStuDatilInfoFragment());
    ft.commit();
}

    @Override
    public void onClick(View v) {
        // Only the back view registers this listener, so any click closes the screen.
        finish();

    }
}
