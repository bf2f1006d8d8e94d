/*
 * Starts screens and hosts tab fragments directly. A fragment is hosted either in a bare
 * FragmentActivity or in the screen it casts its activity to. Each test logs in with nativeHome as
 * role 0, 1 or 2; these are used with coach, student and school accounts respectively. It then
 * compares list rows, tab counts, toasts and started intents with server data counted by count.
 * offline() and online() around a step make requests fail, so that error branches, refreshes and
 * late answers are run as well.
 */
package com.sytarex.android.dsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.sytarex.android.dsm.comm.push.Push;
import com.sytarex.android.dsm.ui.activity.CoachChangePasswordActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyNewsActivity;
import com.sytarex.android.dsm.ui.activity.CoachYuYueManagerActivity;
import com.sytarex.android.dsm.ui.activity.LoginActivity;
import com.sytarex.android.dsm.ui.activity.SchoolCarManagerActivity;
import com.sytarex.android.dsm.ui.activity.SchoolCoachManagerDetailActivity;
import com.sytarex.android.dsm.ui.activity.SchoolMyStuSearchActivity;
import com.sytarex.android.dsm.ui.activity.SchoolYuekaoInfoActivity;
import com.sytarex.android.dsm.ui.activity.StudentPracticeActivity;
import com.sytarex.android.dsm.ui.activity.StudentVideoListActivity;
import com.sytarex.android.dsm.ui.activity.StudentVideoViewActivity;
import com.sytarex.android.dsm.ui.activity.WebActivity;
import com.sytarex.android.dsm.ui.fragment.*;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UnreachedScreensTest extends AppTestBase {

    /** Hosts a fragment in a plain FragmentActivity, as no screen of the app does. */
    static FragmentActivity host(Fragment fragment) {
        // setup() runs the activity through create, start and resume, so the fragment is added to
        // a live activity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        // The frame gets the fl_content id so the transaction's container id resolves to it.
        frame.setId(R.id.fl_content);
        activity.setContentView(frame);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        // commit only queues the transaction, so idle is called before returning to let the
        // fragment's view be made.
        idle();
        return activity;
    }

    /**
     * Hosts a tab fragment in the screen its pages were written for (they cast their activity to
     * it), over that screen's own content.
     */
    static <T extends FragmentActivity> T hostIn(Class<T> screen, Fragment fragment) {
        // start runs the screen's own creation first, so whatever it sets up for its pages exists
        // before the fragment is added.
        T activity = start(screen);
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.fl_content);
        activity.setContentView(frame);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        idle();
        return activity;
    }

    /** The first list under a view, and how many data rows it shows (header and footer rows left out). */
    static ListView firstList(View v) {
        return (ListView) first(v, ListView.class::isInstance);
    }

    static int rows(ListView list) {
        // Returns -1 when there is no list or no adapter, so an expected count of 0 is not met by
        // a list that is not there yet.
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        // A list with header or footer views wraps its adapter in HeaderViewListAdapter, and only
        // the wrapped adapter's count is used. For example, 10 data rows and one footer give
        // getCount 11 but rows 10.
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : list.getAdapter().getCount();
    }

    /** Hosts the fragment and waits for its list to show the given number of rows. */
    static void showsRows(Fragment fragment, int expected) {
        host(fragment);
        fragment.setUserVisibleHint(true);   // shown, as a pager shows its page
        // firstList is looked up again on each check, since the list may not be under the
        // fragment's view at first.
        settle(() -> rows(firstList(fragment.getView())) == expected);
    }

    @Test
    public void examBookingSelectSubmitAndRefusals() {
        nativeHome(0, "13700000001");
        CoachYuYueManagerActivity booking = start(CoachYuYueManagerActivity.class);
        // A FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so
        // position 0 finds the first subject's page.
        CoachYuYueManagerInfoFragment km1 = (CoachYuYueManagerInfoFragment) booking.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // Eligible students are coach 11's students with students_state 50. The tab titles must
        // show this count in brackets.
        int eligible = count("students", "coachid", "11", "students_state", "50");
        settle(() -> rows(firstList(km1.getView())) == eligible);
        assertTrue(texts(booking.findViewById(R.id.tabs)).contains("(" + eligible + ")"));
        ShadowToast.reset();
        click(km1.getView().findViewById(R.id.yuyue_ensure));
        awaitToast();
        // Submitting with no student checked is refused with a toast.
        assertEquals("请选择学员!", latestToast());

        // one student, then, on the list the submit reloads, all the others
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        ListView list = firstList(km1.getView());
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkBox)).performClick();
        ShadowToast.reset();
        click(km1.getView().findViewById(R.id.yuyue_ensure));
        awaitToast();
        assertEquals("提交成功", latestToast());
        // After one booking, the reloaded list holds one fewer student; for example, 5 eligible
        // leave 4.
        settle(() -> rows(list) == eligible - 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        ((CheckBox) km1.getView().findViewById(R.id.checkBox_all)).performClick();
        idle();
        ShadowToast.reset();
        click(km1.getView().findViewById(R.id.yuyue_ensure));
        awaitToast();
        assertEquals("提交成功", latestToast());
        // The first booking plus the rest must add up to every eligible student booked for subject
        // 1, and the list then ends empty.
        assertEquals(eligible, count("bookings", "km", "1"));
        settle(() -> rows(list) == 0);
    }

    @Test
    public void bookingTabsCountTheStock() {
        nativeHome(0, "13700000001");
        CoachYuYueManagerFragment tabs = new CoachYuYueManagerFragment();
        hostIn(CoachYuYueManagerActivity.class, tabs);
        // The tabs view may not exist at first, so its presence is checked before its text is
        // read.
        settle(() -> tabs.getView().findViewById(R.id.tabs) != null
                && texts(tabs.getView().findViewById(R.id.tabs)).contains("(" + count("students", "coachid", "11", "students_state", "50") + ")"));
    }

    @Test
    public void sideMenuOfEachRole() {
        nativeHome(0, "13700000002");
        // 升级 before the version is known does nothing
        offline();
        LeftMenuFragment early = new LeftMenuFragment();
        host(early);
        click(early.getView().findViewById(R.id.coach_gywm));
        online();
        LeftMenuFragment coach = new LeftMenuFragment();
        FragmentActivity a = host(coach);
        // each role sees its own entries only
        assertEquals("王芳|个人信息|修改密码|意见反馈|退出登录|", texts(coach.getView()));
        click(coach.getView().findViewById(R.id.coach_xgmm));
        assertStarts(CoachChangePasswordActivity.class, nextStarted(a));
        click(coach.getView().findViewById(R.id.coach_tcdl));
        click(latestDialog().findViewById(R.id.btn_dialog_confirm));
        // Confirming the logout as coach 12 must send exactly one unbind for that coach before the
        // login screen starts.
        settle(() -> count("unbinds", "coachid", "12") == 1);
        assertStarts(LoginActivity.class, awaitStarted(a));

        nativeHome(1, "13900000001");
        LeftMenuFragment student = new LeftMenuFragment();
        FragmentActivity b = host(student);
        assertEquals("张伟|修改密码|意见反馈|退出登录|", texts(student.getView()));
        // with no push id yet, 退出登录 goes on without waiting for one
        com.sytarex.android.dsm.business.Business.getInstance().setPushDevID("");
        click(student.getView().findViewById(R.id.student_tcdl));
        click(latestDialog().findViewById(R.id.btn_dialog_confirm));
        settle(() -> count("unbinds", "stuid", "101") == 1);
        assertStarts(LoginActivity.class, awaitStarted(b));

        // nativeHome is called again within the same test to switch to the school account.
        nativeHome(2, "dongfang");
        LeftMenuFragment school = new LeftMenuFragment();
        host(school);
        assertEquals("东方驾校|修改密码|退出登录|", texts(school.getView()));
    }

    @Test
    public void portalPracticeAndVideos() {
        nativeHome(1, "13900000001");
        // TYPE 2 with a username and password opens the student portal, whose url must carry the
        // username.
        WebActivity portal = start(WebActivity.class, new Intent().putExtra("TYPE", 2)
                .putExtra("username", "13900000001").putExtra("password", "123456")
                .setClassName(RuntimeEnvironment.getApplication(), WebActivity.class.getName()));
        assertTrue(loaded(portal, R.id.wv_web).contains("/portal_stu/Home/AppLogin/map_school/username/13900000001"));
        // keys other than back keep their use
        assertFalse(portal.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
        StudentPracticeActivity practice = start(StudentPracticeActivity.class);
        // The practice page's url must end with the school code and the student's id number.
        assertTrue(loaded(practice, R.id.wv_stu_practice).endsWith("dm=1001&sfz=500101199001011234"));

        StudentVideoListActivity videos = start(StudentVideoListActivity.class);
        ListView list = firstList(videos.getWindow().getDecorView());
        settle(() -> rows(list) == count("videos"));
        // the next page holds no more videos; a failed refresh empties the list
        CoachStudentsTest.pull(list, true);
        settle(() -> CoachStudentsTest.settled(list));
        assertEquals(count("videos"), rows(list));
        offline();
        CoachStudentsTest.pull(list, false);
        settle(() -> CoachStudentsTest.settled(list));
        assertEquals(2, list.getCount());
        online();
        CoachStudentsTest.pull(list, false);
        settle(() -> rows(list) == count("videos"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent play = awaitStarted(videos);
        assertStarts(StudentVideoViewActivity.class, play);
        // The player intent must carry the video's title and the url the server lists for that
        // title.
        assertEquals("科目二倒车入库教学", play.getStringExtra("title"));
        assertEquals(server.find("videos", "title", "科目二倒车入库教学").get("url").getAsString(), play.getStringExtra("url"));
        StudentVideoViewActivity player = start(StudentVideoViewActivity.class, play);
        // the video prepared: its loading dialog is gone
        assertTrue(texts(player.getWindow().getDecorView()).contains("科目二倒车入库教学"));
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void carsCoachDetailAndStudentSearchOfTheSchool() {
        nativeHome(2, "dongfang");
        SchoolCarManagerActivity cars = start(SchoolCarManagerActivity.class);
        ListView list = firstList(cars.getWindow().getDecorView());
        // Rows must match the cars of school 1001 on the server.
        settle(() -> rows(list) == count("cars", "dm", "1001"));
        // a failed refresh lets the list be pulled again
        offline();
        CoachStudentsTest.pull(list, false);
        settle(() -> CoachStudentsTest.settled(list));
        online();

        SchoolCoachManagerDetailActivity coach = start(SchoolCoachManagerDetailActivity.class, new Intent()
                .putExtra("coachid", "12").putExtra("dm", "1001").putExtra("key", "").setClassName(RuntimeEnvironment.getApplication(), SchoolCoachManagerDetailActivity.class.getName()));
        // The coach detail screen must come to show the coach's phone number.
        settle(() -> texts(coach.getWindow().getDecorView()).contains("13700000002"));

        // before the coach names arrive, 搜索 does nothing
        offline();
        SchoolMyStuSearchActivity early = start(SchoolMyStuSearchActivity.class);
        click(early.findViewById(R.id.search));
        online();
        SchoolMyStuSearchActivity search = start(SchoolMyStuSearchActivity.class);
        // the search dialog is made once the coach names arrive
        settle(() -> latestDialog() != null && latestDialog().findViewById(R.id.spinner_stustate) != null);
        android.app.Dialog dialog = latestDialog();
        assertEquals("李强", ((Spinner) dialog.findViewById(R.id.spinner_coach)).getItemAtPosition(1));
        ((Spinner) dialog.findViewById(R.id.spinner_stustate)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.spinner_examstate)).setSelection(7);   // 结束: no code, no filter
        // Time moves on 200 ms so the spinner selections are delivered before the query is
        // clicked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        ListView found = firstList(search.getWindow().getDecorView());
        // Results come in pages of at most 20. For example, 35 matching students show 20 rows, and
        // 12 show 12.
        settle(() -> rows(found) == Math.min(20, count("students", "dm", "1001", "students_state", "50")));
    }

    @Test
    public void schoolExamBookingsBySubject() {
        // One booking for school 1001 in subject 2 is added before login, so the 科二 tab must read
        // (1) and its page must list one row.
        server.list("bookings").add(server.gson("{\"dm\":\"1001\",\"id_number\":\"500101199001011234\",\"km\":\"2\",\"status\":\"1\"}"));
        nativeHome(2, "dongfang");
        SchoolYuekaoInfoActivity yuekao = start(SchoolYuekaoInfoActivity.class);
        settle(() -> yuekao.findViewById(R.id.tabs) != null && texts(yuekao.findViewById(R.id.tabs)).contains("科二(1)"));
        // Page index 1 of the pager is the second tab, subject 2.
        View km2 = CoachStudentsTest.page(yuekao, R.id.pager, 1);
        settle(() -> rows(firstList(km2)) == 1);
    }

    @Test
    public void coachStudentListsByStage() {
        nativeHome(0, "13700000001");
        MyStudentFragment tabs = new MyStudentFragment();
        hostIn(com.sytarex.android.dsm.ui.activity.CoachMyStudentActivity.class, tabs);
        settle(() -> texts(tabs.getView()).contains("(" + count("students", "coachid", "11", "students_state", "50") + ")"));
        // The first stage must show a full first page of 20 rows. The other stages match their
        // students_state counts of 60, 70 and 74.
        showsRows(new StudentInfoFragment(), 20);
        showsRows(new StudentInfoFragmentTwo(), count("students", "coachid", "11", "students_state", "60"));
        showsRows(new StudentInfoFragmentThree(), count("students", "coachid", "11", "students_state", "70"));
        showsRows(new StudentInfoFragmentFour(), count("students", "coachid", "11", "students_state", "74"));
    }

    @Test
    public void acceptanceProgressBySubject() {
        nativeHome(0, "13700000001");
        // The tab fragment is hosted first with the four subject titles; its pages are then hosted
        // on their own.
        host(new CoachAcceptStuFragment(new String[]{"科一", "科二", "科三", "科四"}));
        CoachAcceptStuInfoFragment km1 = new CoachAcceptStuInfoFragment();
        // The first page holds 10 rows; after the next page loads, the list holds 20.
        showsRows(km1, 10);
        // a failed next page is asked for again
        ListView list = firstList(km1.getView());
        offline();
        CoachStudentsTest.pull(list, true);
        settle(() -> CoachStudentsTest.settled(list));
        online();
        CoachStudentsTest.pull(list, true);
        settle(() -> rows(list) == 20);
        // an answer that comes after the page is gone is dropped
        offline();
        // The click on the last row sends a request while offline. The page is removed before that
        // request's failure can come back.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        km1.getFragmentManager().beginTransaction().remove(km1).commit();
        km1.getFragmentManager().executePendingTransactions();
        // One real second passes, so the failed answer comes after the fragment is gone. The test
        // passes only if nothing fails on that late answer.
        long answered = System.currentTimeMillis() + 1000;
        settle(() -> System.currentTimeMillis() > answered);
        online();
        showsRows(new CoachAcceptStuInfoFragmentTwo(), count("students", "coachid", "11", "students_state", "60"));
        showsRows(new CoachAcceptStuInfoFragmentThree(), count("students", "coachid", "11", "students_state", "70"));
        showsRows(new CoachAcceptStuInfoFragmentFour(), count("students", "coachid", "11", "students_state", "74"));
    }

    @Test
    public void examSessionsBySubjectElsewhere() {
        nativeHome(0, "13700000001");
        CoachAccurateStuFragment tabs = new CoachAccurateStuFragment();
        hostIn(com.sytarex.android.dsm.ui.activity.CoachAccurateStudentActivity.class, tabs);
        settle(() -> texts(tabs.getView()).contains("科一"));
        showsRows(new CoachAccurateStuInfoFragmentTwo(), count("examsessions", "km", "2"));
        showsRows(new CoachAccurateStuInfoFragmentThree(), count("examsessions", "km", "3"));
        showsRows(new CoachAccurateStuInfoFragmentFour(), count("examsessions", "km", "4"));
        nativeHome(2, "dongfang");
        offline();
        SchoolExamInfoFragment failed = new SchoolExamInfoFragment();
        hostIn(com.sytarex.android.dsm.ui.activity.SchoolExamInfoActivity.class, failed);
        // Offline, the school's subject tab still appears, with a count of 0.
        settle(() -> texts(failed.getView()).contains("科一(0)"));
        online();
        SchoolExamInfoFragment school = new SchoolExamInfoFragment();
        hostIn(com.sytarex.android.dsm.ui.activity.SchoolExamInfoActivity.class, school);
        settle(() -> texts(school.getView()).contains("科一"));

        // made again, as after a turn of the phone, the school's tabbed screens come back once each
        for (Class<? extends Activity> screen : java.util.Arrays.asList(com.sytarex.android.dsm.ui.activity.SchoolExamInfoActivity.class,
                SchoolYuekaoInfoActivity.class, com.sytarex.android.dsm.ui.activity.SchoolTrainSignActivity.class)) {
            // remade makes the screen again, as after a configuration change.
            Activity again = remade(screen);
            View content = again.findViewById(R.id.fl_content);
            // fl_content may be absent, and if present it must hold exactly one child, so the tab
            // fragment was not added a second time.
            assertTrue(content == null || ((ViewGroup) content).getChildCount() == 1);
        }
    }

    @Test
    public void trainingSummariesAndRecordsElsewhere() {
        nativeHome(0, "13700000001");
        CoachTrainSummaryFragment summary = new CoachTrainSummaryFragment();
        hostIn(com.sytarex.android.dsm.ui.activity.CoachTrainSummaryActivity.class, summary);
        // The bracketed count is the number of coach 11's subject-1 training summaries.
        settle(() -> texts(summary.getView()).contains("(" + count("trainsums", "coachid", "11", "km", "1") + ")"));
        // Summary pages hold at most 10 rows, so the expected count is capped at 10. The training
        // records below are capped at 20.
        showsRows(new CoachTrainSumFragmentTwo(), Math.min(10, count("trainsums", "coachid", "11", "km", "2")));
        showsRows(new CoachTrainSumFragmentThree(), Math.min(10, count("trainsums", "coachid", "11", "km", "3")));
        TrainRecorFragment records = new TrainRecorFragment(new String[]{"阶段一", "阶段二", "阶段三"});
        hostIn(com.sytarex.android.dsm.ui.activity.CoachTrainRecordActivity.class, records);
        // its tab counts come from the training summaries, as its request asks for them
        settle(() -> texts(records.getView()).contains("(" + count("trainsums", "coachid", "11", "km", "1") + ")"));
        showsRows(new TrainRecorInfoFragmentTwo(), Math.min(20, count("trainrecs", "coachid", "11", "km", "2")));
        showsRows(new TrainRecorInfoFragmentThree(), Math.min(20, count("trainrecs", "coachid", "11", "km", "3")));
    }

    @Test
    public void preExamsElsewhere() {
        nativeHome(0, "13700000001");
        // with both subjects failed, the tabs still come, at 0
        offline();
        CoachYukaoManageFragment failed = new CoachYukaoManageFragment();
        hostIn(com.sytarex.android.dsm.ui.activity.CoachYukaoManageActivity.class, failed);
        // With both requests failed, a tab must still read (0).
        settle(() -> texts(failed.getView()).contains("(0)"));
        online();
        CoachYukaoManageFragment yukao = new CoachYukaoManageFragment();
        hostIn(com.sytarex.android.dsm.ui.activity.CoachYukaoManageActivity.class, yukao);
        settle(() -> texts(yukao.getView()).contains("(" + count("yukao", "coachid", "11", "km", "1") + ")"));
        // The second pre-exam page lists subject 4, capped at a first page of 20 rows.
        showsRows(new CoachYukaoInfoFragmentTwo(), Math.min(20, count("yukao", "coachid", "11", "km", "4")));
    }

    @Test
    public void pushRegistersAndOpensTheInbox() {
        nativeHome(0, "13700000001");
        Push.initPushAgent(RuntimeEnvironment.getApplication());
        idle();
        idle();
        String token = PushAgent.getInstance(RuntimeEnvironment.getApplication()).getRegistrationId();
        assertFalse(token.isEmpty());
        // The registration id must also have been stored in Business as the push device id.
        assertEquals(token, com.sytarex.android.dsm.business.Business.getInstance().getPushDevID());

        String[] received = new String[1];
        Push.setPushListener((show, message) -> received[0] = message);
        UMessage message = new UMessage();
        // The inbox gets the custom text with its first bar-separated part cut off, so
        // coach|1001|11|0 becomes 1001|11|0.
        message.custom = "coach|1001|11|0";
        message.title = "约考通知";
        message.text = "您有新的消息";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(message, true);
        assertEquals("coach|1001|11|0", received[0]);
        Intent inbox = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CoachMyNewsActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals("1001|11|0", inbox.getStringExtra("push_msg_type"));

        // With an empty custom field, delivering the same message must start no screen.
        message.custom = "";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(message, true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
