/*
 * Drives the school account's native screens reached from its home grid. They are the dashboard,
 * training list by stage, coach list with search and call, exam sessions and rosters, coach pass
 * rates, student stages per coach, enrolment figures, QR scanning, the My page and make-up exams.
 * Each test opens a screen with open(home(), id), waits with settle for the replies, and checks
 * the shown figures against values counted from the fake server's data with count, all and find.
 * List and spinner helpers are shared from CoachStudentsTest, and each home() call logs in again
 * and returns a new home screen.
 */
package com.sytarex.android.dsm;

import static com.sytarex.android.dsm.CoachStudentsTest.choose;
import static com.sytarex.android.dsm.CoachStudentsTest.listOf;
import static com.sytarex.android.dsm.CoachStudentsTest.page;
import static com.sytarex.android.dsm.CoachStudentsTest.row;
import static com.sytarex.android.dsm.CoachStudentsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.sytarex.android.dsm.ui.activity.AdWebActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyStuDemandActivity;
import com.sytarex.android.dsm.ui.activity.CoachStudentDetailInfoActivity;
import com.sytarex.android.dsm.ui.activity.LoginActivity;
import com.sytarex.android.dsm.ui.activity.MainActivity;
import com.sytarex.android.dsm.ui.activity.MyStudentRetestSrearchActivity;
import com.sytarex.android.dsm.ui.activity.SchoolCoachHegeActivity;
import com.sytarex.android.dsm.ui.activity.SchoolCoachHegeDetatilActivity;
import com.sytarex.android.dsm.ui.activity.SchoolCoachManagerActivity;
import com.sytarex.android.dsm.ui.activity.SchoolExamDetailActivity;
import com.sytarex.android.dsm.ui.activity.SchoolExamInfoActivity;
import com.sytarex.android.dsm.ui.activity.SchoolFeedbackActivity;
import com.sytarex.android.dsm.ui.activity.SchoolHomeActivity;
import com.sytarex.android.dsm.ui.activity.SchoolMyActivity;
import com.sytarex.android.dsm.ui.activity.SchoolStuCodeActivity;
import com.sytarex.android.dsm.ui.activity.SchoolStudentStageActivity;
import com.sytarex.android.dsm.ui.activity.SchoolStudentStageDetailActivity;
import com.sytarex.android.dsm.ui.activity.SchoolTrainSignActivity;
import com.sytarex.android.dsm.ui.activity.SchoolZhaoShengActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;

public class SchoolJobsTest extends AppTestBase {

    /**
     * Logs in as the school "dongfang", whose school code 1001 is the dm most counts below filter
     * on.
     */
    static MainActivity home() {
        return nativeHome(2, "dongfang");
    }

    @Test
    public void dashboardFiguresCountedFromTheData() {
        SchoolHomeActivity dash = open(home(), R.id.school_sy);
        View root = dash.getWindow().getDecorView();
        // k1 stays empty until the dashboard reply has been shown, so the figures are read only
        // after it has text.
        settle(() -> !text(root, R.id.k1).isEmpty());
        assertEquals(String.valueOf(count("students", "dm", "1001", "students_state", "50")), text(root, R.id.k1));
        assertEquals(String.valueOf(count("students", "dm", "1001", "students_state", "80")), text(root, R.id.byby));
        // The pass rate uses integer division of passes times 100 by all results. For example, 2
        // passes in 3 give 200/3 = 66, so "66%" is expected and not 67.
        int pass = count("examresults", "km", "1", "cj", "1");
        int all = count("examresults", "km", "1");
        assertEquals(String.valueOf(all), text(root, R.id.ksqqk1_2));
        assertEquals(pass * 100 / all + "%", text(root, R.id.ksqqtg1));
    }

    @Test
    public void trainingInformationByStateWithCounts() {
        SchoolTrainSignActivity sign = open(home(), R.id.school_pxxx);
        // Page 1 of the pager is the 科一 list. Its first load holds at most 20 rows, so 35
        // stage-one students would show 20.
        ListView km1 = listOf(page(sign, R.id.pager, 1));
        int stage1 = count("students", "dm", "1001", "students_state", "50");
        settle(() -> rows(km1) == Math.min(20, stage1));
        // The tab label carries the full stage count in brackets, even when fewer rows are loaded.
        assertTrue(texts(sign.findViewById(R.id.tabs)).contains("科一(" + stage1 + ")"));
        km1.performItemClick(row(km1, 0), 1, 1);
        assertStarts(CoachStudentDetailInfoActivity.class, awaitStarted(sign));
    }

