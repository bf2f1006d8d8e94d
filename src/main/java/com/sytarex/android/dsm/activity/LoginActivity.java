/*
 * Runs a login screen with three login types chosen from a spinner (student, coach and driving
 * school, indices 0, 1 and 2) and signs in with a phone or username plus an SMS code. A code
 * request goes through getCode and sendCode; for index 2 it first looks up the phone with
 * getPhone. A login request goes through login; for indices 1 and 2 it then goes through chooseJx
 * and an event that onEvent handles. Each path ends in home or home(info), an optional update
 * dialog, and a gotoWeb method that saves the session to preferences and opens WebActivity. The
 * spinner index is read again inside callbacks, and InfoController holds the login and school data
 * that later steps read back.
 */
package com.sytarex.android.dsm.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.constant.MessageConstant;
import com.sytarex.android.dsm.constant.SpConstant;
import com.sytarex.android.dsm.controller.InfoController;
import com.sytarex.android.dsm.entity.ChooseJxInfo;
import com.sytarex.android.dsm.entity.ChooseJxResponse;
import com.sytarex.android.dsm.entity.DsmResponse;
import com.sytarex.android.dsm.entity.GetPhoneResponse;
import com.sytarex.android.dsm.entity.JlLoginResponse;
import com.sytarex.android.dsm.entity.JxInfo;
import com.sytarex.android.dsm.entity.JxLoginResponse;
import com.sytarex.android.dsm.entity.MessageEvent;
import com.sytarex.android.dsm.entity.SendCodeResponse;
import com.sytarex.android.dsm.entity.StuLoginResponse;
import com.sytarex.android.dsm.listener.ProlClickText;
import com.sytarex.android.dsm.okgo.JsonCallback;
import com.sytarex.android.dsm.util.AppUtil;
import com.sytarex.android.dsm.util.EventBusUtil;
import com.sytarex.android.dsm.util.OkGoUpdateHttpUtil;
import com.sytarex.android.dsm.util.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Spinner labels in the order 0, 1, 2; every switch on mSp.getSelectedIndex() depends on this
     * order.
     */
    private List<String> loginTypeLit;
    //单选按钮
    private ImageView mIvCheck;

    private NiceSpinner mSp;

    private EditText mEtPhone, mEtPassword, mEtCode;

    private TextView mTvGet;


    /**
     * Sixty-second cooldown for the "get code" button, ticking once per second; it is started only
     * after sendCode gets a successful reply. It touches mTvGet, so initView must have assigned
     * that field before the timer starts.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
                    @Override
        public void onTick(long millisUntilFinished) {
            // Integer division plus one keeps the label from reaching 0S; for example, 59,998 ms
            // left gives 59 + 1 = 60S and 999 ms left gives 0 + 1 = 1S.
            mTvGet.setText(millisUntilFinished/1000+1+"S");
            // Disabling the button on every tick prevents a second code request while the
            // countdown runs.
            mTvGet.setEnabled(false);
            mTvGet.setBackground(getResources().getDrawable(R.drawable.border_gray_2dp));
            mTvGet.setTextColor(getResources().getColor(R.color.gray));

        }
            // 倒计时结束后调用此方法
        @Override
        public void onFinish() {
                // Restores the enabled look that onTick replaced, so the user can request a new
                // code.
                mTvGet.setText("获取");
                mTvGet.setEnabled(true);
                mTvGet.setBackground(getResources().getDrawable(R.drawable.border_blue_2dp));
                mTvGet.setTextColor(getResources().getColor(R.color.blue));
        }
    };

    @Override
    public void initView() {
        // Builds the spinner data, binds views and restores the saved login type and agreement
        // state.
        loginTypeLit = new ArrayList<>();
        loginTypeLit.add("学员登录");
        loginTypeLit.add("教练登录");
        loginTypeLit.add("驾校登录");
        mIvCheck = findViewById(R.id.iv_check);
        mSp = findViewById(R.id.sp);
        mEtPhone = findViewById(R.id.et_phone);
        mEtPassword = findViewById(R.id.et_password);
        mEtCode = findViewById(R.id.et_code);
        mSp.attachDataSource(loginTypeLit);
        mSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                showLoginType(position);
            }
        });
        // A value of -1 means no login type was saved yet (gotoWeb* writes it only after a
        // successful login), so index 0 is selected and the fields stay as they are. Otherwise the
        // saved type is selected and its stored account is filled in explicitly.
        if (SpUtil.getInt(SpConstant.LOGIN_TYPE, -1) == -1) {
            mSp.setSelectedIndex(0);
        } else {
            mSp.setSelectedIndex(SpUtil.getInt(SpConstant.LOGIN_TYPE));
            showLoginType(SpUtil.getInt(SpConstant.LOGIN_TYPE));
        }
        mTvGet = findViewById(R.id.tv_get);
        mTvGet.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.ll_prol_check).setOnClickListener(this);
        findViewById(R.id.tv_prol).setOnClickListener(this);
        // The agreement defaults to agreed when nothing is stored; the checkbox image itself is
        // the state that onLogin and onClick check later.
        if (SpUtil.getBoolean(SpConstant.AGREE_PROL, true)) {
            mIvCheck.setImageResource(R.drawable.icon_checked);
        } else {
            mIvCheck.setImageResource(R.drawable.icon_uncheck);
        }
    }

    /**
     * Fills the phone and password fields from the "phone;password" string that the matching
     * gotoWeb method saved for this login type, and clears the code field. For example, "u;p"
     * gives phone "u" and password "p".
     */
    public void showLoginType(int index) {
        switch (index) {
            case 0:
                String usernameDsm = SpUtil.getStr(SpConstant.ACCOUNT_STU);
                if (!TextUtils.isEmpty(usernameDsm)) {
                    mEtPhone.setText(usernameDsm.split(";")[0]);
                    // A stored value with nothing after the ";" (for example "u;") splits into one
                    // element, so index 1 throws; the catch leaves the password field unchanged
                    // instead of crashing.
                    try {
                        mEtPassword.setText(usernameDsm.split(";")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The code field is always cleared, because codes are single use and are never
                    // stored.
                    mEtCode.setText("");
                } else {
                    mEtPhone.setText("");
                    mEtPassword.setText("");
                    mEtCode.setText("");
                }
                break;
            case 1:
                String usernameJl = SpUtil.getStr(SpConstant.ACCOUNT_JL);
                if (!TextUtils.isEmpty(usernameJl)) {
                    mEtPhone.setText(usernameJl.split(";")[0]);
                    try {
                        mEtPassword.setText(usernameJl.split(";")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mEtCode.setText("");
                } else {
                    mEtPhone.setText("");
                    mEtPassword.setText("");
                    mEtCode.setText("");
                }
                break;
            case 2:
                String uernameJx = SpUtil.getStr(SpConstant.ACCOUNT_JX);
                if (!TextUtils.isEmpty(uernameJx)) {
                    mEtPhone.setText(uernameJx.split(";")[0]);
                    try {
                        mEtPassword.setText(uernameJx.split(";")[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mEtCode.setText("");
                } else {
                    mEtPhone.setText("");
                    mEtPassword.setText("");
                    mEtCode.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading indicator here; every callback on the request chain is responsible for
     * dismissing it.
     */
    public void getCode() {
        showLoading();
        int index = mSp.getSelectedIndex();
        switch (index) {
            case 0:
                sendCode(mEtPhone.getText().toString());
                break;
            case 1:
                sendCode(mEtPhone.getText().toString());
                break;
            case 2:
                // School login (index 2) takes a username rather than a phone, so the phone is
                // looked up first and sendCode runs from getPhone's callback.
                getPhone();
                break;
            default:
                break;
        }
    }

    /**
     * Requests an SMS code for the given phone; a reply with ret 1 counts as success and starts
     * the cooldown timer.
     */
    public void sendCode(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        OkGo.<String>post("https://app.service-a.example/jxgl/Apph5/App/method/sendCode")
                .tag(this)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoading();
                        try {
                            SendCodeResponse sendCodeResponse = gson.fromJson(response.body(), SendCodeResponse.class);
                            // Any ret other than 1 shows the server's message; a body that does
                            // not parse as JSON falls into the catch and shows the network-error
                            // toast.
                            if (sendCodeResponse.getRet() != 1) {
                                toast(sendCodeResponse.getMessage());
                            } else {
                                toast("验证码已发送到" + AppUtil.changPhoneNumber(phone) + "，请注意查收");
                                timer.start();
                            }
                        } catch (Exception e) {
                            toast("网络异常，请稍后再试");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissLoading();
                        toast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Looks up the phone bound to the typed username and then forwards it to sendCode.
     */
    public void getPhone() {
        Map<String, String> params = new HashMap<>();
        params.put("username", mEtPhone.getText().toString());
        OkGo.<String>post("https://app.service-a.example/jxgl/Apph5/App/method/getPhone")
                .tag(this)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            GetPhoneResponse getPhoneResponse = gson.fromJson(response.body(), GetPhoneResponse.class);
                            // On failure the loading indicator is dismissed here; on success it
                            // stays up, because sendCode's callback dismisses it.
                            if (getPhoneResponse.getRet() != 1) {
                                dismissLoading();
                                toast(getPhoneResponse.getMessage());
                            } else {
                                sendCode(getPhoneResponse.getPhone());
                            }
                        } catch (Exception e) {
                            dismissLoading();
                            toast("网络异常，请稍后再试");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissLoading();
                        toast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Checks the inputs in order (phone, code, then agreement) and shows only the first problem.
     * The password field is not required for this code-based login.
     */
    public void onLogin() {
        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            toast("您还未填写手机号");
        } else if (TextUtils.isEmpty(mEtCode.getText().toString())) {
            toast("您还未填写验证码");
        } else if (mIvCheck.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_uncheck).getConstantState())) {
            toast("您还未同意用户协议与隐私政策");
        } else {
            login();
        }
    }

    public void onRegister() {
        startActivity(RegisterActivity.class);
    }

    /**
     * Chooses the endpoint and extra parameters by login type: index 0 sends device type and ID to
     * the student endpoint, index 1 uses the coach endpoint with no device fields, and index 2
     * uses the school endpoint with device type only.
     */
    public void login() {
        Map<String, String> params = new HashMap<>();
        params.put("username", mEtPhone.getText().toString());
        params.put("code", mEtCode.getText().toString());
        String url = "https://app.service-a.example/jxgl/Apph5/App/method/stulogin202104";
        switch (mSp.getSelectedIndex()) {
            case 0:
                params.put("device_type", "1");
                params.put("device_id", AppUtil.getDeviceId());
                break;
            case 1:
                url = "https://app.service-a.example/jxgl/Apph5/App/method/jllogin202104";
                break;
            case 2:
                url = "https://app.service-a.example/jxgl/Apph5/App/method/jxlogin202104";
                params.put("device_type", "1");
                break;
            default:
                break;
        }
        showLoading();
        OkGo.<String>post(url)
                .tag(this)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The reply is parsed by the spinner index at reply time, so it
                            // matches the URL chosen above only while the selection is unchanged.
                            switch (mSp.getSelectedIndex()) {
                                case 0:
                                    StuLoginResponse stuLoginResponse = gson.fromJson(response.body(), StuLoginResponse.class);
                                    if (stuLoginResponse.getRet() == 1) {
                                        // The student login data is stored before either branch,
                                        // because both home() and gotoWebStu read dm, stuid and
                                        // token back from InfoController.
                                        InfoController.getInstance().setStuLoginResponse(stuLoginResponse);
                                        // A dialog flag of "1" shows the update dialog before
                                        // entering home. Its cancel listener in showUpdateDialog
                                        // then continues to home(), which is why the loading
                                        // indicator is dismissed only on this branch.
                                        if ("1".equals(stuLoginResponse.getInfo().getDialog())) {
                                            dismissLoading();
                                            UpdateAppBean updateAppBean = new UpdateAppBean();
                                            updateAppBean
                                                    //设置 apk 下载地址
                                                    .setApkFileUrl(stuLoginResponse.getInfo().getPath())
                                                    //设置是否显示更新对话框 比如 可以从服务器获取更新配置 再决定是否弹出更新弹窗 参数为:"Yes","No"
                                                    .setUpdate(AppUtil.getVerName().equals(stuLoginResponse.getInfo().getVersion()) ? "No" : "Yes")
                                                    //设置新版本的 versionName
                                                    .setNewVersion(stuLoginResponse.getInfo().getVersion())
                                                    .setApkFileUrl(stuLoginResponse.getInfo().getPath())
                                                    //发布更新的描述信息
                                                    .setUpdateLog(stuLoginResponse.getInfo().getDescription())
                                                    //设置主动更新还是被动更新
                                                    .setConstraint(false);
                                            showUpdateDialog(updateAppBean);
                                        } else {
                                            // The loading indicator stays up here; home's callback
                                            // dismisses it.
                                            home();
                                        }
                                    } else {
                                        dismissLoading();
                                        toast(stuLoginResponse.getMessage());
                                    }
                                    break;
                                case 1:
                                    JlLoginResponse jlLoginResponse = gson.fromJson(response.body(), JlLoginResponse.class);
                                    if (jlLoginResponse.getRet() == 1) {
                                        InfoController.getInstance().setJlLoginResponse(jlLoginResponse);
                                        // A coach bound to several schools picks one in
                                        // ChooseJxActivity, which receives the type (1) and
                                        // username. Exactly one school skips that screen and calls
                                        // chooseJx directly, and an empty list shows a not-bound
                                        // message.
                                        if (jlLoginResponse.getInfo().size() > 1) {
                                            dismissLoading();
                                            Intent intent = new Intent(LoginActivity.this, ChooseJxActivity.class);
                                            intent.putExtra("type", 1);
                                            intent.putExtra("username", mEtPhone.getText().toString());
                                            startActivity(intent);
                                        } else if (jlLoginResponse.getInfo().size() == 1) {
                                            chooseJx(jlLoginResponse.getInfo().get(0));
                                        } else {
                                            dismissLoading();
                                            toast("该账号未绑定驾校");
                                        }
                                    } else {
                                        dismissLoading();
                                        toast(jlLoginResponse.getMessage());
                                    }
                                    break;
                                case 2:
                                    // Follows the same rules as the coach case, but sends type 2
                                    // to the chooser.
                                    JxLoginResponse jxLoginResponse = gson.fromJson(response.body(), JxLoginResponse.class);
                                    if (jxLoginResponse.getRet() == 1) {
                                        InfoController.getInstance().setJxLoginResponse(jxLoginResponse);
                                        if (jxLoginResponse.getInfo().size() > 1) {
                                            dismissLoading();
                                            Intent intent = new Intent(LoginActivity.this, ChooseJxActivity.class);
                                            intent.putExtra("type", 2);
                                            intent.putExtra("username", mEtPhone.getText().toString());
                                            startActivity(intent);
                                        } else if (jxLoginResponse.getInfo().size() == 1) {
                                            chooseJx(jxLoginResponse.getInfo().get(0));
                                        } else {
                                            dismissLoading();
                                            toast("该账号未绑定驾校");
                                        }
                                    } else {
                                        dismissLoading();
                                        toast(jxLoginResponse.getMessage());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoading();
                            toast("网络异常，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissLoading();
                        toast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Confirms the chosen school. Index 1 adds coachid to the coach endpoint, and index 2 switches
     * to the school endpoint without coachid.
     */
    public void chooseJx(JxInfo info) {
        String url = "https://app.service-a.example/jxgl/Apph5/App/method/jlchoiceSchool2020";
        Map<String, String> params = new HashMap<>();
        params.put("dm", info.getDm());
        params.put("device_type", "1");
        params.put("device_id", AppUtil.getDeviceId());
        params.put("username", mEtPhone.getText().toString());
        params.put("token", info.getToken());
        switch (mSp.getSelectedIndex()) {
            case 1:
                params.put("coachid", info.getCoachid());
                break;
            case 2:
                url = "https://app.service-a.example/jxgl/Apph5/App/method/jxchoiceSchool202104";
                break;
            default:
                break;
        }
        OkGo.<ChooseJxResponse>post(url)
                .tag(this)
                .params(params, true)
                .execute(new JsonCallback<ChooseJxResponse>() {
                    @Override
                    public void onSuccess(Response<ChooseJxResponse> response) {
                        if (response.body().getRet() == 1) {
                            // The token from the login reply is copied into the returned info,
                            // because home(info) and gotoWebJl or gotoWebJx read the token from
                            // it.
                            response.body().getInfo().setToken(info.getToken());
                            // Posting the event, rather than calling home directly, routes this
                            // result through onEvent, which stores it and decides on the update
                            // dialog; the loading indicator stays up for that step.
                            EventBusUtil.post(MessageConstant.CHOOSE_JX, response.body().getInfo());
                        } else {
                            dismissLoading();
                            toast(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<ChooseJxResponse> response) {
                        super.onError(response);
                        dismissLoading();
                        toast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Checks student access to the web home using the dm and stuid stored by login, so it must run
     * after setStuLoginResponse.
     */
    public void home() {
        Map<String, String> params = new HashMap<>();
        params.put("dm", InfoController.getInstance().getStuLoginResponse().getInfo().getDm());
        params.put("stuid", InfoController.getInstance().getStuLoginResponse().getInfo().getStuid());
        OkGo.<String>post("https://web.service-b.example/jxgl/Appstu5/index2020")
                .tag(this)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoading();
                        try {
                            DsmResponse dsmResponse = gson.fromJson(response.body(), DsmResponse.class);
                            // A JSON reply with ret other than 1 shows its message.
                            if (dsmResponse.getRet() != 1) {
                                toast(dsmResponse.getMessage());
                            }
                        } catch (Exception e) {
                            // 返回的不是 JSON 时视为可进入首页
                            gotoWebStu();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissLoading();
                        toast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * The coach and school counterpart of home(): it posts dm, token and a username taken from
     * AppUtil rather than from the phone field, and adds coachid only for index 1.
     */
    public void home(ChooseJxInfo info) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("dm", info.getDm());
        params.put("username", AppUtil.getUsername());
        params.put("token", info.getToken());
        String url = "https://web.service-b.example/index.php/jxgl/Appjl5/index2020";
        switch (mSp.getSelectedIndex()) {
            case 1:
                params.put("coachid", info.getCoachid());
                break;
            case 2:
                url = "https://web.service-b.example/jxgl/Appjx5/index2020";
                break;
            default:
                break;
        }
        OkGo.<String>post(url)
                .tag(this)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoading();
                        // The same rule as the student home applies: a non-JSON body counts as
                        // success and opens the web screen for the current login type.
                        switch (mSp.getSelectedIndex()) {
                            case 1:
                                try {
                                    DsmResponse dsmResponse = gson.fromJson(response.body(), DsmResponse.class);
                                    if (dsmResponse.getRet() != 1) {
                                        toast(dsmResponse.getMessage());
                                    }
                                } catch (Exception e) {
                                    gotoWebJl();
                                }
                                break;
                            case 2:
                                try {
                                    DsmResponse dsmResponse = gson.fromJson(response.body(), DsmResponse.class);
                                    if (dsmResponse.getRet() != 1) {
                                        toast(dsmResponse.getMessage());
                                    }
                                } catch (Exception e) {
                                    gotoWebJx();
                                }
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismissLoading();
                        toast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Shows the update prompt built from the login or school data. Cancelling it resumes the
     * login: index 0 goes to home(), and indices 1 and 2 go to home(info) with the school stored
     * by onEvent before this dialog was shown.
     */
    private void showUpdateDialog(UpdateAppBean updateAppBean) {
        UpdateAppManager updateAppManager = new UpdateAppManager.Builder()
                .setActivity(this)
                .setIgnoreDefParams(true)
                .setUpdateUrl(updateAppBean.getApkFileUrl())
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                        // Loading is shown again because the callers dismissed it before opening
                        // the dialog.
                        showLoading();
                        switch (mSp.getSelectedIndex()) {
                            case 0:
                                home();
                                break;
                            case 1:
                            case 2:
                                home(InfoController.getInstance().getJxInfo());
                                break;
                            default:
                                break;
                        }
                    }
                })
                .build();
        updateAppManager.setUpdateDataBean(updateAppBean);
        updateAppManager.showDialogFragment();
    }

    /**
     * Completes a student login. It saves the type and "phone;password" so showLoginType can
     * refill the form next time, then builds the web URL from path segments. For example, dm A1,
     * stuid 7, token t and username u give ".../index2020/dm/A1/stuid/7/token/t/username/u".
     */
    public void gotoWebStu() {
        SpUtil.putInt(SpConstant.LOGIN_TYPE, 0);
        SpUtil.putStr(SpConstant.ACCOUNT_STU, mEtPhone.getText().toString() + ";" + mEtPassword.getText().toString());
        String url = "https://web.service-b.example/jxgl/Appstu5/index2020" + "/dm/" + InfoController.getInstance().getStuLoginResponse().getInfo().getDm()
                + "/stuid/" + InfoController.getInstance().getStuLoginResponse().getInfo().getStuid()
                + "/token/" + InfoController.getInstance().getStuLoginResponse().getInfo().getToken()
                + "/username/" + mEtPhone.getText().toString();
        // The same four values are also saved as a JSON map alongside the URL, so both forms stay
        // in preferences for the next screen.
        Map<String, String> params = new HashMap<>();
        params.put("dm", InfoController.getInstance().getStuLoginResponse().getInfo().getDm());
        params.put("stuid", InfoController.getInstance().getStuLoginResponse().getInfo().getStuid());
        params.put("token", InfoController.getInstance().getStuLoginResponse().getInfo().getToken());
        params.put("username", mEtPhone.getText().toString());
        SpUtil.putStr(SpConstant.MAIN_URL, url);
        SpUtil.putStr(SpConstant.MAIN_PARAM, gson.toJson(params));
        SpUtil.putBoolean(SpConstant.LOGIN_SUCCESS, true);
        // The login screen is finished, so Back from the web screen does not return here.
        startActivityFinish(WebActivity.class);
    }

    /**
     * Completes a coach login: it saves type 1 and the account, then builds the URL and parameters
     * from the school info in InfoController, including coachid.
     */
    public void gotoWebJl() {
        SpUtil.putInt(SpConstant.LOGIN_TYPE, 1);
        SpUtil.putStr(SpConstant.ACCOUNT_JL, mEtPhone.getText().toString() + ";" + mEtPassword.getText().toString());
        SpUtil.putBoolean(SpConstant.LOGIN_SUCCESS, true);
        String url = "https://web.service-b.example/index.php/jxgl/Appjl5/index2020" + "/dm/" + InfoController.getInstance().getJxInfo().getDm()
                + "/coachid/" + InfoController.getInstance().getJxInfo().getCoachid()
                + "/token/" + InfoController.getInstance().getJxInfo().getToken()
                + "/username/" + mEtPhone.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("dm", InfoController.getInstance().getJxInfo().getDm());
        params.put("coachid", InfoController.getInstance().getJxInfo().getCoachid());
        params.put("token", InfoController.getInstance().getJxInfo().getToken());
        params.put("username", mEtPhone.getText().toString());
        SpUtil.putStr(SpConstant.MAIN_URL, url);
        SpUtil.putStr(SpConstant.MAIN_PARAM, gson.toJson(params));
        startActivityFinish(WebActivity.class);
    }

    /**
     * Completes a school login, the same as the coach version but without coachid and with type 2.
     */
    public void gotoWebJx() {
        SpUtil.putInt(SpConstant.LOGIN_TYPE, 2);
        SpUtil.putStr(SpConstant.ACCOUNT_JX, mEtPhone.getText().toString() + ";" + mEtPassword.getText().toString());
        SpUtil.putBoolean(SpConstant.LOGIN_SUCCESS, true);
        String url = "https://web.service-b.example/jxgl/Appjx5/index2020" + "/dm/" + InfoController.getInstance().getJxInfo().getDm()
                + "/token/" + InfoController.getInstance().getJxInfo().getToken()
                + "/username/" + mEtPhone.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("dm", InfoController.getInstance().getJxInfo().getDm());
        params.put("token", InfoController.getInstance().getJxInfo().getToken());
        params.put("username", mEtPhone.getText().toString());
        SpUtil.putStr(SpConstant.MAIN_URL, url);
        SpUtil.putStr(SpConstant.MAIN_PARAM, gson.toJson(params));
        startActivityFinish(WebActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    /**
     * Routes clicks for the agreement toggle, the code button, login, register and the privacy
     * page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_prol_check:
                // Toggles the agreement by flipping the image and storing the matching preference,
                // so the two always agree.
                if (mIvCheck.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.icon_checked).getConstantState())) {
                    SpUtil.putBoolean(SpConstant.AGREE_PROL, false);
                    mIvCheck.setImageResource(R.drawable.icon_uncheck);
                } else {
                    SpUtil.putBoolean(SpConstant.AGREE_PROL, true);
                    mIvCheck.setImageResource(R.drawable.icon_checked);
                }
                break;
            case R.id.tv_get:
                getCode();
                break;
            case R.id.tv_login:
                onLogin();
                break;
            case R.id.tv_register:
                onRegister();
                break;
            case R.id.tv_prol:
                // The privacy page opens in WebActivity through the "url" extra, without finishing
                // this screen.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://web.service-b.example/jxgl/Yinsi/index");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a non-cancelable agreement dialog whose buttons report the choice only through
     * events, which onEvent turns into the preference and the checkbox image.
     */
    public void showProlDlg() {
        View dlgView = LayoutInflater.from(this).inflate(R.layout.dlg_prol, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        AlertDialog dlg = builder.create();
        dlg.show();
        // The content view is set after show(), so the dialog's own layout, which is installed
        // while it is shown, does not replace it.
        dlg.getWindow().setContentView(dlgView);
        TextView tvTip = dlgView.findViewById(R.id.tv_tip);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.tip_prol));
        // 提示文字中协议名称的部分可点击
        spannableString.setSpan(new ProlClickText(LoginActivity.this), 43, 62,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the clickable span would not receive taps.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvTip.setText(spannableString);
        dlgView.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(MessageConstant.PROL_DISAGREE);
                dlg.dismiss();
            }
        });

        dlgView.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(MessageConstant.PROL_AGREE);
                dlg.dismiss();
            }
        });
    }

    /**
     * Handles school confirmation and agreement events, after letting BaseActivity handle the
     * event first.
     */
    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        switch (event.getId()) {
            case MessageConstant.CHOOSE_JX:
                ChooseJxInfo chooseJxInfo = (ChooseJxInfo) event.getData();
                // The chosen school is stored first, because the update dialog's cancel path and
                // gotoWebJl and gotoWebJx read it from InfoController.
                InfoController.getInstance().setJxInfo(chooseJxInfo);
                // The update decision works as in the student login: the dialog is shown with "No"
                // when the installed version name equals the server's, and "Yes" otherwise.
                if ("1".equals(chooseJxInfo.getDialog())) {
                    dismissLoading();
                    UpdateAppBean updateAppBean = new UpdateAppBean();
                    updateAppBean
                            //设置 apk 下载地址
                            .setApkFileUrl(chooseJxInfo.getPath())
                            //设置是否显示更新对话框 比如 可以从服务器获取更新配置 再决定是否弹出更新弹窗 参数为:"Yes","No"
                            .setUpdate(AppUtil.getVerName().equals(chooseJxInfo.getVersion()) ? "No" : "Yes")
                            //设置新版本的 versionName
                            .setNewVersion(chooseJxInfo.getVersion())
                            .setApkFileUrl(chooseJxInfo.getPath())
                            //发布更新的描述信息
                            .setUpdateLog(chooseJxInfo.getDescription())
                            //设置主动更新还是被动更新
                            .setConstraint(false);
                    showUpdateDialog(updateAppBean);
                } else {
                    // Without a dialog flag, home(info) shows the loading indicator again and
                    // checks access.
                    home(chooseJxInfo);
                }
                break;
            case MessageConstant.PROL_AGREE:
                // Both agreement events update the preference and the image together, so onLogin's
                // image check matches what is stored.
                SpUtil.putBoolean(SpConstant.AGREE_PROL, true);
                mIvCheck.setImageResource(R.drawable.icon_checked);
                break;
            case MessageConstant.PROL_DISAGREE:
                SpUtil.putBoolean(SpConstant.AGREE_PROL, false);
                mIvCheck.setImageResource(R.drawable.icon_uncheck);
                break;
        }
    }

}
