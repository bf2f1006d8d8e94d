/*
 * Builds the side drawer menu for whichever role the saved login state names (type 1, 2 or 3),
 * showing that role's block and routing its items to this fragment's single click handler. On
 * creation it reads the installed version name and fetches the latest version record from the
 * server, then changes the upgrade button's background when the two differ; a later click on that
 * button either shows a toast or opens the update dialog. Logging out always asks through an
 * ExitDialog first, then clears the auto-login flag in "loginstate". Coach and student then send a
 * release-bound request carrying the push device id, and school goes straight back to
 * LoginActivity. mDm and mUser, set in initView, are handed to the feedback screen.
 */
package com.sytarex.android.dsm.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.business.Business;
import com.sytarex.android.dsm.comm.http.HTTPUtils;
import com.sytarex.android.dsm.comm.http.VolleyListener;
import com.sytarex.android.dsm.comm.push.Push;
import com.sytarex.android.dsm.service.code.GetCodeService;
import com.sytarex.android.dsm.service.update.CheckVerUpdate;
import com.sytarex.android.dsm.ui.activity.CoachChangePasswordActivity;
import com.sytarex.android.dsm.ui.activity.CoachPersonnalInfoActivity;
import com.sytarex.android.dsm.ui.activity.FeedbackActivity;
import com.sytarex.android.dsm.ui.activity.LoginActivity;
import com.sytarex.android.dsm.ui.activity.SchoolChangePasswordActivity;
import com.sytarex.android.dsm.ui.activity.StudentChangePasswordActivity;
import com.sytarex.android.dsm.ui.dialog.ExitDialog;
import com.sytarex.android.dsm.ui.listener.OnDlgFinishListener;
import com.sytarex.android.dsm.ui.mode.CoachReleaseBound;
import com.sytarex.android.dsm.ui.mode.StudentReleaseBound;
import com.sytarex.android.dsm.ui.mode.VersionInfo;
import com.sytarex.android.dsm.ui.mode.VersionInfos;
import com.sytarex.android.dsm.utils.GsonUtils;
import com.sytarex.android.dsm.utils.LogUtils;
import com.sytarex.android.dsm.utils.StringUtils;

/**
 * @file LeftMenuFragment
 * @brief 左抽屉Fragment，根据登录的登陆的角色（教练、学员、校务管理员）进行
 *        密码修改，版本更新，注销登陆和退出程序等操作
 * 
 */