    @Test
    public void coachListSearchAndCall() {
        SchoolCoachManagerActivity coaches = open(home(), R.id.school_ykxx);
        ListView list = listOf(coaches.getWindow().getDecorView());
        // With no search, every coach of school 1001 is listed.
        settle(() -> rows(list) == count("coaches", "dm", "1001"));
        click(coaches.findViewById(R.id.search));
        AlertDialog search = (AlertDialog) latestDialog();
        ((EditText) search.findViewById(R.id.ed_coachname)).setText("王");
        click(search.findViewById(R.id.searchDialog_btn_query));
        // Searching for "王" leaves a single coach.
        settle(() -> rows(list) == 1);
        // the search has no next page to pull; pulling down gives the whole list back with its pages
        ListAdapter rowsAndBars = list.getAdapter();
        // The adapter's last item is the bar below the rows. It must be hidden after a search and
        // shown again once the full list is back.
        assertEquals(View.GONE, rowsAndBars.getView(rowsAndBars.getCount() - 1, null, list).getVisibility());
        click(row(list, 0).findViewById(R.id.btn_call));
        // The call button starts a tel: Intent with the coach's number.
        assertEquals("tel:13700000002", nextStarted(coaches).getDataString());
        CoachStudentsTest.pull(list, false);
        settle(() -> rows(list) == count("coaches", "dm", "1001"));
        assertEquals(View.VISIBLE, rowsAndBars.getView(rowsAndBars.getCount() - 1, null, list).getVisibility());
    }

