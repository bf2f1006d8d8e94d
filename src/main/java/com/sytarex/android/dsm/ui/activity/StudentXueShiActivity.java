/*
 * Shows a student's training-hour records per subject in a list under a fixed header row. initData
 * reads dm, id_number and key from the "studentArg" preferences, requests the xueshi records over
 * HTTP behind a modal progress dialog, and copies the parsed list into info. MyAdapter turns each
 * record into a row, mapping numeric status codes to text and marking unfinished items in red.
 * onCreate calls initData before initView, so adapter must already exist by the time the response
 * callback runs.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.StudentXueshiInfo;
import com.sytarex.android.dsm.ui.mode.StudentXueshiInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class StudentXueShiActivity extends BaseActivity {

    private MyAdapter adapter;
    private String TAG = getClass().getCanonicalName();
    /**
     * Within this class the list is only cleared and refilled, so MyAdapter always reads the same
     * object.
     */
    private List<StudentXueshiInfo> info = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_xue_shi);
        initData();
        initView();
    }

    private void initData() {
        // A missing preference falls back to "" and leaves the matching URL path segment empty.
        SharedPreferences sp = this.getSharedPreferences("studentArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mIdNumber = sp.getString("id_number", "");
        String mKey = sp.getString("key", "");
        String url = "https://api.school.example/index.php/jxgl/AppStu/App/method/xueshi/dm/" + mDm + "/id_number/" + mIdNumber + "/key/" + mKey;

        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
        // Outside touches do not close the dialog; it is closed by cancel in both callbacks.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        HTTPUtils.get(this, url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                StudentXueshiInfos xueshiInfos = GsonUtils.parseJSON(response, StudentXueshiInfos.class);
                List<StudentXueshiInfo> list = xueshiInfos.getInfo();
                // A null info list shows the server's message as a toast and keeps the current
                // rows; otherwise info is replaced, not appended to.
                if(list != null){
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(StudentXueShiActivity.this, xueshiInfos.getMessage(), Toast.LENGTH_SHORT).show();
                }
                mDialog.cancel();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(StudentXueShiActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mDialog.cancel();
            }
        });

    }

    private void initView() {
        ListView mListView = (ListView) findViewById(R.id.lv_xueshi);
        findViewById(R.id.back).setOnClickListener(this);

        // The header row is inflated once and added before setAdapter; MyAdapter does not count
        // it, and its positions index info from 0.
        View mListHead = getLayoutInflater().inflate(R.layout.item_student_xueshi_head, null);
        mListView.addHeaderView(mListHead);

        adapter = new MyAdapter();
        mListView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return (info != null ? info.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; getView reads info directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position, so text starts in the layout's colours
            // and a red colour set for one record never carries over to another row.
            View layout = getLayoutInflater().inflate(R.layout.item_student_xueshi_info, null);
            TextView km = (TextView) layout.findViewById(R.id.km);
            TextView lilun_time = (TextView) layout.findViewById(R.id.lilun_time);
            TextView shicao_time = (TextView) layout.findViewById(R.id.shicao_time);
            TextView moni_time = (TextView) layout.findViewById(R.id.moni_time);
            TextView kaohe_time = (TextView) layout.findViewById(R.id.kaohe_time);
            TextView kaohe_status = (TextView) layout.findViewById(R.id.kaohe_status);
            TextView stu_qz = (TextView) layout.findViewById(R.id.stu_qz);
            TextView coach_qz = (TextView) layout.findViewById(R.id.coach_qz);
            TextView school_qz = (TextView) layout.findViewById(R.id.school_qz);
            TextView sb_status = (TextView) layout.findViewById(R.id.sb_status);
            TextView ygqz = (TextView) layout.findViewById(R.id.ygqz);
            TextView ygsh_time = (TextView) layout.findViewById(R.id.ygsh_time);
            TextView alltime = (TextView) layout.findViewById(R.id.alltime);

            if(info != null){
                StudentXueshiInfo xueshi = info.get(position);

                // Subject codes "1" to "3" map to 科目一 to 科目三; other codes leave km as the layout
                // sets it, and a null code throws.
                if (xueshi.getKm().equals("1")){
                    km.setText("科目一");
                }else if(xueshi.getKm().equals("2")){
                    km.setText("科目二");
                }else if(xueshi.getKm().equals("3")){
                    km.setText("科目三");
                }

                lilun_time.setText(xueshi.getLilun_time());
                shicao_time.setText(xueshi.getShicao_time());
                moni_time.setText(xueshi.getMoni_time());
                kaohe_time.setText(xueshi.getKaohe_time());

                // "1" shows 合格 in the layout colour, "2" shows 未考核, and any other value shows 不合格;
                // the last two are drawn in red.
                if(xueshi.getKaohe_status().equals("1")){
                    kaohe_status.setText("合格");
                }else if(xueshi.getKaohe_status().equals("2")){
                    kaohe_status.setText("未考核");
                    kaohe_status.setTextColor(Color.RED);
                }else {
                    kaohe_status.setText("不合格");
                    kaohe_status.setTextColor(Color.RED);
                }

                // The five signature and report fields below share one rule: exactly "1" shows the
                // done text in the layout colour, and anything else, including "", shows the
                // not-done text in red.
                if(xueshi.getStu_qz().equals("1")){
                    stu_qz.setText("已签字");
                }else {
                    stu_qz.setText("未签字");
                    stu_qz.setTextColor(Color.RED);
                }

                if(xueshi.getCoach_qz().equals("1")){
                    coach_qz.setText("已签字");
                }else {
                    coach_qz.setText("未签字");
                    coach_qz.setTextColor(Color.RED);
                }

                if(xueshi.getSchool_qz().equals("1")){
                    school_qz.setText("已签章");
                }else {
                    school_qz.setText("未签章");
                    school_qz.setTextColor(Color.RED);
                }

                if (xueshi.getSb_status().equals("1")) {
                    sb_status.setText("已上报");
                }else {
                    sb_status.setText("未上报");
                    sb_status.setTextColor(Color.RED);
                }

                if(xueshi.getYgqz().equals("1")){
                    ygqz.setText("已签章");
                }else {
                    ygqz.setText("未签章");
                    ygqz.setTextColor(Color.RED);
                }

                // A value of "0" leaves the field blank; any other value is parsed as a long and
                // formatted by DateUtils.getDateToString, so a non-numeric value throws
                // NumberFormatException.
                if (xueshi.getYgsh_time().equals("0")){
                    ygsh_time.setText("");
                }else {
                    String timeString = DateUtils.getDateToString(Long.parseLong(xueshi.getYgsh_time()));
                    ygsh_time.setText(timeString);
                }

                // sum_time is shown exactly as received, with no formatting.
                alltime.setText(xueshi.getSum_time());

            }
            return layout;
        }
    }
}
