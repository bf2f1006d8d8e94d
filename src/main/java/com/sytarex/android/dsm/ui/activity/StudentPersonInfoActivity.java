/*
 * Fetches the student's base record and shows it as a read-only profile. onCreate fills three
 * lookup tables before sending the request, so they are ready when the response callback calls
 * initView. initView binds every view and turns the record's codes into text: the sex and bdxy
 * flags, the numeric registration date, and the student, exam and check states through the tables.
 * A failed request closes the progress dialog and shows an error toast.
 */
package com.sytarex.android.dsm.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.ui.dialog.CustomProgressDialog;
import com.sytarex.android.dsm.ui.mode.StudentBaseInfo;
import com.sytarex.android.dsm.ui.mode.StudentBaseInfos;
import com.sytarex.android.dsm.utils.DateUtils;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.UILUtils;

import java.util.HashMap;
import java.util.Map;

public class StudentPersonInfoActivity extends BaseActivity {

    /**
     * Tables from state code to label, keyed by the code strings the record carries; "50" maps to
     * 科一培训, for example.
     */
    Map<String, String> studentStateMap = new HashMap<String, String>();
    Map<String, String> examStateMap = new HashMap<String, String>();
    Map<String, String> checkStateMap = new HashMap<String, String>();
    private StudentBaseInfo info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_person_info);

        addStudentData();

        initData();

    }

    private void addStudentData() {
        studentStateMap.put("10", "资料受理");
        studentStateMap.put("40", "报班");
        studentStateMap.put("50", "科一培训");
        studentStateMap.put("70", "科三培训");
        studentStateMap.put("74", "科四培训");
        studentStateMap.put("80", "毕业归档");
        studentStateMap.put("88", "退学处理中");
        studentStateMap.put("90", "退学归档");
        studentStateMap.put("100", "复训");

        examStateMap.put("200", "未预约");
        examStateMap.put("210", "预约中");
        examStateMap.put("212", "初考准考中");
        examStateMap.put("220", "补考未预约");
        examStateMap.put("230", "补考预约中");
        examStateMap.put("240", "补考准考中");

        checkStateMap.put("600", "未达标");
        checkStateMap.put("610", "已达标");
        checkStateMap.put("620", "学员已签字");
        checkStateMap.put("630", "教练已签字");
        checkStateMap.put("640", "学校已签章");
        checkStateMap.put("650", "学校已上报");
        checkStateMap.put("660", "运管已审核");
        checkStateMap.put("670", "运管已签章");

    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("studentArg", Context.MODE_PRIVATE);
        String mDm = sp.getString("dm", "");
        String mKey = sp.getString("key", "");
        String mStuid = sp.getString("stuid", "");

        // The dm, stuid and key values become path segments, the same way as in the coach request.
        String url = "https://api.drivingschool.example/index.php/jxgl/AppStu/App/method/baseinfo/dm/" + mDm + "/stuid/" + mStuid + "/key/" + mKey;
        final CustomProgressDialog mDialog = CustomProgressDialog.createDialog(this);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        HTTPUtils.get(this, url, new VolleyListener() {

            @Override
            public void onResponse(String response) {
                StudentBaseInfos baseInfos = GsonUtils.parseJSON(response, StudentBaseInfos.class);
                // initView reads the record, so it runs only after info is set, which is why the
                // view setup lives in this callback rather than in onCreate.
                info = baseInfos.getInfo();
                initView();

                mDialog.cancel();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is closed and the views keep their layout defaults.
                mDialog.cancel();
                Toast.makeText(StudentPersonInfoActivity.this, "解析错误，请检查网络连接", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);

        ImageView photo = (ImageView) findViewById(R.id.photo);
        TextView name = (TextView) findViewById(R.id.name);
        TextView sex = (TextView) findViewById(R.id.sex);
        TextView school_name = (TextView) findViewById(R.id.school_name);
        TextView telephone = (TextView) findViewById(R.id.telephone);
        TextView id_number = (TextView) findViewById(R.id.id_number);
        TextView address = (TextView) findViewById(R.id.address);
        TextView email = (TextView) findViewById(R.id.email);
        TextView bdxy = (TextView) findViewById(R.id.bdxy);
        TextView come_form = (TextView) findViewById(R.id.come_form);
        TextView coach_name = (TextView) findViewById(R.id.coach_name);
        TextView car = (TextView) findViewById(R.id.car);
        TextView reg_date = (TextView) findViewById(R.id.reg_date);
        TextView students_state = (TextView) findViewById(R.id.students_state);
        TextView exam_state = (TextView) findViewById(R.id.exam_state);
        TextView check_state = (TextView) findViewById(R.id.check_state);
        TextView sq_type = (TextView) findViewById(R.id.sq_type);
        TextView sq_drive = (TextView) findViewById(R.id.sq_drive);
        TextView course = (TextView) findViewById(R.id.course);
        TextView blr = (TextView) findViewById(R.id.blr);

        // When the response had no info, the fields keep their layout defaults.
        if (info != null) {
            String photoUrl = info.getFull_path();
            UILUtils.displayImage(photoUrl, photo);
            name.setText(info.getName());
            {
                // Only "1" shows 男, and any other value shows 女. The bdxy flag below follows the
                // same rule, with 本地 for "1" and 外地 for anything else.
                if (info.getSex().equals("1")) {
                    sex.setText("男");
                } else {
                    sex.setText("女");
                }
            }
            school_name.setText(info.getSchool_name());
            telephone.setText(info.getTelephone());
            id_number.setText(info.getId_number());
            address.setText(info.getAddress());
            email.setText(info.getEmail());

            {
                if (info.getBdxy().equals("1")) {
                    bdxy.setText("本地");
                } else {
                    bdxy.setText("外地");
                }
            }

            come_form.setText(info.getCome_form());
            coach_name.setText(info.getCoach_name());
            car.setText(info.getCar());

            {
                // reg_date must be a whole-number string, because Long.parseLong rejects anything
                // else with NumberFormatException.
                long parseLong = Long.parseLong(info.getReg_date());
                String dateToString = DateUtils.getDateToString(parseLong);
                reg_date.setText(dateToString);
            }

            // A code missing from its table makes get return null, and TextView shows null as
            // empty text.
            students_state.setText(studentStateMap.get(info.getStudents_state()));
            exam_state.setText(examStateMap.get(info.getExam_state()));
            check_state.setText(checkStateMap.get(info.getCheck_state()));
            sq_type.setText(info.getSq_type());
            sq_drive.setText(info.getSq_drive());
            course.setText(info.getCourse());
            blr.setText(info.getBlr());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }

    }
}
