package com.brabezo.ctp.smartreader;

import static com.brabezo.ctp.smartreader.OmrListTest.db;
import static com.brabezo.ctp.smartreader.OmrListTest.row;
import static com.brabezo.ctp.smartreader.OmrListTest.rows;
import static com.brabezo.ctp.smartreader.OmrListTest.start;
import static com.brabezo.ctp.smartreader.OmrListTest.stdIds;
import static com.brabezo.ctp.smartreader.OmrListTest.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.item.ItemScan;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.smartreader.activity.AdmissionListActivity;
import com.brabezo.ctp.smartreader.activity.ResultActivity;
import com.brabezo.ctp.smartreader.activity.ResultDetailActivity;
import com.brabezo.ctp.smartreader.activity.ResultScheduleDetailActivity;
import com.brabezo.ctp.smartreader.activity.StudentAdmActivity;
import com.brabezo.ctp.util.TextUtils;
import com.brabezo.ctp.util.Util;
import com.brabezo.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Issue 7: the result screens after a scan. */
@RunWith(RobolectricTestRunner.class)
public class OmrResultTest {

    BackendServer server;
    List<String> listening = new ArrayList<>(), reading = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestEnv.backend();
        TestEnv.signIn("teacher1", "pass1234");
        App.curScanMode = Const.SCAN_MODE_SINGLE;
        App.curTestType = Const.TEST_TYPE_ADMISSION;
        // Each sheet gets 35 markings per part, more than any session here asks for, so the tests
        // also check that the app cuts them to the session's counts.
        for (int i = 0; i < 35; i++) {
            listening.add(String.valueOf(i % 4 + 1));
            // The ternary binds last, so the number is added before ",4" is appended: i = 0 gives
            // " " (blank), i = 1 gives "2,4", i = 2 gives "3,4", i = 3 gives "1,4", so the reading
            // part mixes blanks and double marks.
            reading.add(i % 5 == 0 ? " " : i % 3 + 1 + ",4");
        }
    }

    /** A sheet stored the way ScanActivity stores one. */
    void scan(ItemTest key, int stdId, boolean all) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // One tiny 8x8 PNG stands for all four images of the sheet; only its presence matters to
        // the detail screen's ImageView check.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] b = png.toByteArray();
        db().updateScanData(new ItemScan(key, stdId, listening, reading, b, b, b, b), all);
    }

    void waitStatus(ResultActivity result, int count, String status) {
        // Polls until the list shows count rows and every row's send-status text equals status;
        // the status is set after the screen loads, so a single read right after setup could still
        // see the old text.
        TestEnv.idleUntil(() -> rows(result, R.id.rv_result, count, R.id.tv_erp_status_result_item).stream().allMatch(status::equals));
    }

    @Test
    public void singleSessionTabsSendViewAndDelete() {
        AdmissionListActivity list = Robolectric.buildActivity(AdmissionListActivity.class).setup().get();
        rows(list, R.id.rv_admission_list, 2, R.id.tv_time_admission_item);
        row(list, R.id.rv_admission_list, 0).findViewById(R.id.tv_status_admission_item).performClick();
        rows(start(list, StudentAdmActivity.class), R.id.rv_student, 3, R.id.tv_num_student_item);
        ItemTest key = new ItemTest("admission", 801, 1, 711);
        // Student 2001 of the three examinees just stored for session 801/1/711 gets a sheet; the
        // other two stay without one.
        scan(key, 2001, false);

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        // The default tab lists only students with a sheet, shown as name, a line break and the id
        // in brackets.
        assertEquals(List.of("김민준\n(2001)"), rows(result, R.id.rv_result, 1, R.id.tv_name_id_result_item));
        waitStatus(result, 1, result.getString(R.string.status_not_sent));
        result.findViewById(R.id.tv_yet_result).performClick();
        // The other tab lists the two examinees still without a sheet, in stored order.
        assertEquals(List.of("이서연\n(2002)", "Alex Park\n(2003)"), rows(result, R.id.rv_result, 2, R.id.tv_name_id_result_item));

        result.findViewById(R.id.tv_done_result).performClick();
        result.findViewById(R.id.btn_send_result).performClick();
        waitStatus(result, 1, result.getString(R.string.status_sent));
        JsonObject sent = server.getOmrAnswers(2001);
        // The server receives only the first 10 listening and 15 reading markings, the session's
        // question counts (the detail screen below shows the same 10 and 15), joined by
        // TextUtils.listToAnswerString.
        assertEquals(TextUtils.listToAnswerString(listening.subList(0, 10)), sent.get("listening").getAsString());
        assertEquals(TextUtils.listToAnswerString(reading.subList(0, 15)), sent.get("reading").getAsString());

        // With every sheet already sent, a second send finds nothing to send and only shows a
        // toast.
        result.findViewById(R.id.btn_send_result).performClick();
        TestEnv.idleUntil(() -> TestEnv.toastShown(result.getString(R.string.no_data_to_send)));

        row(result, R.id.rv_result, 0).findViewById(R.id.tv_omr_result_item).performClick();
        ResultDetailActivity detail = start(result, ResultDetailActivity.class);
        // The detail info block shows the id zero-padded to seven digits (2001 becomes 0002001)
        // and each part's question count.
        assertEquals("김민준\n0002001\n10 " + detail.getString(R.string.num_questions) + "\n15 " + detail.getString(R.string.num_questions),
                text(detail.getWindow().getDecorView(), R.id.tv_info_result_detail));
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_reading_result_detail)).getDrawable());
        // The stored row, read back by its index, keeps the markings cut to the same 10 and 15
        // items that were sent.
        ItemScan shown = db().getScanDataByIdx(db().getStudentsHasDataByTestItem(key).get(0).getIdx());
        assertEquals(listening.subList(0, 10), shown.getListeningMarkings());
        assertEquals(reading.subList(0, 15), shown.getReadingMarkings());

        // Deleting and confirming must both reset the answers on the server (getOmrAnswers turns
        // null) and drop the local row, after which the empty-list alert shows.
        row(result, R.id.rv_result, 0).findViewById(R.id.iv_delete_result_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_two_button_dialog).performClick();
        TestEnv.idleUntil(() -> server.getOmrAnswers(2001) == null);
        assertTrue(db().getStudentsHasDataByTestItem(key).isEmpty());
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_alert_result).getVisibility());
    }

    @Test
    public void scanAllSendKeepsEverySessionAndScheduleOpensOne() {
        AdmissionListActivity list = Robolectric.buildActivity(AdmissionListActivity.class).setup().get();
        rows(list, R.id.rv_admission_list, 2, R.id.tv_time_admission_item);
        // The read-all button opens the scan screen with no single session chosen;
        // OmrListTest.next checks that this screen was started.
        list.findViewById(R.id.btn_read_admission_list).performClick();
        OmrListTest.next(list, com.brabezo.ctp.smartreader.activity.ScanActivity.class);
        // In read-all mode sheets are keyed by today's date and the branch id 101 rather than by a
        // session.
        ItemTest all = new ItemTest("admission", Util.getToday(), 101);
        scan(all, 2001, true);
        scan(all, 2004, true);

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        rows(result, R.id.rv_result, 2, R.id.tv_name_id_result_item);
        result.findViewById(R.id.btn_send_result).performClick();
        // One send posts both students' sheets, and they belong to different sessions.
        TestEnv.idleUntil(() -> server.getOmrAnswers(2001) != null && server.getOmrAnswers(2004) != null);
        waitStatus(result, 2, result.getString(R.string.status_sent));
        // A second send finds nothing left: it says so and closes the progress.
        result.findViewById(R.id.btn_send_result).performClick();
        TestEnv.idleUntil(() -> TestEnv.toastShown(result.getString(R.string.no_data_to_send)));
        assertFalse(progressShown());
        // After sending, the read-all set still holds all three examinees of both sessions (2001,
        // 2002, 2004): sending removes no students from it.
        assertEquals(List.of(2001, 2002, 2004), stdIds(db().getAllStudentByTestItem(all, true)));

        result.findViewById(R.id.tv_schedule_result).performClick();
        // The schedule tab swaps the list to one row per session, showing each session's start
        // time.
        assertEquals(List.of("10:00", "14:00"), rows(result, R.id.rv_result, 2, R.id.tv_time_admission_item));
        row(result, R.id.rv_result, 1).performClick();
        ResultScheduleDetailActivity session = start(result, ResultScheduleDetailActivity.class);
        assertTrue(text(session.getWindow().getDecorView(), R.id.tv_info_result_schedule_detail).contains("14:00"));
        // The 14:00 session screen lists only its own student, 2004, already marked as sent.
        assertEquals(List.of("박지호\n(2004)"), rows(session, R.id.rv_result, 1, R.id.tv_name_id_result_item));
        assertEquals(session.getString(R.string.status_sent), text(row(session, R.id.rv_result, 0), R.id.tv_erp_status_result_item));
    }

    boolean progressShown() {
        // True while any shown ProgressDialog is still up; the failure tests wait for this to turn
        // false.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** The first session's results screen, with one sheet of student 2001 not sent yet. */
    ResultActivity sessionScanned() {
        AdmissionListActivity list = Robolectric.buildActivity(AdmissionListActivity.class).setup().get();
        rows(list, R.id.rv_admission_list, 2, R.id.tv_time_admission_item);
        row(list, R.id.rv_admission_list, 0).findViewById(R.id.tv_status_admission_item).performClick();
        rows(start(list, StudentAdmActivity.class), R.id.rv_student, 3, R.id.tv_num_student_item);
        // Same session and key as in singleSessionTabsSendViewAndDelete; the caller gets the
        // screen once its one row reads not sent.
        scan(new ItemTest("admission", 801, 1, 711), 2001, false);

        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        waitStatus(result, 1, result.getString(R.string.status_not_sent));
        return result;
    }

    @Test
    public void saveAnsweredWithAnErrorStatusSaysSo() {
        ResultActivity result = sessionScanned();
        server.errorStatus.put("/OMR/Staff/SaveOMR", 401);
        result.findViewById(R.id.btn_send_result).performClick();
        // The toast carries the HTTP reason phrase, and the progress dialog must be closed as
        // well.
        TestEnv.idleUntil(() -> TestEnv.toastShown("Failed\nUnauthorized") && !progressShown());
    }

    @Test
    public void failedResetClosesTheProgress() {
        ResultActivity result = sessionScanned();
        result.findViewById(R.id.btn_send_result).performClick();
        waitStatus(result, 1, result.getString(R.string.status_sent));
        // Nothing listens there, so the reset call fails on the network.
        System.setProperty("ctp.rest.server", "http://127.0.0.1:1");
        // The delete confirm issues the reset call to the unreachable address; the test passes
        // once the progress dialog closes despite the network error.
        row(result, R.id.rv_result, 0).findViewById(R.id.iv_delete_result_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_two_button_dialog).performClick();
        TestEnv.idleUntil(() -> !progressShown());
    }

    @Test
    public void scanAllRefreshAfterSendCoversEverySession() {
        AdmissionListActivity list = Robolectric.buildActivity(AdmissionListActivity.class).setup().get();
        rows(list, R.id.rv_admission_list, 2, R.id.tv_time_admission_item);
        list.findViewById(R.id.btn_read_admission_list).performClick();
        OmrListTest.next(list, com.brabezo.ctp.smartreader.activity.ScanActivity.class);
        scan(new ItemTest("admission", Util.getToday(), 101), 2001, true);

        // The controller is kept so the screen can be paused and resumed later, which makes it
        // reload its data.
        ActivityController<ResultActivity> c = Robolectric.buildActivity(ResultActivity.class).setup();
        ResultActivity result = c.get();
        waitStatus(result, 1, result.getString(R.string.status_not_sent));
        result.findViewById(R.id.btn_send_result).performClick();
        waitStatus(result, 1, result.getString(R.string.status_sent));
        // 2004, of the other session, leaves the test; back on the screen the whole set counts 2 students.
        synchronized (server) {
            server.getData().getAsJsonArray("students").remove(3);
        }
        // Pausing and resuming the same activity reloads the list, now without 2004.
        c.pause().resume();
        // Of 2001, 2002 and 2004 only two remain in the read-all set, so the info line must end
        // with the count 2.
        TestEnv.idleUntil(() -> text(result.getWindow().getDecorView(), R.id.tv_info_result).endsWith(":  2"));
    }
}
