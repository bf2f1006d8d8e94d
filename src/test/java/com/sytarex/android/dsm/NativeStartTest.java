/*
 * Drives the native start flow. It runs from the loading screen and the one-time guide to login,
 * then into MainActivity's home grid for coach, student or school. It also covers the school
 * picker for a coach in two schools, and the announcement, update and banner screens shown from
 * home. In these tests role 0 is the coach, 1 the student and 2 the school, and nativeHome and
 * nativeLogin from AppTestBase start each flow. Outcomes are read back from the per-role
 * SharedPreferences files (coachArg, studentArg, schoolArg, loginstate), from started activities
 * and services, and from on-screen text.
 */
package com.sytarex.android.dsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytarex.android.dsm.service.code.GetCodeService;
import com.sytarex.android.dsm.ui.activity.AdWebActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyActivity;
import com.sytarex.android.dsm.ui.activity.GuideActivity;
import com.sytarex.android.dsm.ui.activity.LoadingActivity;
import com.sytarex.android.dsm.ui.activity.LoginActivity;
import com.sytarex.android.dsm.ui.activity.MainActivity;
import com.sytarex.android.dsm.ui.activity.SchoolActivity;
import com.sytarex.android.dsm.ui.activity.SchoolMyActivity;
import com.sytarex.android.dsm.ui.activity.StudentMyActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class NativeStartTest extends AppTestBase {

    /**
     * Opens the app's private SharedPreferences file by name. This is the store the screens write
     * role data into, read back for the asserts.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Gathers all text in the activity's window through texts(), so a test can match labels
     * without knowing each view id.
     */
    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void loadingSkipLeadsToTheGuideOnceThenToLogin() {
        LoadingActivity loading = start(LoadingActivity.class);
        View skip = loading.findViewById(R.id.btn_skip);
        // The skip button shows only after a delay. Advancing the main looper by 3 seconds lets
        // that delay pass.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, skip.getVisibility());
        click(skip);
        Intent guide = nextStarted(loading);
        assertStarts(GuideActivity.class, guide);

        // made again on its last page, as after a turn of the phone, that page keeps its button
        org.robolectric.android.controller.ActivityController<GuideActivity> made = org.robolectric.Robolectric.buildActivity(GuideActivity.class, guide).setup();
        ((ViewPager) made.get().findViewById(R.id.vp_guide)).setCurrentItem(2, false);
        idle();
        // recreate() runs a configuration-change restart. The page and its start button must
        // survive it.
        GuideActivity guideScreen = made.recreate().get();
        ViewPager pager = guideScreen.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getCount());
        // The page is set again on the new screen and the looper idled, so the pager lays out the
        // last page's view before the search.
        pager.setCurrentItem(2, false);
        idle();
        View start = null;
        // The pager holds several page views at once. The loop keeps the btn_guide that is
        // visible, which on this page is the start button.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_guide);
            start = button.getVisibility() == View.VISIBLE ? button : start;
        }
        click(start);
        assertStarts(LoginActivity.class, nextStarted(guideScreen));

        // A second pass through the loading screen must skip the guide and go straight to login.
        LoadingActivity again = start(LoadingActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(again.findViewById(R.id.btn_skip));
        assertStarts(LoginActivity.class, nextStarted(again));
    }

    @Test
    public void loginAsEachRoleOpensItsHomeGrid() {
        // The coach 13700000002 belongs to one school, so login goes straight to home and stores
        // coachid 12 in coachArg.
        MainActivity coach = nativeHome(0, "13700000002");
        assertEquals("12", prefs("coachArg").getString("coachid", ""));
        assertEquals("1", prefs("coachArg").getString("k1", ""));
        assertEquals(View.VISIBLE, coach.findViewById(R.id.ll_coach).getVisibility());
        assertEquals(View.GONE, coach.findViewById(R.id.ll_student).getVisibility());
        assertTrue(shown(coach).contains("我的学员|学员照片|培训信息|"));

        MainActivity student = nativeHome(1, "13900000001");
        assertEquals("101", prefs("studentArg").getString("stuid", ""));
        assertEquals(View.VISIBLE, student.findViewById(R.id.ll_student).getVisibility());
        java.util.List<String> services = new java.util.ArrayList<>();
        // The loop drains every service started so far, and the student's home must have started
        // GetCodeService.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            services.add(i.getComponent().getClassName());
        }
        assertTrue(services.contains(GetCodeService.class.getName()));

        MainActivity school = nativeHome(2, "dongfang");
        assertEquals("东方驾校", prefs("schoolArg").getString("school_name", ""));
        // students at the school: neither graduated (80) nor withdrawing or withdrawn (88, 90)
        long inSchool = server.all("students", "dm", "1001").stream()
                .filter(stu -> !java.util.Set.of("80", "88", "90").contains(stu.get("students_state").getAsString())).count();
        assertEquals(String.valueOf(inSchool), prefs("schoolArg").getString("num", ""));
        assertEquals(View.VISIBLE, school.findViewById(R.id.ll_school).getVisibility());
        assertEquals(View.VISIBLE, school.findViewById(R.id.imgBtn_saoyisao).getVisibility());

        // the school's credentials are remembered, and the next start logs in by itself
        LoginActivity again = start(LoginActivity.class);
        assertEquals("dongfang", ((TextView) again.findViewById(R.id.ed_username)).getText().toString());
        assertStarts(MainActivity.class, awaitStarted(again));
    }

    @Test
    public void loginRefusals() {
        // Empty credentials are refused before any request, so the toast is read with no wait.
        LoginActivity login = nativeLogin(0, "", "");
        assertEquals("请输入帐号密码", latestToast());
        ShadowToast.reset();
        login = nativeLogin(0, "13700000002", "000000");
        awaitToast();
        assertEquals("用户名或密码错误", latestToast());
        ShadowToast.reset();
        login = nativeLogin(2, "dongfang", "000000");
        // the new screen first logs in by itself with the coach's remembered account, then as the school
        settle(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("用户名或密码错误", latestToast());
        // No home screen may start after a refused login.
        assertNull(nextStarted(login));
    }

    @Test
    public void coachOfTwoSchoolsPicksOne() {
        // This coach is in two schools, so the first reply opens SchoolActivity and not the home
        // screen.
        LoginActivity login = nativeLogin(0, "13700000001", "123456");
        Intent list = awaitStarted(login);
        assertStarts(SchoolActivity.class, list);
        SchoolActivity schools = start(SchoolActivity.class, list);
        ListView lv = schools.findViewById(R.id.lv_school);
        assertEquals(2, lv.getAdapter().getCount());
        assertTrue(texts(lv).contains("阳光驾校"));
        // Row 1 is 阳光驾校, school 1002, where this coach's id is 21. Both are stored in coachArg,
        // and loginstate records that there were 2 schools.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertStarts(MainActivity.class, awaitStarted(schools));
        assertEquals("1002", prefs("coachArg").getString("dm", ""));
        assertEquals("21", prefs("coachArg").getString("coachid", ""));
        assertEquals(2, prefs("loginstate").getInt("SchoolNum", 0));
    }

    @Test
    public void announcementOnTheHomeScreen() {
        nativeHome(2, "dongfang");
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        // texts() joins the dialog's title and message with '|', so this matches the heading 公告
        // followed by the announcement text.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("公告|本周六考场维护，暂停练车一天。"));
    }

    @Test
    public void forcedUpdateOnTheHomeScreen() {
        // The same version entry that gives a skippable prompt at web login must give a dialog
        // here with its cancel button gone. The home screen stays open behind it.
        server.map("version").addProperty("dialog", "1");
        server.map("version").addProperty("version", "2.0");
        MainActivity main = nativeHome(1, "13900000001");
        settle(() -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("修复已知问题"));
        assertEquals(View.GONE, latestDialog().findViewById(R.id.btn_dialog_cancel).getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeBannerOpensTheAdPage() {
        MainActivity main = nativeHome(0, "13700000002");
        ViewPager pager = main.findViewById(R.id.main_pager);
        // The banner pager fills only after its reply, so the wait is for a known ad title to
        // show.
        settle(() -> pager.getAdapter() != null && texts(pager).contains("暑期学车优惠"));
        View page = pager.getChildAt(0);
        String title = ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
        click(page.findViewById(R.id.im_banner));
        Intent ad = nextStarted(main);
        assertStarts(AdWebActivity.class, ad);
        // The tapped page's title goes along as "Ad_Title". The ad page must load the url the
        // server holds for that title.
        assertEquals(title, ad.getStringExtra("Ad_Title"));
        AdWebActivity web = start(AdWebActivity.class, ad);
        assertEquals(server.find("ads", "title", title).get("url").getAsString(), shadowOf((android.webkit.WebView) web.findViewById(R.id.ad_webView)).getLastLoadedUrl());
    }

    @Test
    public void manualUpdateCheckOnEachMyPage() throws InterruptedException {
        nativeHome(2, "dongfang");
        SchoolMyActivity my = start(SchoolMyActivity.class);
        // The sleep lets work started when the page opened finish in real time, and idle() runs
        // what it posted. After the reset, the tap's answer is then the only toast.
        Thread.sleep(300);
        idle();
        ShadowToast.reset();
        click(my.findViewById(R.id.online_upgrade));
        awaitToast();
        assertEquals("当前是最新版本", latestToast());

        // Raising the server version makes a fresh page show the update dot. The tap then opens
        // the new-version dialog instead of the up-to-date toast.
        server.map("version").addProperty("version", "2.0");
        SchoolMyActivity newer = start(SchoolMyActivity.class);
        settle(() -> newer.findViewById(R.id.school_updata_point).getVisibility() == View.VISIBLE);
        click(newer.findViewById(R.id.online_upgrade));
        assertTrue(latestDialog().isShowing());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("发现新版本"));
    }
}
