/*
 * Shows one coach's profile: name, phone, sex, photo and a dial button. dm, key and coachid all
 * come from the launching intent and are POSTed to the coachinfo endpoint. When the response's ret
 * is "1", the callback fills the views cached by initView and attaches the dial handler; any other
 * ret leaves the screen as laid out. The back image finishes the activity.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.HashMap;

public class SchoolCoachManagerDetailActivity extends BaseActivity {
    private ImageView mAvatar;
    private TextView mName;
    private TextView mPhone;
    private TextView mSex;
    private Button mCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_coach_manager_detail);
        // initView must run first, because the response callback writes into the views it looks
        // up.
        initView();
        initValue();
    }

    private void initView() {
        ImageView back = (ImageView) this.findViewById(R.id.img_back);
        back.setOnClickListener(this);
        mAvatar = (ImageView) this.findViewById(R.id.img_avatar);
        mName = (TextView) this.findViewById(R.id.tv_name);
        mPhone = (TextView) this.findViewById(R.id.tv_phone);
        mSex = (TextView) this.findViewById(R.id.tv_sex);
        mCall = (Button) this.findViewById(R.id.btn_call);
    }

    private void initValue() {
        Intent intent = getIntent();
        String dm = intent.getStringExtra("dm");
        // Unlike the list screens, the key here is taken from the intent rather than from the
        // "schoolArg" preferences.
        String key = intent.getStringExtra("key");
        String coachid = intent.getStringExtra("coachid");

        String url = "https://api.dsm-school.example/jxgl/AppSchool/App/method/coachinfo";
        HashMap<String, String> map = new HashMap<>();
        map.put("dm", dm);
        map.put("key", key);
        map.put("coachid", coachid);

        HTTPUtils.post(this, url, map, new VolleyListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(String s) {
                LogUtils.e("onResponse", s);
                CoachDatials cds = GsonUtils.parseJSON(s, CoachDatials.class);
                // ret "1" is treated as success; only then are info and its fields read.
                if (cds.ret.equals("1")) {
                    CoachDatial cd = cds.info;
                    mName.setText(cd.coach_name);
                    mPhone.setText(cd.phone);
                    // sex "1" shows the male label, and any other value shows the female label.
                    if (cd.sex.equals("1")) {
                        mSex.setText("男");
                    } else {
                        mSex.setText("女");
                    }
                    if (!TextUtils.isEmpty(cd.photo)) {

                        // photo holds a relative path, which is appended to the image host to
                        // build the URL.
                        UILUtils.displayImage("https://img.dsm-school.example/" + cd.photo, mAvatar);
                    }

                    mCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            // The number is read from mPhone when the button is clicked, so it
                            // dials whatever that view shows at that moment.
                            intent.setData(Uri.parse("tel:" + mPhone.getText()));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Gson fills these fields by matching their names to the JSON keys inside info, so renaming a
     * field stops it from being filled.
     */
    private class CoachDatial {
        public String coach_name;
        public String sex;
        public String phone;
        public String photo;

    }

    /**
     * Outer shape of the coachinfo reply: the ret status, a message that this screen never reads,
     * and the coach record in info.
     */
    private class CoachDatials {
        public String ret;
        public String message;
        public CoachDatial info;
    }
}
