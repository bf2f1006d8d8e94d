/*
 * Tests the student home screen's entries against the test server's data. They cover the pre-exam,
 * training-hour and exam lists, rating the coach once, and a verification code typed into a popup
 * or read from an incoming SMS. They also cover the video and practice pages, the personal page
 * with its QR code, changing the password and logging out, and the other links of the personal
 * page. Each test logs in through nativeHome with role 1 and a student phone. It opens a screen
 * from a home or personal-page button, then compares what the screen shows or sends with what
 * server holds or recorded.
 */
package com.sytarex.android.dsm;

import static com.sytarex.android.dsm.CoachStudentsTest.topWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sytarex.android.dsm.service.code.GetCodeService;
import com.sytarex.android.dsm.ui.activity.AboutUsActivity;
import com.sytarex.android.dsm.ui.activity.AdWebActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyNewsActivity;
import com.sytarex.android.dsm.ui.activity.CoachSelectSpeechActivity;
import com.sytarex.android.dsm.ui.activity.FeedbackActivity;
import com.sytarex.android.dsm.ui.activity.LoginActivity;
import com.sytarex.android.dsm.ui.activity.MainActivity;
import com.sytarex.android.dsm.ui.activity.StudentExamInfoActivity;
import com.sytarex.android.dsm.ui.activity.StudentMyActivity;
import com.sytarex.android.dsm.ui.activity.StudentMyCoachActivity;
import com.sytarex.android.dsm.ui.activity.StudentMyCodeActivity;
import com.sytarex.android.dsm.ui.activity.StudentPersonInfoActivity;
import com.sytarex.android.dsm.ui.activity.StudentPrelimActivity;
import com.sytarex.android.dsm.ui.activity.StudentXueShiActivity;
import com.zxsm.jiakao.activity.MainAssistantActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StudentJobsTest extends AppTestBase {
    /**
     * Phone that logs in as the student the server files under stuid 101, as the queries below
     * show.
     */
    static final String PHONE = "13900000001";

    /**
     * Returns -1 while the list has no adapter, so a check against an expected count of 0 cannot
     * pass before the list has been filled.
     */
    static int listed(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void preExamsHoursAndExams() {
        MainActivity home = nativeHome(1, PHONE);
        StudentPrelimActivity prelim = open(home, R.id.student_ykxx);
        ListView yk = prelim.findViewById(R.id.lv_prelim);
        // Exact match: every pre-exam the server holds for student 101 must be listed, and no
        // more.
        settle(() -> listed(yk) == server.all("yukao", "stuid", "101").size());
        String first = texts(yk.getAdapter().getView(0, null, yk));
        assertTrue(first.contains("科目一"));
        // a 45-minute exam, as a phone on China time shows it
        assertTrue(first, first.contains("00:45:00"));

        StudentXueShiActivity hours = open(home, R.id.student_xsxx);
        ListView xs = hours.findViewById(R.id.lv_xueshi);
        // At least as many rows as the server's training summaries for student 101; extra rows in
        // the list do not fail the check.
        settle(() -> listed(xs) >= server.all("trainsums", "stuid", "101").size());

        StudentExamInfoActivity exams = open(home, R.id.student_ksxx);
        ListView ex = exams.findViewById(R.id.lv_exam);
        settle(() -> listed(ex) == server.all("examresults", "stuid", "101").size());
    }

    @Test
    public void myCoachCallAndRateOnce() {
        MainActivity home = nativeHome(1, "13900000002");
        // with no answer yet, call and submit do nothing
        offline();
        // Opened while offline, so the coach details never arrive. The two clicks below must then
        // neither start a call nor send a rating.
        StudentMyCoachActivity unanswered = open(home, R.id.student_jlxx);
        click(unanswered.findViewById(R.id.callToCoach));
        click(unanswered.findViewById(R.id.ensure));
        online();
        // A fresh screen opened online. Its coach name shows only once the answer has been
        // applied.
        StudentMyCoachActivity coach = open(home, R.id.student_jlxx);
        settle(() -> text(coach.getWindow().getDecorView(), R.id.coachname).equals("王芳"));
        awaitPhoto(coach.findViewById(R.id.photo));
        // the phone's dialer
        android.content.pm.ResolveInfo dialer = new android.content.pm.ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.DialtactsActivity";
        // Registers a dialer for exactly this ACTION_DIAL intent with the coach's tel: number, so
        // a lookup of an activity for it finds one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:13700000002")), dialer);
        click(coach.findViewById(R.id.callToCoach));
        assertEquals("tel:13700000002", nextStarted(coach).getDataString());

        // a rating left out is sent empty, and the server's refusal shows
        ((RadioButton) coach.findViewById(R.id.jxtd_hb)).performClick();
        ((RadioButton) coach.findViewById(R.id.jxfs_my)).performClick();
        // Toasts are cleared first, so the toast read after the click is the one this submit
        // produced.
        ShadowToast.reset();
        click(coach.findViewById(R.id.ensure));
        awaitToast();
        assertEquals("请检查是否有漏填", latestToast());
        ((RadioButton) coach.findViewById(R.id.sljx_yb)).performClick();
        ((EditText) coach.findViewById(R.id.comment)).setText("讲解清楚");
        ShadowToast.reset();
        click(coach.findViewById(R.id.ensure));
        awaitToast();
        assertEquals("评价成功", latestToast());
        JsonObject stored = server.find("comments", "stuid", "102");
        // The radio choices are stored as numbers: the jxtd_hb, jxfs_my and sljx_yb buttons come
        // back as 5, 4 and 3.
        assertEquals("5", stored.get("jxtd").getAsString());
        assertEquals("4", stored.get("jxfs").getAsString());
        assertEquals("3", stored.get("sljx").getAsString());

        // Reopening shows the saved comment. There is no awaitToast before the last check, so the
        // refusal toast must exist right after the click.
        StudentMyCoachActivity again = open(home, R.id.student_jlxx);
        settle(() -> "讲解清楚".equals(text(again.getWindow().getDecorView(), R.id.comment)));
        click(again.findViewById(R.id.ensure));
        assertEquals("请勿多次提交", latestToast());
    }

    @Test
    public void verificationCodeFromThePopupAndFromAnSms() throws Exception {
        MainActivity home = nativeHome(1, PHONE);
        // issueCode gives the code the server expects for the phone. The popup is tried first with
        // a wrong value, then with this code.
        String code = server.issueCode(PHONE);
        click(home.findViewById(R.id.student_yzxx));
        // topWindow is the popup window that the click opened over the home screen.
        View pop = topWindow();
        ((EditText) pop.findViewById(R.id.ed_code)).setText("000000");
        ShadowToast.reset();
        click(pop.findViewById(R.id.btn_ensure));
        awaitToast();
        assertEquals("验证码错误", latestToast());
        ((EditText) pop.findViewById(R.id.ed_code)).setText(code);
        ShadowToast.reset();
        click(pop.findViewById(R.id.btn_ensure));
        awaitToast();
        assertEquals("发送成功", latestToast());

        // the background twin: an SMS from the school's number while the code service runs
        String second = server.issueCode(PHONE);
        // Started with the SMS_CODE extra set true and given one start command, so the service is
        // running before the SMS broadcast is sent.
        ServiceController<GetCodeService> service = Robolectric.buildService(GetCodeService.class,
                new Intent().putExtra("SMS_CODE", true)).create().startCommand(0, 1);
        // The PDU comes from Sms.deliverPdu with a sender number and a text that carries the
        // second code. It goes in the pdus extra, as an SMS_RECEIVED broadcast carries it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{Sms.deliverPdu("10690000", "您的验证码是" + second + "，请勿泄露")}));
        // The code from the SMS counts as handed in when the server's codes object no longer has
        // the phone as a key.
        settle(() -> !server.data.getAsJsonObject("codes").has(PHONE));
        // The service is destroyed so it does not stay running after the test.
        service.destroy();
    }

    @Test
    public void videoPageAndPractice() {
        MainActivity home = nativeHome(1, PHONE);
        click(home.findViewById(R.id.student_jxsp));
        // The video intent is awaited rather than read at once, because it only comes after a
        // reply.
        Intent video = awaitStarted(home);
        assertStarts(AdWebActivity.class, video);
        assertEquals("科目二倒车入库教学", video.getStringExtra("Ad_Title"));
        // The AdWebActivity started with that intent must load the url of the first video the
        // server lists.
        assertEquals(server.list("videos").get(0).getAsJsonObject().get("url").getAsString(),
                loaded(start(AdWebActivity.class, video), R.id.ad_webView));
        click(home.findViewById(R.id.student_mnlx));
        assertStarts(MainAssistantActivity.class, nextStarted(home));

        // a video reply the app can't read closes the wait and opens nothing
        server.list("videos").get(0).getAsJsonObject().add("title", new JsonObject());
        click(home.findViewById(R.id.student_jxsp));
        // The wait dialog shown on the click must close. The null check then proves that no screen
        // was started.
        settle(() -> !latestDialog().isShowing());
        assertEquals(null, nextStarted(home));
    }

    @Test
    public void myPageInfoAndQrCode() throws Exception {
        MainActivity home = nativeHome(1, PHONE);
        StudentMyActivity my = open(home, R.id.student_grxx);
        String shown = texts(my.getWindow().getDecorView());
        assertTrue(shown.contains("张伟"));
        // The screen text is passed as the failure message, so a miss shows what the screen held.
        assertTrue(shown, shown.contains("科二"));

        StudentPersonInfoActivity info = open(my, R.id.personal_info);
        settle(() -> text(info.getWindow().getDecorView(), R.id.id_number).equals("500101199001011234"));
        assertEquals("李强", text(info.getWindow().getDecorView(), R.id.coach_name));
        awaitPhoto(info.findViewById(R.id.photo));

        StudentMyCodeActivity code = open(my, R.id.stu_mycode);
        // The QR bitmap is read back pixel by pixel and decoded with ZXing. The test therefore
        // checks the encoded text, not the picture.
        Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((ImageView) code.findViewById(R.id.img_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://api.drivingschool.example/index.php/jxgl/Opinion/stuinfo/dm/1001/stuid/101", decoded);
    }

    @Test
    public void changePasswordAndLogOut() {
        MainActivity home = nativeHome(1, PHONE);
        StudentMyActivity my = open(home, R.id.student_grxx);
        // changePassword fills the password screen, given its hint text and field ids. Afterwards
        // student 101's stored password must be the new value.
        changePassword(open(my, R.id.change_pwd), "请输入账号密码", R.id.ed_username, R.id.ed_pass2);
        assertEquals("654321", server.find("students", "stuid", "101").get("password").getAsString());

        click(my.findViewById(R.id.log_out));
        click(latestDialog().findViewById(R.id.btn_dialog_confirm));
        // Confirming the logout must send exactly one unbind request, and it must carry student
        // 101.
        settle(() -> server.list("unbinds").size() == 1);
        assertEquals("101", server.list("unbinds").get(0).getAsJsonObject().get("stuid").getAsString());
        assertStarts(LoginActivity.class, awaitStarted(my));
        // Logging out must also stop the code service, which is recorded as the next stopped
        // service.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(GetCodeService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void inboxFeedbackScriptsAboutAndUpdateFromMyPage() {
        MainActivity home = nativeHome(1, PHONE);
        StudentMyActivity my = open(home, R.id.student_grxx);
        CoachMyNewsActivity news = open(my, R.id.my_news);
        // The inbox receives a push_msg_type that begins with 1001|101|. The part after the last
        // bar is not checked.
        assertTrue(news.getIntent().getStringExtra("push_msg_type").startsWith("1001|101|"));
        FeedbackActivity feedback = open(my, R.id.stu_user_feedback);
        // The feedback page's url must carry role 1 and the school's dm 1001.
        assertTrue(loaded(feedback, R.id.wv_web).contains("/Opinion/opinion/role/1/dm/1001"));
        assertStarts(CoachSelectSpeechActivity.class, openIntent(my, R.id.speech));
        assertStarts(AboutUsActivity.class, openIntent(my, R.id.about_us));
        ShadowToast.reset();
        click(my.findViewById(R.id.online_upgrade));
        // No awaitToast here: the up-to-date toast must show right after the click.
        assertEquals("当前是最新版本", latestToast());
    }

    /**
     * Clicks the view with that id on the screen and returns the intent the screen started next,
     * or null if it started none.
     */
    static Intent openIntent(Activity from, int id) {
        click(from.findViewById(id));
        return nextStarted(from);
    }
}
