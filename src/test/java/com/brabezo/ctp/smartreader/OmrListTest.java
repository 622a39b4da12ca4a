/*
 * Runs the OMR list screens for admission tests and achievement classes against a stub backend,
 * with a teacher signed in. Tests open a list through MainActivity's OMR button and sheet, wait
 * for rows to bind, then tap a row or the read button. The next screen is started from the intent
 * the list queued. Checks cover rows, started screens, the global scan mode and the students
 * stored in the local database. Other tests call the database helper directly to check session
 * counts and duplicate inserts, or edit the stub's data and error codes to reach alert and failure
 * paths.
 */
package com.brabezo.ctp.smartreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.common.MainActivity;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.item.ItemAdmission;
import com.brabezo.ctp.item.ItemScan;
import com.brabezo.ctp.item.ItemStudent;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.smartreader.activity.AchievementListActivity;
import com.brabezo.ctp.smartreader.activity.AdmissionListActivity;
import com.brabezo.ctp.smartreader.activity.ScanActivity;
import com.brabezo.ctp.smartreader.activity.StudentAchvActivity;
import com.brabezo.ctp.smartreader.activity.StudentAdmActivity;
import com.brabezo.ctp.util.Util;
import com.brabezo.stub.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 5: admission sessions, achievement classes and their students. */
@RunWith(RobolectricTestRunner.class)
public class OmrListTest {

    /**
     * Stub backend for the current test; tests edit its data and errorStatus to change what the
     * screens receive.
     */
    BackendServer server;

    @Before
    public void setUp() {
        server = TestEnv.backend();
        TestEnv.signIn("teacher1", "pass1234");
        // App fields are global, and several tests switch to scan-all, so each test starts from
        // single mode.
        App.curScanMode = Const.SCAN_MODE_SINGLE;
    }

    /** MainActivity's OMR button, then a button of the test-type sheet. */
    static <T extends Activity> T openList(int sheetButton, Class<T> cls) {
        // setup() brings MainActivity to resumed, so its OMR button and the sheet dialog it shows
        // are live.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_omr_main).performClick();
        ShadowDialog.getLatestDialog().findViewById(sheetButton).performClick();
        return start(main, cls);
    }

