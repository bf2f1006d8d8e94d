/*
 * Drives the web-shell account screens under Robolectric. It covers SMS-code login for each role,
 * picking a school when an account has two, the toasts that refuse an incomplete form,
 * registration, the update prompt at login, and changing a password. Each test works a screen
 * through AppTestBase helpers (start, type, click, settle, awaitToast). It then checks three
 * outcomes: the toast text, the next Intent started, and what SpUtil stored or the fake server
 * recorded. Before each step that waits on a server reply, ShadowToast is reset, so the awaited
 * toast can only be that step's answer and not one left over from an earlier check.
 */
package com.sytarex.android.dsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sytarex.android.dsm.activity.ChangePwdActivity;
import com.sytarex.android.dsm.activity.ChooseJxActivity;
import com.sytarex.android.dsm.activity.LoginActivity;
import com.sytarex.android.dsm.activity.LoginByCodeActivity;
import com.sytarex.android.dsm.activity.RegisterActivity;
import com.sytarex.android.dsm.activity.WebActivity;
import com.sytarex.android.dsm.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HybridAccountTest extends AppTestBase {

    @Test
    public void loginBySmsCodeForEachRole() {
        // Role index 0 is the student. The expected MAIN_URL carries school code 1001 and stuid
        // 101, and \w+ accepts whatever token the server issued.
        LoginActivity student = start(LoginActivity.class);
        assertStarts(WebActivity.class, login(student, 0, "13900000001", R.id.et_code));
        // The toast masks the middle of the number: 13900000001 is shown as 139****0001.
        assertTrue(latestToast(), latestToast().startsWith("验证码已发送到139****0001"));
        assertEquals(0, SpUtil.getInt("LOGIN_TYPE"));
        assertTrue(SpUtil.getStr("MAIN_URL"), SpUtil.getStr("MAIN_URL").matches(
                "https://web.service-b.example/jxgl/Appstu5/index2020/dm/1001/stuid/101/token/\\w+/username/13900000001"));
        assertTrue(SpUtil.getBoolean("LOGIN_SUCCESS", false));

        // a coach of one school goes straight on
        LoginActivity coach = start(LoginActivity.class);
        assertStarts(WebActivity.class, login(coach, 1, "13700000002", R.id.et_code));
        assertTrue(SpUtil.getStr("MAIN_URL").contains("/Appjl5/index2020/dm/1001/coachid/12/token/"));
        // ACCOUNT_JL stores "account;password". After a code login the part after ';' is empty, so
        // "13700000002;" is expected here, and "13900000001;654321" is expected after a password
        // change at the end of this class.
        assertEquals("13700000002;", SpUtil.getStr("ACCOUNT_JL"));

        // a school account of two schools gets the school list
        LoginActivity school = start(LoginActivity.class);
        // "zongbu" belongs to two schools, so the reply is the school list and not the home page.
        // The role and the username must travel with the Intent as extras.
        Intent list = login(school, 2, "zongbu", R.id.et_code);
        assertStarts(ChooseJxActivity.class, list);
        assertEquals(2, list.getIntExtra("type", 0));
        assertEquals("zongbu", list.getStringExtra("username"));
    }

    @Test
    public void chooseSchoolFromTheList() {
        LoginActivity login = start(LoginActivity.class);
        // The coach 13700000001 is also in two schools, so login yields the ChooseJxActivity
        // Intent. That Intent is started by hand as a separate screen.
        Intent list = login(login, 1, "13700000001", R.id.et_code);
        ChooseJxActivity choose = start(ChooseJxActivity.class, list);
        ListView rv = choose.findViewById(R.id.rv);
        // The expected string shows texts() joining each row's text with a trailing '|', listed in
        // server order.
        assertEquals("东方驾校|阳光驾校|", texts(rv));
        // Position 1 is 阳光驾校. Its school code 1002 and this coach's id 21 must then appear in
        // MAIN_URL.
        rv.performItemClick(rv.getChildAt(1), 1, 1);
        // Waiting until the list screen finishes makes sure its choice has been handed back before
        // the login screen's next start is read.
        settle(choose::isFinishing);
        // the login screen, still open, takes the chosen school and goes on to its home page
        Intent web = awaitStarted(login);
        assertStarts(WebActivity.class, web);
        assertTrue(SpUtil.getStr("MAIN_URL").contains("/dm/1002/coachid/21/"));
        // MAIN_PARAM is stored as a JSON string. It is parsed here to check that the chosen
        // school's dm was saved, not only written into the URL.
        assertEquals("1002", server.gson(SpUtil.getStr("MAIN_PARAM")).get("dm").getAsString());
    }

    @Test
    public void loginRefusals() {
        LoginActivity login = start(LoginActivity.class);
        // The checks run in form order, phone then code then agreement. Each click stops at the
        // first empty field, so the toast changes as fields are filled.
        click(login.findViewById(R.id.tv_login));
        assertEquals("您还未填写手机号", latestToast());
        type(login, R.id.et_phone, "13900000001");
        click(login.findViewById(R.id.tv_login));
        assertEquals("您还未填写验证码", latestToast());
        // The agreement box starts checked. This click unchecks it, which the stored
        // AGREE_PROL=false at the next assert confirms, and the click after that checks it again.
        click(login.findViewById(R.id.ll_prol_check));
        type(login, R.id.et_code, "1");
        click(login.findViewById(R.id.tv_login));
        assertEquals("您还未同意用户协议与隐私政策", latestToast());
        assertTrue(!SpUtil.getBoolean("AGREE_PROL", true));
        click(login.findViewById(R.id.ll_prol_check));

        // a code that was replaced by a newer one is refused
        ShadowToast.reset();
        click(login.findViewById(R.id.tv_get));
        awaitToast();
        String old = smsCode("13900000001");
        // Issuing a second code for the same number makes the one captured just before stale.
        // Typing it must then be refused by the server.
        server.issueCode("13900000001");
        type(login, R.id.et_code, old);
        ShadowToast.reset();
        click(login.findViewById(R.id.tv_login));
        awaitToast();
        assertEquals("验证码错误", latestToast());
        // A refused code must start no screen.
        assertNull(nextStarted(login));
    }

    @Test
    public void loginByCodeScreen() {
        // The "type" extra 1 picks the coach role on this screen, which LOGIN_TYPE 1 confirms at
        // the end.
        LoginByCodeActivity login = start(LoginByCodeActivity.class, new Intent().putExtra("type", 1)
                .setClassName("com.sytarex.android.dsm", LoginByCodeActivity.class.getName()));
        type(login, R.id.et_phone, "13700000002");
        click(login.findViewById(R.id.tv_get));
        awaitToast();
        assertTrue(latestToast().startsWith("验证码已发送到"));
        // The dialog shown while the code request runs must be closed once the reply arrives.
        assertFalse(latestDialog().isShowing());
        type(login, R.id.et_password, smsCode("13700000002"));
        click(login.findViewById(R.id.tv_login));
        assertStarts(WebActivity.class, awaitStarted(login));
        assertEquals(1, SpUtil.getInt("LOGIN_TYPE"));
    }

    @Test
    public void registerStoresTheAccount() {
        RegisterActivity reg = start(RegisterActivity.class);
        String[] checks = {"您还未填写驾校", "您还未填写名称", "您还未填写手机号", "您还未填写验证码"};
        int[] fields = {R.id.et_jx, R.id.et_name, R.id.et_phone, R.id.et_code};
        String[] values = {"东方驾校", "赵六", "13500000009", "x"};
        // Each pass clicks login with field i still empty, expects that field's toast, and then
        // fills it. Afterwards the four fields hold the values the server stores.
        for (int i = 0; i < checks.length; i++) {
            click(reg.findViewById(R.id.tv_login));
            assertEquals(checks[i], latestToast());
            type(reg, fields[i], values[i]);
        }
        click(reg.findViewById(R.id.ll_prol_check));
        click(reg.findViewById(R.id.tv_login));
        assertEquals("您还未同意用户协议与隐私政策", latestToast());
        click(reg.findViewById(R.id.ll_prol_check));

        // Role index 1 chosen in the form is sent as role "2", as the stored registration checked
        // at the end shows.
        chooseRole(reg, 1);
        ShadowToast.reset();
        click(reg.findViewById(R.id.tv_get));
        awaitToast();
        type(reg, R.id.et_code, smsCode("13500000009"));
        // With the network cut, the request fails with a toast, the dialog is closed and the
        // screen stays open. The retry after online() then succeeds with the same form.
        offline();
        ShadowToast.reset();
        click(reg.findViewById(R.id.tv_login));
        awaitToast();
        assertEquals("网络异常，请稍后再试", latestToast());
        assertFalse(latestDialog().isShowing());
        online();
        ShadowToast.reset();
        click(reg.findViewById(R.id.tv_login));
        awaitToast();
        assertEquals("注册成功，请等待驾校审核", latestToast());
        // Success closes the registration screen.
        assertTrue(reg.isFinishing());
        JsonObject stored = server.find("registrations", "tel", "13500000009");
        assertEquals("东方驾校", stored.get("jxname").getAsString());
        assertEquals("2", stored.get("role").getAsString());
        assertEquals("赵六", stored.get("name").getAsString());
    }

    @Test
    public void updatePromptAtLoginThenCancelGoesOn() {
        // A version entry with dialog "1" and a newer version "2.0" makes login stop at an update
        // AlertDialog. Its text names the version and the change notes.
        server.map("version").addProperty("dialog", "1");
        server.map("version").addProperty("version", "2.0");
        LoginActivity login = start(LoginActivity.class);
        chooseRole(login, 0);
        type(login, R.id.et_phone, "13900000001");
        click(login.findViewById(R.id.tv_get));
        awaitToast();
        type(login, R.id.et_code, smsCode("13900000001"));
        click(login.findViewById(R.id.tv_login));
        settle(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("2.0"));
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("修复已知问题"));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertStarts(WebActivity.class, awaitStarted(login));
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        LoginActivity login = start(LoginActivity.class);
        // Logging in as the student first gives the password screen the account it shows.
        login(login, 0, "13900000001", R.id.et_code);
        ChangePwdActivity pwd = start(ChangePwdActivity.class);
        assertEquals("13900000001", ((android.widget.TextView) pwd.findViewById(R.id.tv_account)).getText().toString());
        String[] checks = {"您还未填写旧密码", "您还未填写新密码", "您还未填写确认密码"};
        int[] fields = {R.id.et_old_password, R.id.et_new_password, R.id.et_confirm_password};
        // "000000" is a wrong old password, and 654321 against 654320 is a mismatch. The loop
        // fills them so that both later failures can be reached.
        String[] values = {"000000", "654321", "654320"};
        for (int i = 0; i < checks.length; i++) {
            pwd.confirm(null);
            assertEquals(checks[i], latestToast());
            type(pwd, fields[i], values[i]);
        }
        // The mismatch is caught before any request, so its toast is read at once with no reset or
        // wait.
        pwd.confirm(null);
        assertEquals("新密码与确认密码不相同，请确认", latestToast());
        type(pwd, R.id.et_confirm_password, "654321");
        ShadowToast.reset();
        // With the new passwords matching, the request goes out and the server rejects the old
        // password "000000".
        pwd.confirm(null);
        awaitToast();
        assertEquals("旧密码不正确", latestToast());

        // 123456 is the stored old password. Success changes it on the server and rewrites
        // ACCOUNT_STU as "account;newpassword".
        type(pwd, R.id.et_old_password, "123456");
        ShadowToast.reset();
        pwd.confirm(null);
        awaitToast();
        assertEquals("密码修改成功", latestToast());
        assertEquals("654321", server.find("students", "stuid", "101").get("password").getAsString());
        assertEquals("13900000001;654321", SpUtil.getStr("ACCOUNT_STU"));
    }
}
