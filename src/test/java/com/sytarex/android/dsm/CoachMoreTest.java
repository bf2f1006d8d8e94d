/*
 * Drives the coach's screens end to end under Robolectric. Each test logs in as a coach through
 * the native login screen, then opens a screen from the home grid or from CoachMyActivity. It
 * waits with settle for replies from the test server, then checks what shows against the server's
 * data or against what the server recorded. Some tests edit server rows before opening a screen;
 * server.reset in AppTestBase restores fresh data before the next test. The list, page, pull,
 * dialog-choice and window helpers are imported from CoachStudentsTest.
 */
package com.sytarex.android.dsm;

import static com.sytarex.android.dsm.CoachStudentsTest.choose;
import static com.sytarex.android.dsm.CoachStudentsTest.listOf;
import static com.sytarex.android.dsm.CoachStudentsTest.page;
import static com.sytarex.android.dsm.CoachStudentsTest.pull;
import static com.sytarex.android.dsm.CoachStudentsTest.row;
import static com.sytarex.android.dsm.CoachStudentsTest.rows;
import static com.sytarex.android.dsm.CoachStudentsTest.topWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.sytarex.android.dsm.ui.activity.AboutUsActivity;
import com.sytarex.android.dsm.ui.activity.AdWebActivity;
import com.sytarex.android.dsm.ui.activity.CaochCoachHegeDetailActivity;
import com.sytarex.android.dsm.ui.activity.CoachAccurateStudentActivity;
import com.sytarex.android.dsm.ui.activity.CoachAddstuActivity;
import com.sytarex.android.dsm.ui.activity.CoachCoachHegeActivity;
import com.sytarex.android.dsm.ui.activity.CoachExamDetailActivity;
import com.sytarex.android.dsm.ui.activity.CoachGraduateStuActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyNewsActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyStuDemandActivity;
import com.sytarex.android.dsm.ui.activity.CoachPersonnalInfoActivity;
import com.sytarex.android.dsm.ui.activity.CoachPingJiaActivity;
import com.sytarex.android.dsm.ui.activity.CoachSelectSpeechActivity;
import com.sytarex.android.dsm.ui.activity.CoachSpeechTwoActivity;
import com.sytarex.android.dsm.ui.activity.CoachStudentDetailInfoActivity;
import com.sytarex.android.dsm.ui.activity.CoachYukaoManageActivity;
import com.sytarex.android.dsm.ui.activity.CoachYukaoSearchActivity;
import com.sytarex.android.dsm.ui.activity.CoachmynewsInfoActivity;
import com.sytarex.android.dsm.ui.activity.FeedbackActivity;
import com.sytarex.android.dsm.ui.activity.LoginActivity;
import com.sytarex.android.dsm.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CoachMoreTest extends AppTestBase {

    @Test
    public void passRatesAndTheirStudents() {
        // Role 0 logs in as the coach with id 11 in the server data, the coach used by most tests
        // below. nativeHome also passes the school picker if it appears.
        MainActivity home = nativeHome(0, "13700000001");
        CoachCoachHegeActivity rates = open(home, R.id.coach_yygl);
        ListView list = rates.findViewById(R.id.pull_refresh_list);
        // The list fills from a reply that arrives on another thread, so settle keeps idling the
        // main looper until a row exists.
        settle(() -> list.getAdapter().getCount() > 0);
        View first = list.getAdapter().getView(0, null, list);
        int all = Integer.parseInt(text(first, R.id.tv_all));
        int pass = Integer.parseInt(text(first, R.id.tv_pass));
        // The rate text must begin with the whole-number percentage computed in integer
        // arithmetic. For example, 7 passes of 9 gives 700 / 9 = 77, so any text starting 77
        // passes.
        assertTrue(text(first, R.id.tv_passrate).startsWith(String.valueOf(pass * 100 / all)));
        // Tapping the total count opens those students. The detail list must settle at exactly
        // that total.
        click(first.findViewById(R.id.tv_all));
        // Robolectric only records started activities, so the test starts the detail itself with
        // the intent the rates screen sent.
        CaochCoachHegeDetailActivity detail = start(CaochCoachHegeDetailActivity.class, awaitStarted(rates));
        ListView students = detail.findViewById(R.id.lv_coachhege_detail);
        settle(() -> students.getAdapter() != null && students.getAdapter().getCount() == all);

        // the search by subject 科二 and yearly periods
        click(rates.findViewById(R.id.btn_hege_search));
        // The search button opens a dialog, which is taken as the latest dialog shown.
        Dialog dialog = latestDialog();
        // Index 2 on both spinners. After the query, the reloaded list must have one row whose
        // subject text contains 2.
        choose(dialog, R.id.spinner1, 2);
        choose(dialog, R.id.spinner2, 2);
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        settle(() -> list.getAdapter().getCount() == 1 && text(list.getAdapter().getView(0, null, list), R.id.tv_km).contains("2"));
    }

    @Test
    public void examSessionsAndTheirRosterWithEditedResults() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachAccurateStudentActivity exams = open(home, R.id.coach_ksxx);
        // Page 0 of the pager holds the exam sessions.
        ListView sessions = listOf(page(exams, R.id.pager, 0));
        settle(() -> rows(sessions) > 0);
        View first = row(sessions, 0);
        // The first row is expected to be the first km 1 session on the server, and its sum is
        // checked against that session's results.
        String pid = server.all("examsessions", "km", "1").get(0).get("pid").getAsString();
        // Counts the results in that session that belong to coach 11, the coach this login uses.
        int mine = 0;
        for (JsonObject r : server.all("examresults", "pid", pid, "coachid", "11")) {
            mine++;
        }
        assertEquals(String.valueOf(mine), text(first, R.id.sum));
        sessions.performItemClick(first, 1, 1);
        CoachExamDetailActivity roster = start(CoachExamDetailActivity.class, awaitStarted(exams));
        ListView lv = roster.findViewById(R.id.lv_coachexam);
        // The lambda below needs an effectively final value, and mine changes inside the loop.
        int want = mine;
        settle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == want);
        String id = server.all("examresults", "pid", pid, "coachid", "11").get(0).get("id").getAsString();
        // Changes go through the spinner of the live first row, so the screen's own selection
        // listener runs.
        Spinner result = lv.getChildAt(0).findViewById(R.id.spi);
        result.setSelection(3);   // 缺考
        // Runs main-looper tasks that fall due within the next 200 ms, so the spinner's selection
        // callback fires.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the row made anew shows the change; a row changed and changed back is not sent
        assertEquals(3, ((Spinner) lv.getAdapter().getView(0, null, lv).findViewById(R.id.spi)).getSelectedItemPosition());
        // The second result's score is kept so that, after saving, the test can show that a change
        // undone before the save left it alone.
        JsonObject other = server.all("examresults", "pid", pid, "coachid", "11").get(1);
        String otherScore = other.get("cj").getAsString();
        Spinner second = lv.getChildAt(1).findViewById(R.id.spi);
        int was = second.getSelectedItemPosition();
        // Moves to the next of the four choices, wrapping 3 back to 0. The next steps restore the
        // original choice.
        second.setSelection((was + 1) % 4);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        second.setSelection(was);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Saving first asks for confirmation, and the dialog's texts must include the question.
        click(roster.findViewById(R.id.btn_ok));
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确认修改吗？"));
        ShadowToast.reset();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitToast();
        assertEquals("修改成功", latestToast());
        // Choice 3 is saved on the server as cj "-1".
        assertEquals("-1", server.find("examresults", "id", id).get("cj").getAsString());
        // other is the row returned by server.all, whose later changes the test reads back here,
        // as the profile test below relies on when it edits a row. An unchanged score means the
        // undone edit was not sent.
        assertEquals(otherScore, other.get("cj").getAsString());
    }

    @Test
    public void preExamsForSubjectsOneAndFourAndTheirSearch() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachYukaoManageActivity yukao = open(home, R.id.coach_ykxx);
        ListView km1 = listOf(page(yukao, R.id.pager, 0));
        // Subject 1 loads in pages, so at most 20 rows appear at first. For example, 25 rows on
        // the server show 20.
        int k1 = count("yukao", "coachid", "11", "km", "1");
        settle(() -> rows(km1) == Math.min(20, k1));
        // Page 1 holds subject 4, checked against every km 4 row for coach 11.
        ListView km4 = listOf(page(yukao, R.id.pager, 1));
        settle(() -> rows(km4) == count("yukao", "coachid", "11", "km", "4"));
        // The tab strip shows the full subject 1 total, not just the 20 rows loaded.
        assertTrue(texts(yukao.findViewById(R.id.tabs)).contains(String.valueOf(k1)));

        // Opening the search screen also leaves a query dialog showing, which the test answers.
        CoachYukaoSearchActivity search = open(yukao, R.id.yukao_search);
        Dialog dialog = latestDialog();
        // Index 2 of the subject spinner queries subject 4. The result is capped at 10 rows, so 14
        // matches on the server would show 10.
        choose(dialog, R.id.spinner_km, 2);
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        ListView found = search.findViewById(R.id.lv_yukao_search);
        settle(() -> found.getAdapter() != null && found.getAdapter().getCount() == Math.min(10, count("yukao", "coachid", "11", "km", "4")));
    }

    @Test
    public void ratingsStudentsGaveMe() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachPingJiaActivity ratings = open(home, R.id.coach_pjxx);
        ListView list = listOf(ratings.getWindow().getDecorView());
        // After exactly two rows appear, the first row must show both its comment text and its
        // rating text.
        settle(() -> rows(list) == 2);
        assertTrue(texts(row(list, 0)).contains("教练很耐心"));
        assertTrue(texts(row(list, 0)).contains("很棒"));
    }

    @Test
    public void myPageProfileAndWebPages() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachMyActivity my = open(home, R.id.coach_wode);
        assertTrue(texts(my.getWindow().getDecorView()).contains("李强"));
        // The expected month is formatted in GMT+8 with two digits, such as 03 for March. This
        // keeps the heading check stable whatever zone the test runs in.
        java.text.SimpleDateFormat mm = new java.text.SimpleDateFormat("MM");
        mm.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
        String month = mm.format(new java.util.Date());
        assertTrue(texts(my.getWindow().getDecorView()).contains("合计(" + month + "月)"));
        // a whole-number score, and no sex or start date, still show
        JsonObject me = server.find("coaches", "coachid", "11");
        // The edits change the server's own row before the profile is requested, so its reply
        // carries them.
        me.addProperty("jxfs", "5");
        me.remove("sex");
        me.remove("school_time");
        CoachPersonnalInfoActivity profile = open(my, R.id.personal_info);
        // The coach number appearing is the sign that the profile reply has arrived.
        settle(() -> text(profile.getWindow().getDecorView(), R.id.coach_no).equals("JL112015"));
        awaitPhoto(profile.findViewById(R.id.photo));
        // jxtd shows two decimals, as in 4.80, while the whole-number jxfs "5" shows as 5分.
        assertTrue(text(profile.getWindow().getDecorView(), R.id.jxtd).startsWith("4.80"));
        assertEquals("5分", text(profile.getWindow().getDecorView(), R.id.jxfs));

        CoachAddstuActivity add = open(my, R.id.add_student);
        // The web pages' addresses end with the dm 1001 and coachid 11 path segments of this
        // coach.
        assertTrue(loaded(add, R.id.wv_coach_addstu).endsWith("/Opinion/appAddStu/dm/1001/coachid/11"));
        // Gas and repair both open AdWebActivity and differ only in the address it loads.
        AdWebActivity gas = open(my, R.id.add_gas);
        assertEquals("https://api.example/jxgl/Opinion/oilCList/dm/1001/coachid/11", loaded(gas, R.id.ad_webView));
        AdWebActivity repair = open(my, R.id.maintain);
        assertEquals("https://api.example/jxgl/Opinion/repairCList/dm/1001/coachid/11", loaded(repair, R.id.ad_webView));
    }

    @Test
    public void changeMyAvatar() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachMyActivity my = open(home, R.id.coach_wode);
        // With storage removed, a camera photo is refused with a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(my.findViewById(R.id.coach_avatar));
        // The avatar tap shows a window with camera and album buttons.
        click(topWindow().findViewById(R.id.btn_fromcamera));
        Intent camera = nextStarted(my);
        // No camera runs here: receiveResult gives the screen an 8×8 bitmap as the camera's data
        // extra.
        shadowOf(my).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertEquals("未找到存储卡，无法存储照片！", latestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(my.findViewById(R.id.coach_avatar));
        click(topWindow().findViewById(R.id.btn_fromphoto));
        // The album answers with a content URI, and the screen then asks for a crop of it.
        shadowOf(my).receiveResult(nextStarted(my), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = nextStarted(my);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropped bitmap is uploaded, and settle waits until the server records exactly one
        // upload.
        shadowOf(my).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        settle(() -> server.list("uploads").size() == 1);
        // The coach row's imgPath must equal the path the server stored for that upload.
        String path = server.find("coaches", "coachid", "11").get("imgPath").getAsString();
        assertEquals(server.list("uploads").get(0).getAsJsonObject().get("path").getAsString(), path);
    }

    @Test
    public void graduatesCallAndGroupMessage() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachMyActivity my = open(home, R.id.coach_wode);
        CoachGraduateStuActivity graduates = open(my, R.id.graduate_students);
        ListView list = graduates.findViewById(R.id.list_view);
        int n = count("students", "coachid", "11", "students_state", "80");
        // The adapter's count is two more than the number of coach 11's students with
        // students_state 80. For example, 3 such students make 5 entries.
        settle(() -> list.getAdapter().getCount() == n + 2);
        // Only the intent is recorded, so the call button's action can be checked without
        // dialling.
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.graduate_calltostu_btn));
        assertEquals(Intent.ACTION_DIAL, nextStarted(graduates).getAction());
        // SMS mode, select all, then send. The message's data string, split on ';', has one part
        // per graduate.
        click(graduates.findViewById(R.id.imgbtn_sms_mode));
        click(graduates.findViewById(R.id.all_checkbox));
        click(graduates.findViewById(R.id.btn_send_sms));
        Intent sms = nextStarted(graduates);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(n, sms.getDataString().split(";").length);

        // after a refresh with one graduate fewer, the message goes to those left
        server.all("students", "coachid", "11", "students_state", "80").get(0).addProperty("students_state", "50");
        // Reloads the list from the server after one graduate's state has changed to 50.
        pull(list, false);
        settle(() -> list.getAdapter().getCount() == n + 1);
        // Select-all is toggled off and on again, so the selection is rebuilt from the refreshed
        // rows.
        click(graduates.findViewById(R.id.all_checkbox));
        click(graduates.findViewById(R.id.all_checkbox));
        click(graduates.findViewById(R.id.btn_send_sms));
        // The graduate moved to state 50 is no longer among the recipients, leaving n - 1 parts.
        assertEquals(n - 1, nextStarted(graduates).getDataString().split(";").length);
    }

    @Test
    public void changePasswordAndItsRefusals() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachMyActivity my = open(home, R.id.coach_wode);
        // On the coach screen, the new and repeat passwords sit in the fields with ids ed_username
        // and ed_pass2, and an empty form gives the toast 请输入账号密码.
        changePassword(open(my, R.id.change_pwd), "请输入账号密码", R.id.ed_username, R.id.ed_pass2);
        // one account per phone: the new password opens each school the coach is at
        for (JsonObject coach : server.all("coaches", "phone", "13700000001")) {
            assertEquals("654321", coach.get("password").getAsString());
        }
    }

    @Test
    public void logOutReleasesTheDevice() {
        // A second coach account, coach id 12, so the unbind recorded below can be told apart from
        // coach 11.
        MainActivity home = nativeHome(0, "13700000002");
        CoachMyActivity my = open(home, R.id.coach_wode);
        click(my.findViewById(R.id.log_out));
        // Confirming in the app's own dialog sends the unbind, then returns to the login screen.
        click(latestDialog().findViewById(R.id.btn_dialog_confirm));
        settle(() -> server.list("unbinds").size() == 1);
        assertEquals("12", server.list("unbinds").get(0).getAsJsonObject().get("coachid").getAsString());
        assertStarts(LoginActivity.class, awaitStarted(my));
        // The default of true makes a missing key fail too, so the logout must have written false.
        assertFalse(my.getSharedPreferences("loginstate", 0).getBoolean("isAutoLogin", true));
    }

    @Test
    public void inboxReadAndDelete() {
        MainActivity home = nativeHome(0, "13700000001");
        // after a failed first load, pulling down loads the inbox
        offline();
        // Opened while offline, so the first load fails and the unread list stays empty.
        CoachMyNewsActivity failed = open(home, R.id.coach_wdxx);
        ListView none = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page(failed, R.id.news_pager, 0)
                .findViewById(R.id.lv_mynews)).getRefreshableView();
        // Runs what is already posted to the main thread before the proxy is switched back to the
        // server.
        idle();
        online();
        pull(none, false);
        // The pull reloads, and the three unread messages for this coach arrive.
        settle(() -> rows(none) == 3);
        // The rest of the test uses a second inbox screen opened while online.
        CoachMyNewsActivity news = open(home, R.id.coach_wdxx);
        ListView unread = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page(news, R.id.news_pager, 0)
                .findViewById(R.id.lv_mynews)).getRefreshableView();
        settle(() -> rows(unread) == 3);
        // Tapping the first unread message opens its detail, which must show that message's title.
        unread.performItemClick(row(unread, 0), 1, 1);
        CoachmynewsInfoActivity info = start(CoachmynewsInfoActivity.class, awaitStarted(news));
        assertEquals("约考通知", text(info.getWindow().getDecorView(), R.id.news_title));
        // Reading message 1 makes the server set its reply_time to something other than "0".
        settle(() -> !"0".equals(server.find("messages", "id", "1").get("reply_time").getAsString()));

        // the long-press menu's "删除消息" on the second unread message: the screen hands it to its fragments
        ListView read = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page(news, R.id.news_pager, 1)
                .findViewById(R.id.lv_mynews)).getRefreshableView();
        // The second tab's list must settle at two rows before the delete.
        settle(() -> rows(read) == 2);
        // Back on the first tab before the menu item is sent.
        page(news, R.id.news_pager, 0);
        View second = row(unread, 1);
        ShadowToast.reset();
        // Item id 1 is sent as a context-menu selection, with menu info naming the second row at
        // position and id 2.
        news.onMenuItemSelected(android.view.Window.FEATURE_CONTEXT_MENU, new org.robolectric.fakes.RoboMenuItem(1) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new android.widget.AdapterView.AdapterContextMenuInfo(second, 2, 2);
            }
        });
        // Message 2 is gone from the server and the success toast has shown.
        settle(() -> server.find("messages", "id", "2") == null && "删除成功".equals(latestToast()));
        // After 300 ms more of queued tasks, exactly one toast must have shown, so the delete was
        // handled once although the item went to every fragment.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, ShadowToast.shownToastCount());
        // Only the one message was removed, leaving seven on the server.
        assertEquals(7, server.list("messages").size());
    }

    @Test
    public void feedbackScriptsAndAbout() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachMyActivity my = open(home, R.id.coach_wode);
        FeedbackActivity feedback = open(my, R.id.coach_user_feedback);
        // The feedback page's address carries role 2 and dm 1001.
        assertTrue(loaded(feedback, R.id.wv_web).contains("/Opinion/opinion/role/2/dm/1001"));
        CoachSelectSpeechActivity speech = open(my, R.id.speech);
        // The ll_km2 entry opens a screen whose texts include 倒车入库.
        CoachSpeechTwoActivity two = open(speech, R.id.ll_km2);
        assertTrue(texts(two.getWindow().getDecorView()).contains("倒车入库"));
        AboutUsActivity about = open(my, R.id.about_us);
        assertTrue(texts(about.getWindow().getDecorView()).contains("驾校管家 V1.0"));
    }

    @Test
    public void makeUpExamStudentsBySubject() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachMyStuDemandActivity demand = open(home, R.id.coach_retest);
        ListView km1 = listOf(page(demand, R.id.pager, 0));
        settle(() -> rows(km1) > 0);
        // The first listed student is matched on the server by the name the row shows.
        String name = text(row(km1, 0), R.id.demand_name);
        JsonObject stu = server.find("students", "name", name);
        // The loop keeps only the last km 1 result. For example, cj "1" then "0" leaves failed
        // true, so the last result must not be "1".
        boolean failed = false;
        for (JsonObject r : server.all("examresults", "stuid", stu.get("stuid").getAsString(), "km", "1")) {
            failed = !"1".equals(r.get("cj").getAsString());
        }
        assertTrue(failed);
        km1.performItemClick(row(km1, 0), 1, 1);
        // Tapping that student opens the student detail screen.
        assertStarts(CoachStudentDetailInfoActivity.class, awaitStarted(demand));
    }

    @Test
    public void tabbedScreensKeepTheirTabsWhenMadeAgain() {
        // Only the login matters here; the returned home screen is not used.
        nativeHome(0, "13700000001");
        Class<?>[] screens = {com.sytarex.android.dsm.ui.activity.CoachAccurateStudentActivity.class, CoachMyNewsActivity.class,
                com.sytarex.android.dsm.ui.activity.CoachMyStudentActivity.class, com.sytarex.android.dsm.ui.activity.CoachMyStudentPicActivity.class,
                com.sytarex.android.dsm.ui.activity.CoachTrainRecordActivity.class, CoachYukaoManageActivity.class,
                com.sytarex.android.dsm.ui.activity.CoachYuYueManagerActivity.class, com.sytarex.android.dsm.ui.activity.CoachTrainSummaryActivity.class};
        android.support.v4.app.FragmentActivity again = null;
        // Each screen is built, left to finish its loads, then recreated as after a rotation. Only
        // the last one, the training summary, is kept for the check below.
        for (Class<?> screen : screens) {
            again = (android.support.v4.app.FragmentActivity) remade(screen.asSubclass(Activity.class));
        }
        // the training summary's second tab still asks for its own subject
        ListView km2 = listOf(page(again, R.id.pager, 1));
        // The expected count is coach 11's km 2 summaries on the server, at most 10. For example,
        // 14 on the server show 10.
        settle(() -> rows(km2) == Math.min(10, count("trainsums", "coachid", "11", "km", "2")));
    }
}
