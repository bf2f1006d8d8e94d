/*
 * Shows a student's pre-exam records for subjects one to four in a list. onCreate first builds the
 * list and the back button. initData then reads the student's dm, id_number and key from the
 * "studentArg" preferences and requests the yukao records over HTTP behind a modal progress
 * dialog. The parsed list is copied into info, which PrelimAdapter reads directly, so every change
 * to the rows goes through info followed by notifyDataSetChanged.
 */
package com.sytarex.android.dsm.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.sytarex.android.dsm.ui.mode.StudentYukaoInfo;
import com.sytarex.android.dsm.ui.mode.StudentYukaoInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预考信息-->科目一，二，三，四
 */
public class StudentPrelimActivity extends BaseActivity {

    private PrelimAdapter adapter;
    /**
     * Within this class the list is only cleared and refilled, never reassigned, so the adapter
     * always reads the same object.
     */
    List<StudentYukaoInfo> info = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_prelim);
        // initView runs before initData so that adapter exists when the response callback calls
        // notifyDataSetChanged on it.
        initView();
        initData();
    }

    private void initView() {
        ListView mListView = (ListView) findViewById(R.id.lv_prelim);
        findViewById(R.id.back).setOnClickListener(this);
        adapter = new PrelimAdapter();
        mListView.setAdapter(adapter);
    }

    private void initData() {
        // A missing key falls back to "", which leaves the matching path segment of the URL empty.
        SharedPreferences sp = this.getSharedPreferences("studentArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mKey = sp.getString("key", "");
        String mIdNumber = sp.getString("id_number", "");
        String url = "https://api.school.example/index.php/jxgl/AppStu/App/method/yukao/dm/" + mDm + "/id_number/" + mIdNumber + "/key/" + mKey;

        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
        // Touches outside the dialog do not close it; it is closed by cancel in both the success
        // and the error callback.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        HTTPUtils.get(this, url, new VolleyListener() {
            @Override
            public void onResponse(String response) {
                StudentYukaoInfos yukaoInfos = GsonUtils.parseJSON(response, StudentYukaoInfos.class);
                List<StudentYukaoInfo> list = yukaoInfos.getInfo();
                // When getInfo is null, the response's message is shown as a toast and the rows
                // already on screen stay unchanged; otherwise info is replaced wholesale, not
                // appended to.
                if(list != null){
                    info.clear();
                    info.addAll(list);
                    adapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(StudentPrelimActivity.this, yukaoInfos.getMessage(), Toast.LENGTH_SHORT).show();
                }
                mDialog.cancel();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(StudentPrelimActivity.this, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                mDialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    class PrelimAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (info != null ? info.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; getView indexes info directly, so nothing
            // here relies on them.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each call inflates a fresh row and ignores convertView; the SuppressLint annotation
         * silences the lint warnings about that and about inflating with a null parent.
         */
        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = getLayoutInflater().inflate(R.layout.item_student_prelim_info, null);
            TextView km = (TextView) inflate.findViewById(R.id.km);
            TextView cj = (TextView) inflate.findViewById(R.id.cj);
            TextView start_time = (TextView) inflate.findViewById(R.id.start_time);
            TextView end_time = (TextView) inflate.findViewById(R.id.end_time);

            if(info != null){
                StudentYukaoInfo yukaoInfo = info.get(position);
                // Subject codes "1" to "4" map to 科目一 to 科目四; any other code leaves the km text as
                // the layout sets it, and a null code throws here.
                if(yukaoInfo.getKm().equals("1")){
                    km.setText("科目一");
                }else if(yukaoInfo.getKm().equals("2")){
                    km.setText("科目二");
                }else if(yukaoInfo.getKm().equals("3")){
                    km.setText("科目三");
                }else if(yukaoInfo.getKm().equals("4")){
                    km.setText("科目四");
                }

                cj.setText(yukaoInfo.getCj());
                // Both times are parsed as longs, so a non-numeric string throws
                // NumberFormatException while this row is being drawn.
                long start = Long.parseLong(yukaoInfo.getStart_time());
                long end = Long.parseLong(yukaoInfo.getEnd_time());
                // The start label is built from end minus start minus 28800 (3600*8), formatted by
                // DateUtils.getDateToStringlong, and only the text from index 10 onward is kept;
                // for example, start 1000 and end 40000 give 40000 - 1000 - 28800 = 10200 before
                // formatting.
                start_time.setText(DateUtils.getDateToStringlong(end - start - 3600*8).substring(10));
                String endtime = DateUtils.getDateToStringlong(end);
                end_time.setText(endtime);
            }

            // Rows alternate colours by position: 0, 2 and 4 are lightblue, while 1, 3 and 5 are
            // white.
            if(position %2 == 0){
                inflate.setBackgroundColor(getResources().getColor(R.color.lightblue));
            }else {
                inflate.setBackgroundColor(getResources().getColor(R.color.white));
            }

            return inflate;
        }
    }

}