public class LeftMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept across onCreateView calls, so a re-created view reuses the same
     * hierarchy, while initView still runs each time and re-reads the preferences.
     */
    private View layout = null;
    /**
     * Clicks on this button go to upGrade(); compareVer swaps its background once a newer server
     * version is known.
     */
    private ImageButton upGrade;
    /**
     * Holds the "dm" value from the active role's preference file and is passed to
     * FeedbackActivity; the release methods read their own copy from preferences instead.
     */
    private String mDm;
    private String mUser;
    /**
     * Stays null until the version request succeeds; upGrade() returns early while it is null.
     */
    private VersionInfo info;
    /**
     * Installed version name; it stays null when CheckVerUpdate throws, because that exception is
     * swallowed.
     */
    String currentVer = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflation happens only when no view is cached, and it must come before initView, whose
        // findViewById calls need the tree.
        if (layout == null) {
            layout = inflater.inflate(R.layout.fragment_left_menu, container,
                    false);
        }

        // 初始化控件
        initView();

        // 获取服务器的版本信息。
        getServerVersion();
        // The version request is asynchronous, so the view is returned before info is filled in.
        return layout;
    }

    /**
     * 获取服务器的最新版本信息
     */
    private void getServerVersion() {
        // Fixed request address; no user or role data is added to it, so every role gets the same
        // version record.
        String url = "https://update.example/jxgl/AppCoach/App/method/version/type/1";

        // The installed version is read before the request starts, so it is already set when the
        // response calls compareVer.
        try {
            currentVer = CheckVerUpdate
                    .getVersionNameWithTx(LeftMenuFragment.this.getActivity());
        } catch (Exception e) {
        }

        HTTPUtils.get(LeftMenuFragment.this.getActivity(), url,
                new VolleyListener() {

                    // A failed request is ignored, which leaves info null; the button keeps its
                    // default look and clicks on it do nothing.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // The JSON is parsed into the VersionInfos wrapper, its inner record is
                        // kept in info, and compareVer then updates the button.
                        VersionInfos versionInfo = GsonUtils.parseJSON(response,
                                VersionInfos.class);

                        info = versionInfo.getInfo();
                        compareVer();
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initView() {

        // One of these three blocks is made visible below for type 1, 2 or 3; for type 0 (the
        // default when no "type" is saved) or any other value, none is toggled and no role items
        // get listeners.
        View sCoach = layout.findViewById(R.id.ll_coach);
        View sStudent = layout.findViewById(R.id.ll_student);
        View sSchool = layout.findViewById(R.id.ll_school);

        // 显示真实的用户名或学校名称。
        TextView mTitle = (TextView) layout.findViewById(R.id.title);

        // 获取登录状态
        SharedPreferences sp = this.getActivity().getSharedPreferences(
                "loginstate", Context.MODE_PRIVATE);

        // 注销登录
        layout.findViewById(R.id.coach_tcdl).setOnClickListener(this);
        // 程序版本升级
        upGrade = (ImageButton) layout.findViewById(R.id.coach_gywm);
        // coach_tcdl and the upgrade button get listeners for every role, before the role checks
        // run.
        upGrade.setOnClickListener(this);

        // 判断当前的用户角色，显示当前角色的操作菜单。
        final int type = sp.getInt("type", 0);
        // The coach branch takes the title from "coachname" in coachArg, and the user name from
        // "username" in loginstate.
        if (type == 1) {

            SharedPreferences spcoach = this
                    .getActivity()
                    .getSharedPreferences("coachArg", Context.MODE_PRIVATE);
            String coachName = spcoach.getString("coachname", "");

            // Each role keeps its user name under a different loginstate key ("username",
            // "stuusername", "schusername"), while dm always comes from the role's own file.
            mUser = sp.getString("username", "");
            mDm = spcoach.getString("dm", "");
            sCoach.setVisibility(View.VISIBLE);
            sStudent.setVisibility(View.GONE);
            sSchool.setVisibility(View.GONE);

            // coach_xgmm and coach_grxx only open activities; the feedback item below also passes
            // dm, user and role.
            layout.findViewById(R.id.coach_xgmm).setOnClickListener(this);
            layout.findViewById(R.id.coach_grxx).setOnClickListener(this);
            // 意见反馈
            layout.findViewById(R.id.coach_feedback).setOnClickListener(this);

            mTitle.setText(coachName);
        }

        // The checks are separate ifs, but type is a single int, so at most one branch runs.
        if (type == 2) {
            SharedPreferences spstudent = this.getActivity()
                    .getSharedPreferences("studentArg", Context.MODE_PRIVATE);
            String mName = spstudent.getString("name", "");

            mDm = spstudent.getString("dm", "");
            mUser = sp.getString("stuusername", "");
            sCoach.setVisibility(View.GONE);
            sStudent.setVisibility(View.VISIBLE);
            sSchool.setVisibility(View.GONE);

            layout.findViewById(R.id.student_xgmm).setOnClickListener(this);
            layout.findViewById(R.id.student_tcdl).setOnClickListener(this);

            // 意见反馈
            layout.findViewById(R.id.student_feedback).setOnClickListener(this);

            mTitle.setText(mName);
        }

        // The school branch wires no feedback item, and its title comes from "school_name" in
        // schoolArg.
        if (type == 3) {
            SharedPreferences spschool = this
                    .getActivity()
                    .getSharedPreferences("schoolArg", Context.MODE_PRIVATE);

            mDm = spschool.getString("dm", "");
            mUser = sp.getString("schusername", "");
            sCoach.setVisibility(View.GONE);
            sStudent.setVisibility(View.GONE);
            sSchool.setVisibility(View.VISIBLE);

            layout.findViewById(R.id.school_xgmm).setOnClickListener(this);
            layout.findViewById(R.id.school_tcdl).setOnClickListener(this);

            mTitle.setText(spschool.getString("school_name", ""));
        }

    }

    /**
     * 抽屉中各个选项的点击事件
     */
    @Override
    public void onClick(View v) {
        // Every id handled here is one that initView wired to this listener; any other id reaches
        // default and does nothing.
        switch (v.getId()) {
        // 教练版本中个人信息点击事件
        case R.id.coach_grxx:
            startActivity(new Intent(getActivity(),
                    CoachPersonnalInfoActivity.class));
            break;

        // 教练版本中修改密码点击事件
        case R.id.coach_xgmm:
            startActivity(new Intent(getActivity(),
                    CoachChangePasswordActivity.class));
            break;

        // 教练版本中退出登录的点击事件
        case R.id.coach_tcdl:
            // 弹框确认是否退出登录
            ExitDialog dlg = new ExitDialog(getActivity(),
                    R.string.dlg_exit_prompt);
            dlg.show();
            // 注册弹框关闭监听
            dlg.setOnListener(new OnDlgFinishListener() {
                @Override
                public void OnDlgFinish(Boolean finishFlag, Object obj) {
                    // 当用户点击退出登录后，先清除自动登录标志，再去注销绑定
                    if (finishFlag) {
                        // 退出登录，将是否自动登录设置为false;
                        SharedPreferences sp = getActivity()
                                .getSharedPreferences("loginstate", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("isAutoLogin", false);
                        // commit() writes synchronously, so the cleared flag is stored before the
                        // release request starts.
                        edit.commit();
                        // 更新绑定状态
                        coachRemoveBind();
                    }
                }
            });
            break;

        // 教练版本中意见反馈的点击事件
        case R.id.coach_feedback:
            Intent coachTo = new Intent(getActivity(), FeedbackActivity.class);
            coachTo.putExtra("dm", mDm);
            coachTo.putExtra("user", mUser);
            // Coach feedback sends role "2" and student feedback sends "1"; FeedbackActivity
            // receives dm and user from the fields set in initView.
            coachTo.putExtra("role", "2");
            startActivity(coachTo);
            break;

        // 学员版本中修改密码的点击事件
        case R.id.student_xgmm:
            startActivity(new Intent(getActivity(),
                    StudentChangePasswordActivity.class));
            break;

        // 学员版本中退出登录的点击事件
        case R.id.student_tcdl:
            // 弹框确认是否退出登录
            ExitDialog dlg_student = new ExitDialog(getActivity(),
                    R.string.dlg_exit_prompt);
            dlg_student.show();
            // 注册弹框关闭监听
            dlg_student.setOnListener(new OnDlgFinishListener() {
                @Override
                public void OnDlgFinish(Boolean finishFlag, Object obj) {
                    // Student logout also stops GetCodeService right after starting the release
                    // request, without waiting for its response.
                    if (finishFlag) {
                        // 退出登录，将是否自动登录设置为false;
                        SharedPreferences sp = LeftMenuFragment.this
                                .getActivity()
                                .getSharedPreferences("loginstate", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("isAutoLogin", false);
                        edit.commit();
                        // 更新绑定状态
                        studentRemoveBind();

                        // 停止后台访问
                        startCodeService();
                    }
                }
            });
            break;

        // 学员版本中意见反馈的点击事件
        case R.id.student_feedback:
            // 跳转到意见反馈界面，并将必要的参数传过去。
            Intent stuTo = new Intent(getActivity(), FeedbackActivity.class);
            stuTo.putExtra("dm", mDm);
            stuTo.putExtra("user", mUser);
            stuTo.putExtra("role", "1");
            startActivity(stuTo);
            break;

        // 校务版本中修改密码的点击事件
        case R.id.school_xgmm:
            // 跳转到修改密码界面。
            startActivity(new Intent(getActivity(),
                    SchoolChangePasswordActivity.class));
            break;

        // 校务版本中退出登录的点击事件
        case R.id.school_tcdl:
            // 弹框确认是否退出登录
            ExitDialog dlg_school = new ExitDialog(getActivity(),
                    R.string.dlg_exit_prompt);
            dlg_school.show();
            // 注册弹框关闭监听
            dlg_school.setOnListener(new OnDlgFinishListener() {
                @Override
                public void OnDlgFinish(Boolean finishFlag, Object obj) {
                    // 当用户点击退出登录后，清除自动登录标志，并跳转到登录界面
                    if (finishFlag) {
                        // 退出登录，将是否自动登录设置为false;
                        SharedPreferences sp = LeftMenuFragment.this
                                .getActivity()
                                .getSharedPreferences("loginstate", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("isAutoLogin", false);
                        edit.commit();
                        // School logout sends no release request; it opens LoginActivity and
                        // finishes the host activity at once.
                        startActivity(new Intent(getActivity(),
                                LoginActivity.class));
                        getActivity().finish();
                    }
                }
            });
            break;
        // 教练版本中应用升级
        case R.id.coach_gywm:
            // After upGrade() returns, control falls into default, which only breaks.
            upGrade();
        default:
            break;
        }
    }

    /**
     * 对比新旧版本
     */
    private void compareVer() {
        // Only a mismatch changes anything; equal strings leave the background as it is. It runs
        // only from the response callback, after info is set.
        if (currentVer.equals(info.getVersion())) {

        } else {
            upGrade.setBackgroundResource(R.drawable.hasupgrade);
        }
    }

    /**
     * 版本更新
     */
    private void upGrade() {
        // Before the version response arrives, or after it fails, a click has no effect.
        if (info == null) return;
        // Example: installed "1.0" and server "1.1" differ, so the update dialog opens with the
        // server path appended to the download base and the server description.
        if (currentVer.equals(info.getVersion())) {
            Toast.makeText(getActivity(), "当前是最新版本", Toast.LENGTH_SHORT).show();
        } else {
            CheckVerUpdate.showUpdataDialog(this.getActivity(),
                    "https://update.example/" + info.getPath(),
                    info.getDescription());
        }
    }

    /**
     * 教练角色退出登录并注销绑定
     */
    private void coachRemoveBind() {
        // Credentials are read from coachArg at logout time rather than taken from the fields.
        SharedPreferences sp = this.getActivity().getSharedPreferences(
                "coachArg", Context.MODE_PRIVATE);

        String mDm = sp.getString("dm", "");
        String mCoachid = sp.getString("coachid", "");
        String mKey = sp.getString("key", "");

        // If there is still no id after registration is requested, the value from the second read
        // goes into the URL as is.
        String deviceId = Business.getInstance().getPushDevID();
        // registration answers later: ask for it once, and go on with the id there is
        if (StringUtils.isEmptyOrNull(deviceId)) {
            Push.registerPushAgent();
            deviceId = Business.getInstance().getPushDevID();
        }

        // Values are joined into path segments without encoding, so an empty coachid yields
        // ".../coachid//key/...".
        String url = "https://api.example/index.php/jxgl/AppCoach/App/method/releaseBound/dm/"
                + mDm + "/coachid/" + mCoachid + "/key/" + mKey
                + "/device_type/1/device_id/" + deviceId;

        // Both the error and the response callbacks end on LoginActivity with the host finished;
        // only the response path depends on ret.
        HTTPUtils.get(this.getActivity(), url, new VolleyListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // 网络无法连接，也跳转到登录界面。
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }

            @Override
            public void onResponse(String response) {
                CoachReleaseBound releaseBound = GsonUtils.parseJSON(response,
                        CoachReleaseBound.class);
                // ret -1, 0, 1 and 2 all return to login; any other value takes default, which
                // leaves the user on the current screen with auto-login already cleared.
                switch (releaseBound.ret) {
                case -1:
                    // 跳转到登录界面
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    break;
                case 0:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    break;
                case 2:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    break;
                default:
                    break;
                }
            }

        });
    }

    /**
     * Stops GetCodeService with an intent naming that class; stopService on a service that is not
     * running has no effect.
     */
    private void startCodeService() {
        Intent intent = new Intent(this.getActivity(), GetCodeService.class);
        getActivity().stopService(intent);
    }

    /**
     * 学员角色退出登录并注销绑定
     */
    private void studentRemoveBind() {
        // The device id is fetched before studentArg is read, but the two steps are independent,
        // so the order does not change the URL.
        String deviceId = Business.getInstance().getPushDevID();
        // registration answers later: ask for it once, and go on with the id there is
        if (StringUtils.isEmptyOrNull(deviceId)) {
            Push.registerPushAgent();
            deviceId = Business.getInstance().getPushDevID();
        }
        SharedPreferences sp = this.getActivity().getSharedPreferences(
                "studentArg", Context.MODE_PRIVATE);

        String mDm = sp.getString("dm", "");
        String mKey = sp.getString("key", "");
        String mStuid = sp.getString("stuid", "");

        // This has the same layout as the coach URL, with a stuid segment in place of coachid and
        // the student route.
        String url = "https://api.example/index.php/jxgl/AppStu/App/method/releaseBound/dm/"
                + mDm + "/stuid/" + mStuid + "/key/" + mKey
                + "/device_type/1/device_id/" + deviceId;

        // 日志中不输出key
        LogUtils.e("studentRemoveBind", "releaseBound dm=" + mDm + " stuid="
                + mStuid);
        HTTPUtils.get(this.getActivity(), url, new VolleyListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure still returns the student to login, matching the coach path.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }

            @Override
            public void onResponse(String response) {
                StudentReleaseBound releaseBound = GsonUtils.parseJSON(response,
                        StudentReleaseBound.class);
                // For students, ret -2, -1, 0 and 1 return to login; other values, 2 for example,
                // take default and stay on the current screen.
                switch (releaseBound.ret) {
                case -2:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    break;
                case -1:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    break;
                case 0:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                    break;
                default:
                    break;
                }
            }
        });
    }

}
