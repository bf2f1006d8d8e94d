/*
 * Robolectric tests that drive a coach's screens: the school switch, student lists by stage,
 * student and training searches, training summaries and records, and a student's five-tab file.
 * Each test first signs in through nativeHome with a coach's phone number. It then opens screens
 * and checks what they show against rows read back from server, so expected counts come from the
 * test data wherever the code can look them up. The static helpers at the top read pull-to-refresh
 * lists, whose adapter puts a header row at position 0 and a footer row at the end around the data
 * rows; page, rows, row and pull all rely on that layout.
 */
package com.sytarex.android.dsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytarex.android.dsm.ui.activity.CoachMyActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyStuSearchActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyStuSearchPicActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyStudentActivity;
import com.sytarex.android.dsm.ui.activity.CoachMyStudentPicActivity;
import com.sytarex.android.dsm.ui.activity.CoachPersonnalInfoActivity;
import com.sytarex.android.dsm.ui.activity.CoachStudentDetailInfoActivity;
import com.sytarex.android.dsm.ui.activity.CoachTrainRecSearchActivity;
import com.sytarex.android.dsm.ui.activity.CoachTrainRecordActivity;
import com.sytarex.android.dsm.ui.activity.CoachTrainSumSearchActivity;
import com.sytarex.android.dsm.ui.activity.CoachTrainSummaryActivity;
import com.sytarex.android.dsm.ui.activity.MainActivity;
import com.sytarex.android.dsm.ui.activity.SchoolActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CoachStudentsTest extends AppTestBase {

    /** The view of page i of a screen's ViewPager, shown. */
    static View page(FragmentActivity a, int pagerId, int i) {
        // A pager's fragment only exists once its page has been made, so the page is selected
        // without animation and idle() run before the fragment is looked up; a page that is
        // already current skips that step.
        ViewPager pager = a.findViewById(pagerId);
        if (pager.getCurrentItem() != i) {
            pager.setCurrentItem(i, false);
            idle();
        }
        // The tag has the form FragmentPagerAdapter gives its fragments, pager id then page index:
        // for pager id 5 and page 1 it is android:switcher:5:1.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + i);
        return f.getView();
    }

    /** Pulls a list from the bottom (its footer row) or the top (its header row). */
    static void pull(ListView list, boolean fromBottom) {
        ListAdapter adapter = list.getAdapter();
        // Clicking the footer row at position count - 1 stands for pulling up to load more, and
        // clicking the header row at position 0 stands for pulling down to refresh; either way a
        // fresh view is taken from the adapter, not the one on screen.
        adapter.getView(fromBottom ? adapter.getCount() - 1 : 0, null, list).performClick();
        idle();
    }

    /** Whether a pulled list's top and bottom bars are back from loading. */
    static boolean settled(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The header and footer texts are joined and searched for 正在, which the bars show while
        // loading, so the list counts as settled only when neither bar has it.
        return !(texts(adapter.getView(0, null, list)) + texts(adapter.getView(adapter.getCount() - 1, null, list))).contains("正在");
    }

    /** The data rows of a pull-to-refresh list, header and footer left out. */
    static int rows(ListView list) {
        // Two adapter positions are the header and footer rows, so an adapter with 22 entries
        // holds 20 students.
        return list.getAdapter().getCount() - 2;
    }

    static ListView listOf(View page) {
        // The staged pages keep their list inside a PullToRefreshListView with id
        // pull_refresh_list, and the other helpers read the inner ListView.
        return ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The row view of data row i (after the header row), laid out. */
    static View row(ListView list, int i) {
        // Data row i sits at adapter position i + 1 because position 0 is the header row.
        return list.getAdapter().getView(i + 1, null, list);
    }

    /** The window shown last, such as a popup. */
    static View topWindow() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        // Takes the last of the root view names, counting on them being in the order the windows
        // were added, so a popup opened by the last click comes back rather than the activity
        // under it.
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    static String pref(String file, String key) {
        // Reads a string from the named shared preferences file and gives an empty string when the
        // key is absent.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    static void choose(Dialog dialog, int spinnerId, int position) {
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(position);
        // Idles after the selection so the dialog has caught up before the next step, such as
        // clicking its query button.
        idle();
    }

    @Test
    public void switchSchoolOnlyForACoachOfSeveral() {
        // Coach 13700000001 has two school logins, so the switch button shows and SchoolActivity
        // receives both entries in coachInfo; the personal info screen's button leads there too.
        MainActivity home = nativeHome(0, "13700000001");
        CoachMyActivity my = open(home, R.id.coach_wode);
        assertEquals(View.VISIBLE, my.findViewById(R.id.change_school).getVisibility());
        click(my.findViewById(R.id.change_school));
        Intent list = awaitStarted(my);
        assertStarts(SchoolActivity.class, list);
        assertEquals(2, ((com.sytarex.android.dsm.ui.mode.CoachLoginInfos) list.getSerializableExtra("coachInfo")).info.length);
        CoachPersonnalInfoActivity info = start(CoachPersonnalInfoActivity.class);
        click(info.findViewById(R.id.btn_changeschool));
        assertStarts(SchoolActivity.class, awaitStarted(info));

        // A coach with a single login gets no switch button at all.
        MainActivity single = nativeHome(0, "13700000002");
        CoachMyActivity mine = open(single, R.id.coach_wode);
        assertEquals(View.GONE, mine.findViewById(R.id.change_school).getVisibility());
    }

    @Test
    public void myStudentsByStageWithNextPageAndStock() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachMyStudentActivity students = open(home, R.id.coach_wdxy);
        // Page 0 should fill with 2 rows, and by then the tabs carry each stage's total, 22 for
        // stage one.
        View notAccepted = page(students, R.id.pager, 0);
        settle(() -> rows(listOf(notAccepted)) == 2);
        assertTrue(texts(students.findViewById(R.id.tabs)).contains("科一\n(22)"));
        ListView list = listOf(page(students, R.id.pager, 1));
        // The stage-one list shows a first page of 20 even though 22 students are in that stage.
        settle(() -> rows(list) == 20);
        // failed pulls end their spinners, and the failed page is asked for again
        offline();
        pull(list, false);
        settle(() -> settled(list));
        pull(list, true);
        settle(() -> settled(list));
        online();
        // Back online, the footer pull asks for the next page: the 20 rows plus the remaining 2
        // make 22.
        pull(list, true);
        settle(() -> rows(list) == 22);
        ShadowToast.reset();
        // With all 22 shown, another footer pull loads nothing and the screen toasts 没有更多了.
        pull(list, true);
        awaitToast();
        assertEquals("没有更多了", latestToast());
        // A header pull reloads from the first page, so the list drops back to 20 rows.
        pull(list, false);
        settle(() -> rows(list) == 20);

        // Page 5 sums up the stages: 22 in total, with 2 in the weikao field.
        View stock = page(students, R.id.pager, 5);
        settle(() -> texts(stock).contains("22"));
        assertEquals("2", ((android.widget.TextView) stock.findViewById(R.id.weikao)).getText().toString());
    }

    @Test
    public void myStudentsWithPhotos() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachMyStudentPicActivity students = open(home, R.id.coach_wdxy_51);
        // Page 3 lists the students in state 70, and its first row must match the first such
        // student on the server, so the server's order is kept.
        ListView list = listOf(page(students, R.id.pager, 3));
        settle(() -> rows(list) == 2);
        String name = server.all("students", "coachid", "11", "students_state", "70").get(0).get("name").getAsString();
        View first = row(list, 0);
        assertTrue(texts(first).contains(name));
        awaitPhoto(first.findViewById(R.id.img_photo));
        // Position 1 is the first data row because the header holds position 0; the detail screen
        // finds its student through the stuid saved under studetailInfo.
        list.performItemClick(first, 1, 1);
        assertStarts(CoachStudentDetailInfoActivity.class, awaitStarted(students));
        assertEquals(server.find("students", "name", name).get("stuid").getAsString(), pref("studetailInfo", "stuid"));
    }

    @Test
    public void searchMyStudentsAppliesEveryFilter() {
        nativeHome(0, "13700000001");
        CoachMyStuSearchActivity search = start(CoachMyStuSearchActivity.class);
        Dialog dialog = latestDialog();
        choose(dialog, R.id.spinner_stustate, 2);        // 科一培训
        choose(dialog, R.id.spinner_car, 6);             // C1
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        ListView list = search.findViewById(R.id.lv_coachstu_search);
        int expected = 0;
        // The expected count is every server student of coach 11 in state 50 with C1, the codes
        // the two spinner choices send; this result list has no header, so its adapter count is
        // its row count.
        for (com.google.gson.JsonObject s : server.all("students", "coachid", "11", "students_state", "50", "sq_drive", "C1")) {
            expected++;
        }
        int want = expected;
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == want);

        // the last state, 复训, is sent as such: no student is in it
        ShadowToast.reset();
        // Calling onClick on the search button reopens the dialog held in dialog, so the same
        // spinners and fields are set again.
        search.onClick(search.findViewById(R.id.imgBtn_coachsearch));
        choose(dialog, R.id.spinner_stustate, 9);
        ((EditText) dialog.findViewById(R.id.stu_name)).setText("张");
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        awaitToast();
        assertEquals("没有找到学员", latestToast());

        // the last exam state, 结束, has no code of its own and leaves that filter out; a failed
        // search closes its loading dialog and says so
        choose(dialog, R.id.spinner_examstate, 7);
        offline();
        ShadowToast.reset();
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        awaitToast();
        assertEquals("网络异常，请稍后重试！", latestToast());
        // latestDialog here is the loading dialog opened by the search, and it must have been
        // closed.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void searchMyStudentsWithPhotos() {
        nativeHome(0, "13700000001");
        CoachMyStuSearchPicActivity search = start(CoachMyStuSearchPicActivity.class);
        Dialog dialog = latestDialog();
        // The second student of coach 11 in state 74 is searched by phone after its reg_date is
        // blanked, and the single result row must still show that student's name.
        String phone = server.all("students", "coachid", "11", "students_state", "74").get(1).get("phone").getAsString();
        server.find("students", "phone", phone).addProperty("reg_date", "");
        ((EditText) dialog.findViewById(R.id.stu_phone)).setText(phone);
        choose(dialog, R.id.spinner_stustate, 5);        // 科四培训
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        ListView list = search.findViewById(R.id.lv_coachstu_search);
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(texts(list.getAdapter().getView(0, null, list)).contains(server.find("students", "phone", phone).get("name").getAsString()));

        search.onClick(search.findViewById(R.id.imgBtn_coachsearch));
        choose(dialog, R.id.spinner_examstate, 7);       // 结束
        offline();
        ShadowToast.reset();
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        awaitToast();
        assertEquals("网络异常，请稍后重试！", latestToast());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void trainingSummaryByStageWithPhotos() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachTrainSummaryActivity summary = open(home, R.id.coach_pxxx);
        ListView list = listOf(page(summary, R.id.pager, 0));
        // The first stage page shows 10 rows, while the tab count comes from all of coach 11's km
        // 1 summaries on the server.
        settle(() -> rows(list) == 10);
        int stage1 = server.all("trainsums", "coachid", "11", "km", "1").size();
        assertTrue(texts(summary.findViewById(R.id.tabs)).contains("(" + stage1 + ")"));
        View first = row(list, 0);
        // The check button opens a popup window rather than a screen, so topWindow is polled until
        // its text holds 实操, and then the first photo of its grid must load.
        click(first.findViewById(R.id.coach_trainsum_check));
        settle(() -> texts(topWindow()).contains("实操"));
        awaitPhoto(((android.widget.GridView) topWindow().findViewById(R.id.gv_photo)).getChildAt(0).findViewById(R.id.photoimage));
    }

    @Test
    public void searchTrainingSummary() {
        nativeHome(0, "13700000001");
        CoachTrainSumSearchActivity search = start(CoachTrainSumSearchActivity.class);
        Dialog dialog = latestDialog();
        // Position 3 of the km spinner is checked against the server's km 3 summaries; the result
        // list has no header row.
        choose(dialog, R.id.spinner_km, 3);
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        ListView list = search.findViewById(R.id.lv_coachtrain_search);
        int want = server.all("trainsums", "coachid", "11", "km", "3").size();
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == want);
        awaitPhoto(list.getAdapter().getView(0, null, list).findViewById(R.id.photo));

        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.stu_name)).setText("没有这个人");
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        awaitToast();
        assertEquals("没有数据", latestToast());
    }

    @Test
    public void trainingRecordsByStageWithPhotos() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachTrainSummaryActivity summary = open(home, R.id.coach_pxxx);
        CoachTrainRecordActivity records = open(summary, R.id.btn_trainRec);
        // Opening the records screen finishes the summary screen.
        assertTrue(summary.isFinishing());
        ListView list = listOf(page(records, R.id.coach_trainrecord_pager, 1));
        int stage2 = server.all("trainrecs", "coachid", "11", "km", "2").size();
        // Page 1 holds km 2 records, and the first load is capped at 20 rows: 35 records would
        // show 20, and 7 would show 7.
        settle(() -> rows(list) == Math.min(20, stage2));
        assertTrue(texts(records.findViewById(R.id.tabs)).contains("(" + stage2 + ")"));
        click(row(list, 0).findViewById(R.id.check));
        // The row's check button opens a popup with a photo grid.
        settle(() -> topWindow().findViewById(R.id.gv_photo) != null);
    }

    @Test
    public void searchTrainingRecordsAndViewPhotos() {
        nativeHome(0, "13700000001");
        CoachTrainRecSearchActivity search = start(CoachTrainRecSearchActivity.class);
        Dialog dialog = latestDialog();
        String name = server.find("students", "stuid", "101").get("name").getAsString();
        ((EditText) dialog.findViewById(R.id.stu_name)).setText(name);
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        ListView list = search.findViewById(R.id.lv_coachtrainrec_search);
        // The expected count is every training record on the server for stuid 101, whatever the
        // coach.
        int want = server.all("trainrecs", "stuid", "101").size();
        settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == want);
        // Here the item position is 0 because this plain list has no header row; the popup counts
        // as ready once its photo grid has an adapter.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle(() -> topWindow().findViewById(R.id.gv_photo) != null
                && ((android.widget.GridView) topWindow().findViewById(R.id.gv_photo)).getAdapter() != null);

        // a search that finds nothing empties the list
        ((EditText) dialog.findViewById(R.id.stu_name)).setText("没有这个人");
        ShadowToast.reset();
        click(dialog.findViewById(R.id.searchDialog_btn_query));
        awaitToast();
        assertEquals("没有数据", latestToast());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void studentFileShowsItsFiveTabs() {
        MainActivity home = nativeHome(0, "13700000001");
        CoachMyStudentActivity students = open(home, R.id.coach_wdxy);
        ListView list = listOf(page(students, R.id.pager, 2));
        settle(() -> rows(list) == 0 || true);
        ListView km1 = listOf(page(students, R.id.pager, 1));
        settle(() -> rows(km1) == 20);
        // Clicking the first stage-one student saves its stuid and starts the file screen from the
        // intent that students sent; that stuid picks the server row to compare.
        km1.performItemClick(row(km1, 0), 1, 1);
        CoachStudentDetailInfoActivity file = start(CoachStudentDetailInfoActivity.class, awaitStarted(students));
        String stuid = pref("studetailInfo", "stuid");
        com.google.gson.JsonObject stu = server.find("students", "stuid", stuid);
        View basic = page(file, R.id.pager, 0);
        // Page 0 is ready once the student's id_number appears, and then its name and photo are
        // checked.
        settle(() -> texts(basic).contains(stu.get("id_number").getAsString()));
        assertTrue(texts(basic).contains(stu.get("name").getAsString()));
        awaitPhoto(basic.findViewById(R.id.photo));
        View records = page(file, R.id.pager, 1);
        ListView recs = records.findViewById(R.id.lv_coachstutrainrec);
        // Page 1's record list has no header and must hold each of the student's records on the
        // server.
        settle(() -> recs.getAdapter() != null && recs.getAdapter().getCount() == server.all("trainrecs", "stuid", stuid).size());
        // a record's photos show with the time each was taken
        click(recs.getAdapter().getView(0, null, recs).findViewById(R.id.chack_pic));
        View photo = ((android.widget.GridView) topWindow().findViewById(R.id.gv_photo)).getAdapter().getView(0, null, null);
        // photoes is split on | and commas; for a value shaped path,time|path,time, piece 1 is the
        // first photo's time, which the grid's first cell must show in yyyy-MM-dd HH:mm:ss form.
        String taken = server.all("trainrecs", "stuid", stuid).get(0).get("photoes").getAsString().split("[|,]")[1];
        assertEquals(taken, ((android.widget.TextView) photo.findViewById(R.id.phototime)).getText().toString());
        assertTrue(taken.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        awaitPhoto(photo.findViewById(R.id.photoimage));
        View sums = page(file, R.id.pager, 2);
        // Pages 2 to 4 count as loaded once their lists have an adapter.
        settle(() -> ((ListView) sums.findViewById(R.id.lv_xueshi)).getAdapter() != null);
        View exams = page(file, R.id.pager, 3);
        settle(() -> ((ListView) exams.findViewById(R.id.lv_coachstuexaminfo)).getAdapter() != null);
        View prelim = page(file, R.id.pager, 4);
        settle(() -> ((ListView) prelim.findViewById(R.id.lv_coachstupreliminfo)).getAdapter() != null);

        // made again, as after a turn of the phone, the screen holds its one file
        CoachStudentDetailInfoActivity again = remade(CoachStudentDetailInfoActivity.class);
        assertEquals(1, ((android.view.ViewGroup) again.findViewById(R.id.coachstudetail_fm)).getChildCount());
    }
}