    @Test
    public void examSessionsAndRoster() {
        SchoolExamInfoActivity exams = open(home(), R.id.school_ksxx);
        View km1 = page(exams, R.id.pager, 0);
        ListView list = km1.findViewById(R.id.lv_examinfo);
        // Page 0 lists the 科目一 sessions, one row per session in the server data.
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == count("examsessions", "km", "1"));
        JsonObject session = server.all("examsessions", "km", "1").get(0);
        View first = list.getAdapter().getView(0, null, list);
        // Each row starts with the session time. The first row must match the first session the
        // server holds.
        assertTrue(texts(first).startsWith(session.get("time").getAsString() + "|"));
        list.performItemClick(first, 0, 0);
        SchoolExamDetailActivity roster = start(SchoolExamDetailActivity.class, awaitStarted(exams));
        assertTrue(texts(roster.getWindow().getDecorView()).contains(session.get("time").getAsString() + "科目一参考名单"));
        ListView lv = roster.findViewById(R.id.lv_schoolexam);
        String pid = session.get("pid").getAsString();
        // The roster lists one row for each exam result that carries the session's pid.
        settle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count("examresults", "pid", pid));
    }

    @Test
    public void coachPassRatesSearchAndDrillDown() {
        SchoolCoachHegeActivity rates = open(home(), R.id.school_jlhg);
        ListView list = rates.findViewById(R.id.pull_refresh_list);
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View first = list.getAdapter().getView(0, null, list);
        // The figure in the cankao cell is the number of students the drill-down must list for
        // that coach.
        int all = Integer.parseInt(text(first, R.id.cankao));
        click(first.findViewById(R.id.cankao));
        SchoolCoachHegeDetatilActivity detail = start(SchoolCoachHegeDetatilActivity.class, awaitStarted(rates));
        ListView students = detail.findViewById(R.id.lv_coachhege_detail);
        settle(() -> students.getAdapter() != null && students.getAdapter().getCount() == all);

        // the coach names for the search come in their own reply
        settle(() -> {
            // The coach names sit in a private array on the screen, read through reflection. A
            // length above 1 means names came in beyond the first entry.
            try {
                java.lang.reflect.Field names = SchoolCoachHegeActivity.class.getDeclaredField("spinnerCoachName");
                names.setAccessible(true);
                return ((String[]) names.get(rates)).length > 1;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        click(rates.findViewById(R.id.search));
        Dialog dialog = latestDialog();
        // Index 2 is picked in the first two spinners. The first result row must then show a km
        // containing "2".
        choose(dialog, R.id.spinner1, 2);
        choose(dialog, R.id.spinner2, 2);
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        settle(() -> list.getAdapter().getCount() > 0 && text(list.getAdapter().getView(0, null, list), R.id.km).contains("2"));

        // with no coach names, as when they failed or none came, the search offers 请选择 alone
        MainActivity home = home();
        // The coaches collection is emptied before the next screen opens, so it receives no names.
        server.data.add("coaches", new com.google.gson.JsonArray());
        SchoolCoachHegeActivity none = open(home, R.id.school_jlhg);
        idle();
        // Going offline before the other two screens open makes their coach-name requests fail.
        offline();
        SchoolStudentStageActivity stages = open(home, R.id.school_xyhg);
        SchoolZhaoShengActivity stats = open(home, R.id.school_zstj);
        idle();
        // Whether the names are empty or failed, each search dialog's coach spinner must hold only
        // its single placeholder entry.
        for (android.app.Activity screen : new android.app.Activity[]{none, stages, stats}) {
            click(screen.findViewById(R.id.search));
            assertEquals(1, ((Spinner) latestDialog().findViewById(R.id.spinner3)).getCount());
        }
    }

    @Test
    public void studentStagesPerCoachAndTheirStudents() {
        MainActivity home = home();
        SchoolStudentStageActivity stages;
        // Holding the server object's lock keeps the replies back until the block ends. After
        // that, the list and the coach names can arrive.
        synchronized (server) {
            // 搜索 tapped while the server holds the coach names back
            stages = open(home, R.id.school_xyhg);
            click(stages.findViewById(R.id.search));
            click(latestDialog().findViewById(R.id.searchDialog_btn_cancel));
        }
        ListView list = stages.findViewById(R.id.lv_stustage);
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == count("coaches", "dm", "1001"));
        View li = null;
        // The loop keeps the view of the row whose coach name is 李强.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            li = text(v, R.id.coach_name).equals("李强") ? v : li;
        }
        // 库存 counts the students its drill-down lists
        int stock = count("students", "coachid", "11", "students_state", "10");
        assertEquals(String.valueOf(stock), text(li, R.id.kucun));
        click(li.findViewById(R.id.kucun));
        Intent detail = awaitStarted(stages);
        // The drill-down receives state "10", the same state the stock count filters on.
        assertEquals("10", detail.getStringExtra("state"));
        SchoolStudentStageDetailActivity students = start(SchoolStudentStageDetailActivity.class, detail);
        ListView lv = students.findViewById(R.id.list);
        settle(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == stock);

        // a row made from 李强's row for 王芳, who has no stock, opens nothing
        int wang = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            wang = text(list.getAdapter().getView(i, null, list), R.id.coach_name).equals("王芳") ? i : wang;
        }
        // 李强's view is passed in as the reused view for 王芳's row. Tapping her zero stock must
        // start nothing, so the reused view keeps none of his drill-down.
        click(list.getAdapter().getView(wang, li, list).findViewById(R.id.kucun));
        assertEquals(null, nextStarted(stages));

        // the next tap on 搜索 lists the coaches that came since; 王芳's figures stand beside her total
        click(stages.findViewById(R.id.search));
        Dialog search = latestDialog();
        assertTrue(search.isShowing());
        Spinner coaches = search.findViewById(R.id.spinner3);
        // The spinner holds one entry per coach plus the placeholder.
        assertEquals(count("coaches", "dm", "1001") + 1, coaches.getCount());
        for (int i = 0; i < coaches.getCount(); i++) {
            if ("王芳".equals(coaches.getItemAtPosition(i))) choose(search, R.id.spinner3, i);
        }
        click(search.findViewById(R.id.searchDialog_btn_query));
        // Filtering on 王芳 leaves one row, and the total line shows her own stock, counted for
        // coachid 12.
        settle(() -> list.getAdapter().getCount() == 1);
        assertEquals(String.valueOf(count("students", "coachid", "12", "students_state", "10")), text(stages.getWindow().getDecorView(), R.id.sum_k));
    }

    @Test
    public void enrolmentStatistics() {
        SchoolZhaoShengActivity stats = open(home(), R.id.school_zstj);
        // The total equals every student of school 1001, whatever their state.
        settle(() -> text(stats.getWindow().getDecorView(), R.id.tv_sum).equals(String.valueOf(count("students", "dm", "1001"))));
        ListView list = stats.findViewById(R.id.lv_zhaosheng);
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void scanningAStudentsCodeOpensTheirPage() {
        MainActivity home = home();
        click(home.findViewById(R.id.imgBtn_saoyisao));
        Intent scan = nextStarted(home);
        assertStarts(CaptureActivity.class, scan);
        CaptureActivity camera = start(CaptureActivity.class, scan);
        String url = "http://api.drivingschool.example/index.php/jxgl/Opinion/stuinfo/dm/1001/stuid/101";
        // The decoded text is put where the capture screen shows it. The result is then handed
        // straight to the home fragment with request code 4 and the url under "result".
        camera.scanned.setText(url);
        android.support.v4.app.Fragment main = home.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        main.onActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("result", url));
        Intent page = nextStarted(home);
        // The fragment opens SchoolStuCodeActivity, which must load exactly the scanned url.
        assertStarts(SchoolStuCodeActivity.class, page);
        assertEquals(url, loaded(start(SchoolStuCodeActivity.class, page), R.id.webview));
    }

    @Test
    public void myPageWebPagesPasswordAndLogOut() {
        MainActivity home = home();
        SchoolMyActivity my = open(home, R.id.school_wode);
        assertEquals("东方驾校", text(my.getWindow().getDecorView(), R.id.school_my_name));
        // Each My-page entry opens the ad web page on a portal url that ends with the school's dm
        // 1001.
        assertEquals("https://school-portal.example/index.php/jxgl/Opinion/oilList/dm/1001", loaded(open(my, R.id.tv_add_gas), R.id.ad_webView));
        assertEquals("https://school-portal.example/index.php/jxgl/Opinion/repairList/dm/1001", loaded(open(my, R.id.tv_maintain), R.id.ad_webView));
        assertEquals("https://school-portal.example/index.php/jxgl/Opinion/expenseList/dm/1001", loaded(open(my, R.id.tv_inAndOut), R.id.ad_webView));
        SchoolFeedbackActivity feedback = open(my, R.id.respond_feedback);
        assertTrue(loaded(feedback, R.id.wv_school_feedback).endsWith("/Opinion/opinion_list/dm/1001"));

        // The shared helper goes through the password form, where "请输入密码" is the toast for an
        // empty field, and saves 654321 as the new password.
        changePassword(open(my, R.id.change_pwd), "请输入密码", R.id.ed_newpass, R.id.ed_newpass2);
        assertEquals("654321", server.find("jxaccounts", "username", "dongfang").get("password").getAsString());

        click(my.findViewById(R.id.log_out));
        click(latestDialog().findViewById(R.id.btn_dialog_confirm));
        assertStarts(LoginActivity.class, nextStarted(my));
        // Logging out after the confirm button returns to login and clears isAutoLogin. The next
        // login screen then waits for input instead of logging in by itself.
        assertFalse(my.getSharedPreferences("loginstate", 0).getBoolean("isAutoLogin", true));
    }

    @Test
    public void makeUpExamsFromTheSchoolSide() {
        CoachMyStuDemandActivity demand = open(home(), R.id.school_retest);
        ListView km1 = listOf(page(demand, R.id.pager, 0));
        settle(() -> rows(km1) > 0);
        MyStudentRetestSrearchActivity search = open(demand, R.id.stu_search);
        // Searching with no subject chosen is refused with a toast.
        click(search.findViewById(R.id.stu_search));
        assertEquals("请选择科目", latestToast());
        Spinner km = search.findViewById(R.id.spinner_km);
        km.setSelection(1);
        // Idling 200 ms lets the spinner's selection reach the screen before the search runs.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        click(search.findViewById(R.id.stu_search));
        ListView found = search.findViewById(R.id.lv_retest);
        // Searching subject 1 with no coach chosen must return as many rows as the 科一 page shows.
        settle(() -> found.getAdapter() != null && found.getAdapter().getCount() == rows(km1));

        // the server's first coach can be chosen, below the placeholder
        Spinner coach = search.findViewById(R.id.spinner_coach);
        // The coach spinner fills from its own reply, with one entry per coach plus the
        // placeholder at index 0.
        settle(() -> coach.getAdapter() != null && coach.getAdapter().getCount() == count("coaches", "dm", "1001") + 1);
        assertEquals("李强", coach.getItemAtPosition(1));
        coach.setSelection(1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        click(search.findViewById(R.id.stu_search));
        // Narrowing to 李强 must drop rows, and every remaining student must belong to coach 11.
        settle(() -> found.getAdapter().getCount() < rows(km1));
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            String name = text(found.getAdapter().getView(i, null, found), R.id.demand_name);
            assertEquals("11", server.find("students", "name", name).get("coachid").getAsString());
        }
    }
}
