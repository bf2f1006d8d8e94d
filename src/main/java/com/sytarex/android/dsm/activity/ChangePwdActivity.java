/*
 * Lets the signed-in user change their password for the current login type. The login type is an
 * int read from the LOGIN_TYPE preference: 0, 1 or 2. It is read three times, in initView, in
 * confirm and again when the response arrives, so all three reads must agree. initView shows the
 * account part of the saved entry for that type. confirm checks the three fields and posts the old
 * and new password with identity fields from InfoController. On a server ret of 1 it rewrites the
 * saved entry with the new password and closes.
 */
package com.sytarex.android.dsm.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sytarex.android.dsm.R;
import com.sytarex.android.dsm.constant.SpConstant;
import com.sytarex.android.dsm.controller.InfoController;
import com.sytarex.android.dsm.entity.DsmResponse;
import com.sytarex.android.dsm.util.SpUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends BaseActivity {
    private EditText mEtConfirmPassword;
    private EditText mEtNewPassword;
    private EditText mEtOldPassword;
    private TextView mTvAccount;

    @Override
    public void initView() {
        this.mTvAccount = (TextView) findViewById(R.id.tv_account);
        this.mEtOldPassword = (EditText) findViewById(R.id.et_old_password);
        this.mEtNewPassword = (EditText) findViewById(R.id.et_new_password);
        this.mEtConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        // Saved accounts are stored as "account;password"
        switch (SpUtil.getInt(SpConstant.LOGIN_TYPE, 0)) {
            // Types 0, 1 and 2 read the ACCOUNT_STU, ACCOUNT_JL and ACCOUNT_JX entries. Any other
            // type leaves the account view as the layout set it.
            case 0:
                String acount = SpUtil.getStr(SpConstant.ACCOUNT_STU);
                if (!TextUtils.isEmpty(acount)) {
                    // Only the part before the first semicolon is shown. For example, "abc;123"
                    // displays "abc", and a value with no semicolon is shown whole.
                    this.mTvAccount.setText(acount.split(";")[0]);
                    return;
                }
                return;
            case 1:
                String acount2 = SpUtil.getStr(SpConstant.ACCOUNT_JL);
                if (!TextUtils.isEmpty(acount2)) {
                    this.mTvAccount.setText(acount2.split(";")[0]);
                    return;
                }
                return;
            case 2:
                String acount3 = SpUtil.getStr(SpConstant.ACCOUNT_JX);
                if (!TextUtils.isEmpty(acount3)) {
                    this.mTvAccount.setText(acount3.split(";")[0]);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Only finishes the screen and sends nothing.
     */
    public void close(View view) {
        finish();
    }

    public void confirm(View view) {
        // Every field is trimmed before the check, so input made only of spaces counts as empty.
        // The checks run in order, and only the first failing one shows a message.
        if (TextUtils.isEmpty(this.mEtOldPassword.getText().toString().trim())) {
            toast("您还未填写旧密码");
        } else if (TextUtils.isEmpty(this.mEtNewPassword.getText().toString().trim())) {
            toast("您还未填写新密码");
        } else if (TextUtils.isEmpty(this.mEtConfirmPassword.getText().toString().trim())) {
            toast("您还未填写确认密码");
        } else if (!this.mEtNewPassword.getText().toString().trim().equals(this.mEtConfirmPassword.getText().toString().trim())) {
            toast("新密码与确认密码不相同，请确认");
        } else {
            Map<String, String> params = new HashMap<>();
            // The trimmed values are sent, and the same trimmed new password is what gets saved on
            // success.
            params.put("oldpwd", this.mEtOldPassword.getText().toString().trim());
            params.put("newpwd", this.mEtNewPassword.getText().toString().trim());
            // Type 0, and any type outside 0 to 2, posts to this default endpoint. For an unknown
            // type only oldpwd and newpwd are sent.
            String url = "https://api.school.example/jxgl/Apph5/App/method/stueditpwd";
            switch (SpUtil.getInt(SpConstant.LOGIN_TYPE, 0)) {
                case 0:
                    params.put("dm", InfoController.getInstance().getStuLoginResponse().getInfo().getDm());
                    params.put("stuid", InfoController.getInstance().getStuLoginResponse().getInfo().getStuid());
                    break;
                case 1:
                    params.put("dm", InfoController.getInstance().getJxInfo().getDm());
                    params.put("coachid", InfoController.getInstance().getJxInfo().getCoachid());
                    url = "https://api.school.example/jxgl/Apph5/App/method/jlxgpwd";
                    break;
                case 2:
                    params.put("dm", InfoController.getInstance().getJxInfo().getDm());
                    // Type 2 identifies the user by the account text shown on screen. It therefore
                    // relies on initView having found a saved ACCOUNT_JX entry.
                    params.put("username", this.mTvAccount.getText().toString());
                    url = "https://api.school.example/jxgl/Apph5/App/method/jxxxpwd/";
                    break;
            }
            // The loading indicator shown here is dismissed in both onSuccess and onError.
            showLoading();
            OkGo.<String>post(url).tag(this).params(params, true).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    ChangePwdActivity.this.dismissLoading();
                    // The raw body is parsed with the activity's gson into a DsmResponse. A ret of
                    // 1 means success; for any other ret the server's message is shown and the
                    // screen stays open.
                    DsmResponse dsmResponse = ChangePwdActivity.this.gson.fromJson(response.body(), DsmResponse.class);
                    if (dsmResponse.getRet() == 1) {
                        switch (SpUtil.getInt(SpConstant.LOGIN_TYPE, 0)) {
                            case 0:
                                // The entry is rebuilt as the displayed account, then ";", then
                                // the trimmed new password. The next screen reading it therefore
                                // sees the new password in the same format that initView splits.
                                SpUtil.putStr(SpConstant.ACCOUNT_STU, ChangePwdActivity.this.mTvAccount.getText().toString() + ";" + ChangePwdActivity.this.mEtNewPassword.getText().toString().trim());
                                break;
                            case 1:
                                SpUtil.putStr(SpConstant.ACCOUNT_JL, ChangePwdActivity.this.mTvAccount.getText().toString() + ";" + ChangePwdActivity.this.mEtNewPassword.getText().toString().trim());
                                break;
                            case 2:
                                SpUtil.putStr(SpConstant.ACCOUNT_JX, ChangePwdActivity.this.mTvAccount.getText().toString() + ";" + ChangePwdActivity.this.mEtNewPassword.getText().toString().trim());
                                break;
                        }
                        ChangePwdActivity.this.toast("密码修改成功");
                        ChangePwdActivity.this.finish();
                        return;
                    }
                    ChangePwdActivity.this.toast(dsmResponse.getMessage());
                }

                @Override
                public void onError(Response<String> response) {
                    // On a failed request the loading indicator is cleared and a generic network
                    // error message is shown. The saved entry is left unchanged.
                    super.onError(response);
                    ChangePwdActivity.this.dismissLoading();
                    ChangePwdActivity.this.toast("网络异常，请稍后再试");
                }
            });
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_change_pwd;
    }
}