    static <T extends Activity> T start(Activity from, Class<T> cls) {
        // The target is built from the exact intent the source started, so its extras arrive as
        // the app passed them.
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    /** The next activity the screen started; the scan screen is only checked, not run. */
    static Intent next(Activity from, Class<?> cls) {
        // Loops until an intent is queued, then getNextStartedActivity removes it, so a later call
        // sees only newer starts.
        TestEnv.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lays the screen out and runs what is due, so spinners report and lists bind. */
    static void settle(Activity a) {
        View d = a.getWindow().getDecorView();
        // An exact 1080 by 3000 size is tall enough for the few rows these tests expect, so each
        // row gets a view holder.
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 3000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list shows count rows and returns the rows' texts of view id. */
    static List<String> rows(Activity a, int listId, int count, int id) {
        RecyclerView rv = a.findViewById(listId);
        TestEnv.idleUntil(() -> {
            // Layout is redone on every round because data can arrive after the last pass. A count
            // of 0 passes without a bound row; otherwise the last row must have a holder.
            settle(a);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && (count == 0 || rv.findViewHolderForAdapterPosition(count - 1) != null);
        });
        return java.util.stream.IntStream.range(0, count).mapToObj(i -> text(row(a, listId, i), id)).collect(Collectors.toList());
    }

    static View row(Activity a, int listId, int pos) {
        return ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static List<Integer> stdIds(List<ItemScan> scans) {
        // Sorted so the database's row order does not matter.
        return scans.stream().map(ItemScan::getStdId).sorted().collect(Collectors.toList());
    }

    static DBHelper db() {
        // Creates a new helper on the application's database on each call, and the screens' writes
        // are read back through it.
        return new DBHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void admissionSessionOpensItsExamineesAndScan() {
        AdmissionListActivity list = openList(R.id.btn_admission_test_type, AdmissionListActivity.class);
        // Two sessions, at 10:00 and 14:00, are expected from the stub. The first has 3 examinees
        // and a read status, and the read-all button is shown.
        assertEquals(List.of("10:00", "14:00"), rows(list, R.id.rv_admission_list, 2, R.id.tv_time_admission_item));
        View first = row(list, R.id.rv_admission_list, 0);
        assertEquals("3", text(first, R.id.tv_member_admission_item));
        assertEquals(list.getString(R.string.status_read), text(first, R.id.tv_status_admission_item));
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_read_admission_list).getVisibility());

        first.findViewById(R.id.tv_status_admission_item).performClick();
        // Opening the session must also store its examinees in the database under the ItemTest
        // checked below.
        StudentAdmActivity students = start(list, StudentAdmActivity.class);
        assertEquals("Alex Park\n(2003)", rows(students, R.id.rv_student, 3, R.id.tv_name_n_id_student_item).get(2));
        assertEquals(List.of(2001, 2002, 2003), stdIds(db().getAllStudentByTestItem(new ItemTest("admission", 801, 1, 711), false)));

        students.findViewById(R.id.btn_read_student).performClick();
        next(students, ScanActivity.class);
    }

    @Test
    public void admissionScanAllAfterAnEarlierScanAll() {
        App.curScanMode = Const.SCAN_MODE_ALL;
        AdmissionListActivity list = openList(R.id.btn_admission_test_type, AdmissionListActivity.class);
        rows(list, R.id.rv_admission_list, 2, R.id.tv_date_admission_item);
        // In scan-all mode the status cell stays visible on the first row.
        assertEquals(View.VISIBLE, row(list, R.id.rv_admission_list, 0).findViewById(R.id.tv_status_admission_item).getVisibility());

        list.findViewById(R.id.btn_read_admission_list).performClick();
        next(list, ScanActivity.class);
        // The read-all button leaves scan mode at ALL and stores the examinees under today's date.
        assertEquals(Const.SCAN_MODE_ALL, App.curScanMode);
        // 2003 is a reservation ("예약") and gets no row.
        assertEquals(List.of(2001, 2002, 2004), stdIds(db().getAllStudentByTestItem(new ItemTest("admission", Util.getToday(), 101), true)));
    }

    @Test
    public void removedExamineeLowersItsOwnSessionCount() {
        App.curScanMode = Const.SCAN_MODE_ALL;
        App.curTestType = Const.TEST_TYPE_ADMISSION;
        Gson gson = new Gson();
        App.curAllAdmission = Arrays.asList(gson.fromJson("{\"aevt_id\":801,\"aevts_seq\":1,\"member\":1}", ItemAdmission.class),
                gson.fromJson("{\"aevt_id\":802,\"aevts_seq\":1,\"member\":1}", ItemAdmission.class));
        List<ItemStudent> students = Arrays.asList(
                gson.fromJson("{\"std_id\":2001,\"pbt_name\":\"A\",\"aevt_id\":801,\"aevts_seq\":1,\"scoring_complete\":\"N\"}", ItemStudent.class),
                gson.fromJson("{\"std_id\":2004,\"pbt_name\":\"B\",\"aevt_id\":802,\"aevts_seq\":1,\"scoring_complete\":\"N\"}", ItemStudent.class));
        // Sessions 801 and 802 start with one examinee each: 2001 in 801 and 2004 in 802.
        db().initStudentsForAdmList(App.curAllAdmission, students);

        // The day's result screen refreshes with 2004 no longer listed.
        db().updateIsScoringComplete(new ItemTest("admission", Util.getToday(), 101), students.subList(0, 1));
        // Only 2001 remains, so 801 keeps 1 and 802 falls from 1 to 0; each session's count
        // changes only for its own missing examinee.
        assertEquals(1, App.curAllAdmission.get(0).getNumMember());
        assertEquals(0, App.curAllAdmission.get(1).getNumMember());
    }

    @Test
    public void scanAllExamineesOfAnotherDayAreStoredOnceUnderThatDay() {
        App.curScanMode = Const.SCAN_MODE_ALL;
        ItemTest day = new ItemTest("admission", "2020-03-02", 101);
        List<ItemStudent> students = Arrays.asList(new ItemStudent(2001, "Kim", "Kim", "3", "Hana", 801, 1, 0, 0, "N"));
        db().initStudents(day, students);
        // A second call with the same day and student must not add a second row for 2001.
        db().initStudents(day, students);
        assertEquals(List.of(2001), stdIds(db().getAllStudentByTestItem(day, true)));
    }

    @Test
    public void emptyScheduleShowsTheAlert() {
        // The signed-in user's second branch is expected to have no admission schedule at the
        // stub.
        App.curBranchItem = App.userInfo.getBrch_info().get(1);
        App.curTestType = Const.TEST_TYPE_ADMISSION;
        // Built directly, not through MainActivity, because the branch and test type are set
        // above.
        AdmissionListActivity list = Robolectric.buildActivity(AdmissionListActivity.class).setup().get();
        TestEnv.idleUntil(() -> list.findViewById(R.id.tv_alert_admission_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.btn_read_admission_list).getVisibility());
    }

    @Test
    public void achievementSpinnersNarrowTheClassesAndOpenOne() {
        AchievementListActivity list = openList(R.id.btn_achievement_test_type, AchievementListActivity.class);
        assertEquals(List.of("Reading L1-A"), rows(list, R.id.rv_achievement_list, 1, R.id.tv_classname_achievement_item));
        ((Spinner) list.findViewById(R.id.sp_level_achievement_list)).setSelection(1);
        // Level index 1 narrows the list to the L2 class, and program index 1 then switches to the
        // speaking course.
        assertEquals(List.of("Reading L2-A"), rows(list, R.id.rv_achievement_list, 1, R.id.tv_classname_achievement_item));
        ((Spinner) list.findViewById(R.id.sp_program_achievement_list)).setSelection(1);
        assertEquals(List.of("Speaking S1-A"), rows(list, R.id.rv_achievement_list, 1, R.id.tv_classname_achievement_item));
        ((Spinner) list.findViewById(R.id.sp_program_achievement_list)).setSelection(0);
        // Waits for the list to rebuild after returning to the first program, so the tapped row
        // belongs to the new data.
        rows(list, R.id.rv_achievement_list, 1, R.id.tv_classname_achievement_item);

        row(list, R.id.rv_achievement_list, 0).findViewById(R.id.tv_status_achievement_item).performClick();
        StudentAchvActivity students = start(list, StudentAchvActivity.class);
        assertEquals(List.of("3001", "3002"), rows(students, R.id.rv_student, 2, R.id.tv_id_student_ach_item));
        // Opening the class must store its two students under this ItemTest.
        assertEquals(List.of(3001, 3002), stdIds(db().getAllStudentByTestItem(new ItemTest("achievement", 5001, 701), false)));
        students.findViewById(R.id.btn_read_student).performClick();
        next(students, ScanActivity.class);
    }

    @Test
    public void achievementRefreshKeepsTheClassesAndScanAll() {
        App.curTestType = Const.TEST_TYPE_ACHIEVEMENT;
        ActivityController<AchievementListActivity> c = Robolectric.buildActivity(AchievementListActivity.class).setup();
        AchievementListActivity list = c.get();
        rows(list, R.id.rv_achievement_list, 1, R.id.tv_classname_achievement_item);
        // The class list must come through a pause and resume unchanged.
        c.pause().resume();
        assertEquals(List.of("Reading L1-A"), rows(list, R.id.rv_achievement_list, 1, R.id.tv_classname_achievement_item));

        list.findViewById(R.id.btn_read_achievement_list).performClick();
        next(list, ScanActivity.class);
        assertEquals(Const.SCAN_MODE_ALL, App.curScanMode);
        // The database is read with true here, as after the other scan-all run, and with false
        // after opening a single class.
        assertEquals(List.of(3001, 3002), stdIds(db().getAllStudentByTestItem(new ItemTest("achievement", 11, "L1", 701), true)));
    }

    @Test
    public void examineeErrorStatusSaysSo() {
        AdmissionListActivity list = Robolectric.buildActivity(AdmissionListActivity.class).setup().get();
        // Rows are loaded before the error is set, so only the examinee request fails.
        rows(list, R.id.rv_admission_list, 2, R.id.tv_time_admission_item);
        // With 401 on the examinee path, the student screen must show the reception-match failure
        // toast.
        server.errorStatus.put("/OMR/Staff/GetExaminee", 401);
        row(list, R.id.rv_admission_list, 0).findViewById(R.id.tv_status_admission_item).performClick();
        StudentAdmActivity students = start(list, StudentAdmActivity.class);
        TestEnv.idleUntil(() -> TestEnv.toastShown(students.getString(R.string.fail_reception_match)));
    }

    @Test
    public void courseWithoutLevelsShowsTheAlert() {
        // Edits the stub's data while holding its lock, appending a third course with no levels to
        // the first achievement entry's course list.
        synchronized (server) {
            server.getData().getAsJsonArray("achievement").get(0).getAsJsonObject().getAsJsonArray("cors_info")
                    .add(JsonParser.parseString("{\"cors_id\": \"13\", \"cors_name\": \"Writing\"}"));
        }
        App.curTestType = Const.TEST_TYPE_ACHIEVEMENT;
        AchievementListActivity list = Robolectric.buildActivity(AchievementListActivity.class).setup().get();
        rows(list, R.id.rv_achievement_list, 1, R.id.tv_classname_achievement_item);
        ((Spinner) list.findViewById(R.id.sp_program_achievement_list)).setSelection(2);
        // Program index 2 is the added course; with no levels there is no class to show.
        settle(list);
        assertEquals(list.getString(R.string.no_class), text(list.getWindow().getDecorView(), R.id.tv_alert_achievement_list));
        assertEquals(View.GONE, list.findViewById(R.id.btn_read_achievement_list).getVisibility());
    }
}
