/*
 * Runs a registration screen: the user picks a role from a three-entry spinner, fills in school,
 * name, phone and SMS code, and must have the agreement box ticked before the form is posted. The
 * agreement state lives both in a preference and in the check icon's drawable, and every place
 * that reads or flips it keeps the two in step. Requesting a code starts a 60-second lockout on
 * the get button. A CHOOSE_JX event stores the chosen school info, then either shows an update
 * dialog or goes straight to the role-specific home request. Cancelling that dialog also leads to
 * the home request.
 */
package com.sytarex.android.dsm.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.sytarex.android.dsm.entity.DsmResponse;
import com.sytarex.android.dsm.entity.MessageEvent;
import com.sytarex.android.dsm.entity.RegisterResponse;
import com.sytarex.android.dsm.entity.SendCodeResponse;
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

/**
 * Uses itself as the click listener for the get-code, submit, agreement-toggle and agreement-link
 * views, dispatching on view id in onClick.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Spinner labels in fixed order, because the selected index is used directly as the role
     * number and as the branch selector in the home and update-dialog paths.
     */
    private List<String> loginTypeLit;
    private ImageView mIvCheck;
    private NiceSpinner mSp;
    private EditText mEtJx;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvGet;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        // The insertion order of these three labels fixes the indexes 0, 1 and 2 that the rest of
        // the class switches on.
        loginTypeLit = new ArrayList<>();
        loginTypeLit.add("学员");
        loginTypeLit.add("教练");
        loginTypeLit.add("驾校");

        mIvCheck = (ImageView) findViewById(R.id.iv_check);
        mSp = (NiceSpinner) findViewById(R.id.sp);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtJx = (EditText) findViewById(R.id.et_jx);
        mEtCode = (EditText) findViewById(R.id.et_code);

        mSp.attachDataSource(loginTypeLit);
        mSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

            }
        });

        mTvGet = (TextView) findViewById(R.id.tv_get);
        mTvGet.setOnClickListener(this);

        findViewById(R.id.tv_login).setOnClickListener(this);

        findViewById(R.id.ll_prol_check).setOnClickListener(this);
        findViewById(R.id.tv_prol).setOnClickListener(this);

        // Defaults to the checked icon when the preference has never been written, so a fresh
        // install starts with the agreement ticked.
        mIvCheck.setImageResource(SpUtil.getBoolean(SpConstant.AGREE_PROL, true) ? R.drawable.icon_checked : R.drawable.icon_uncheck);
    }

    /**
     * Shows the loading state before the request, and the callbacks in sendCode dismiss it on both
     * success and error.
     */
    public void getCode() {
        showLoading();
        sendCode(mEtPhone.getText().toString());
    }

    /**
     * Ticks once a second for 60 seconds, keeping the get button disabled and grey until onFinish
     * restores it; it is only started after the server reports a successful send.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division plus one makes the label count from 60 down to 1: at 59400 ms left
            // it shows 59 + 1 = "60S", at 400 ms it shows "1S". The numeric addition happens
            // before the string concatenation because the expression is evaluated left to right.
            mTvGet.setText(millisUntilFinished / 1000 + 1 + "S");
            mTvGet.setEnabled(false);
            mTvGet.setBackground(getResources().getDrawable(R.drawable.border_gray_2dp));
            mTvGet.setTextColor(getResources().getColor(R.color.gray));
        }

        @Override
        public void onFinish() {
            mTvGet.setText("获取");
            mTvGet.setEnabled(true);
            mTvGet.setBackground(getResources().getDrawable(R.drawable.border_blue_2dp));
            mTvGet.setTextColor(getResources().getColor(R.color.blue));
        }
    };

    /**
     * The phone is sent as typed, with no format check. The reply is parsed by hand so that a body
     * that is not valid JSON falls into the catch and shows the generic network message instead of
     * crashing.
     */
    public void sendCode(final String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);

        OkGo.<String>post("https://sms.example/jxgl/Apph5/App/method/sendCode")
                .tag(this)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoading();
                        try {
                            SendCodeResponse sendCodeResponse =
                                    gson.fromJson(response.body(), SendCodeResponse.class);
                            // Any ret other than 1 is treated as a failure and the server's
                            // message is shown; the countdown only starts on 1.
                            if (sendCodeResponse.getRet() != 1) {
                                toast(sendCodeResponse.getMessage());
                            } else {
                                // The phone number is passed through AppUtil.changPhoneNumber
                                // before being shown in the confirmation toast.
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
     * Checks school, name, phone and code in that order and stops at the first empty one, so only
     * one toast appears per tap; the agreement is checked last.
     */
    public void onLogin() {

        if (TextUtils.isEmpty(mEtJx.getText().toString())) {
            toast("您还未填写驾校");
            return;
        }
        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            toast("您还未填写名称");
            return;
        }
        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            toast("您还未填写手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtCode.getText().toString())) {
            toast("您还未填写验证码");
            return;
        }
        // The agreement is read from the icon rather than the preference, by comparing the
        // drawable's constant state with that of the unchecked resource; any change to how the
        // icon is set must keep these resources in step.
        if (mIvCheck.getDrawable().getConstantState().equals(
                getResources().getDrawable(R.drawable.icon_uncheck).getConstantState())) {
            toast("您还未同意用户协议与隐私政策");
            return;
        }

        login();
    }

    /**
     * Must only be reached through onLogin, which has already ensured that none of the fields are
     * empty.
     */
    public void login() {
        Map<String, String> params = new HashMap<>();
        params.put("jxname", mEtJx.getText().toString());
        // The role is the spinner index plus one, so the three entries send "1", "2" and "3";
        // selecting the third entry (index 2) sends "3".
        params.put("role", "" + (mSp.getSelectedIndex() + 1));
        params.put("name", mEtName.getText().toString());
        params.put("tel", mEtPhone.getText().toString());
        params.put("code", mEtCode.getText().toString());

        showLoading();

        OkGo.<RegisterResponse>post("https://portal.example/jxgl/Apph5/App/method/reg")
                .tag(this)
                .params(params, true)
                .execute(new JsonCallback<RegisterResponse>() {
                    @Override
                    public void onSuccess(Response<RegisterResponse> response) {
                        dismissLoading();
                        // The server message is shown in both branches; only ret == 1 closes the
                        // screen.
                        if (response.body().getRet() == 1) {
                            toast(response.body().getMessage());
                            finish();
                        } else {
                            toast(response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<RegisterResponse> response) {
                        super.onError(response);
                        dismissLoading();
                        toast("网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Requires the student login response in InfoController to be populated, because dm and stuid
     * are read from it without null checks.
     */
    public void home() {
        Map<String, String> params = new HashMap<>();
        params.put("dm", InfoController.getInstance().getStuLoginResponse().getInfo().getDm());
        params.put("stuid", InfoController.getInstance().getStuLoginResponse().getInfo().getStuid());

        OkGo.<String>post("https://portal.example/jxgl/Appstu5/index2020")
                .tag(this)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoading();
                        try {
                            DsmResponse dsmResponse = gson.fromJson(response.body(), DsmResponse.class);
                            // ret == 1 produces no visible action here; a body that does not parse
                            // as DsmResponse goes to gotoWebStu instead.
                            if (dsmResponse.getRet() != 1) {
                                toast(dsmResponse.getMessage());
                            }
                        } catch (Exception e) {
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

    public void gotoWebStu() {

    }

    /**
     * The request is chosen by spinner index: index 0 and index 1 post to the default URL, index 1
     * also adds coachid, and index 2 swaps in the other URL without coachid.
     */
    public void home(ChooseJxInfo info) {

        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("dm", info.getDm());
        params.put("username", AppUtil.getUsername());
        params.put("token", info.getToken());

        String url = "https://portal.example/index.php/jxgl/Appjl5/index2020";
        switch (mSp.getSelectedIndex()) {
            case 1:
                params.put("coachid", info.getCoachid());
                break;
            case 2:
                url = "https://portal.example/jxgl/Appjx5/index2020";
                break;
        }

        OkGo.<String>post(url)
                .tag(this)
                .params(params, true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissLoading();

                        // The spinner index is read again when the response arrives, not captured
                        // when the request is sent, so it reflects whatever is selected at that
                        // moment. Index 0 has no branch here, so its response only dismisses the
                        // loading state.
                        switch (mSp.getSelectedIndex()) {
                            case 1:
                                try {
                                    DsmResponse dsmResponse = gson.fromJson(response.body(), DsmResponse.class);
                                    if (dsmResponse.getRet() != 1) {
                                        toast(dsmResponse.getMessage());
                                    }
                                } catch (Exception e) {
                                    // As in the student path, a body that fails to parse as
                                    // DsmResponse triggers the web branch, and a parsed ret other
                                    // than 1 shows the server message.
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

    public void gotoWebJl() {

    }

    public void gotoWebJx() {

    }

    /**
     * Builds the update dialog for the given bean and uses OkGoUpdateHttpUtil as its network
     * layer. The library's default request parameters are switched off with
     * setIgnoreDefParams(true).
     */
    private void showUpdateDialog(UpdateAppBean bean) {
        //绑定activity
        UpdateAppManager mUpdateAppManager = new UpdateAppManager
                .Builder()
                .setActivity(this)
                .setIgnoreDefParams(true)
                .setUpdateUrl(bean.getApkFileUrl())
                .setHttpManager(new OkGoUpdateHttpUtil())
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    // Dismissing the update notice without updating continues to the same home
                    // request that a non-dialog CHOOSE_JX event would have made. It relies on
                    // onEvent having already stored the school info in InfoController.
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                        showLoading();
                        // Index 0 takes the student home request, which reads from the stored
                        // login response; indexes 1 and 2 reuse the stored school info.
                        switch (mSp.getSelectedIndex()) {
                            case 0:
                                home();
                                break;
                            case 1:
                            case 2:
                                home(InfoController.getInstance().getJxInfo());
                                break;
                        }
                    }
                })
                .build();

        mUpdateAppManager.setUpdateDataBean(bean);
        mUpdateAppManager.showDialogFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_prol_check:
                // Flips the agreement by reading the current icon; the preference and the icon are
                // always written together so that the two stay consistent.
                if (mIvCheck.getDrawable().getConstantState().equals(
                        getResources().getDrawable(R.drawable.icon_checked).getConstantState())) {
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
            case R.id.tv_prol:
                // Opens the agreement page in WebActivity, passing the address through the "url"
                // extra.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "https://portal.example/jxgl/Yinsi/index");
                startActivity(intent);
                break;
        }
    }

    /**
     * The dialog buttons only post events. onEvent then updates the preference and the icon, so
     * this dialog holds no agreement state of its own.
     */
    public void showProlDlg() {
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_prol, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so back or an outside tap cannot close it; only the agree and disagree
        // buttons can.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();
        // The custom layout is set after show(), when the dialog's own window content has already
        // been created, so it replaces the default alert layout.
        window.setContentView(view);

        TextView mTvTip = (TextView) view.findViewById(R.id.tv_tip);

        String str = getResources().getString(R.string.tip_prol);
        SpannableString spannableStr = new SpannableString(str);

        // Clickable protocol link within the tip text
        ProlClickText clickText = new ProlClickText(this);
        // The clickable span covers characters 43 up to 62 of the tip_prol string, so it must be
        // kept in step with that string resource whenever the text changes.
        spannableStr.setSpan(clickText,
                43,
                62,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for the TextView to pass taps on to the clickable span.
        mTvTip.setMovementMethod(LinkMovementMethod.getInstance());
        mTvTip.setText(spannableStr);

        view.findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(MessageConstant.PROL_DISAGREE);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.post(MessageConstant.PROL_AGREE);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onEvent(MessageEvent event) {
        super.onEvent(event);
        switch (event.getId()) {
            case MessageConstant.PROL_DISAGREE:
                SpUtil.putBoolean(SpConstant.AGREE_PROL, false);
                mIvCheck.setImageResource(R.drawable.icon_uncheck);
                break;
            case MessageConstant.PROL_AGREE:
                SpUtil.putBoolean(SpConstant.AGREE_PROL, true);
                mIvCheck.setImageResource(R.drawable.icon_checked);
                break;
            case MessageConstant.CHOOSE_JX:

                ChooseJxInfo info = (ChooseJxInfo) event.getData();
                // Stored before branching, because the cancel path of the update dialog later
                // reads it back through getJxInfo.
                InfoController.getInstance().setJxInfo(info);

                // Only the exact string "1" shows the update dialog; any other value, including
                // null, goes straight to the home request.
                if ("1".equals(info.getDialog())) {
                    // 显示更新对话框
                    dismissLoading();

                    UpdateAppBean updateAppBean = new UpdateAppBean();

                    updateAppBean
                            .setUpdate(AppUtil.getVerName().equals(info.getVersion()) ? "No" : "Yes")
                            .setNewVersion(info.getVersion())
                            .setApkFileUrl(info.getPath())
                            .setUpdateLog(info.getDescription())
                            .setConstraint(false);

                    showUpdateDialog(updateAppBean);
                } else {
                    home(info);
                }

                break;
        }
    }
}
