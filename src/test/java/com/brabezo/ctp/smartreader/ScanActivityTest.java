/*
 * Robolectric tests that show ScanActivity drawn answer sheets through its camera preview callback
 * and check the toast dialog it shows and the rows it stores. setUp signs in, sets the App statics
 * for session 31/2/7 with 35 questions per part, stores two examinees and builds the screen.
 * scan() turns an OmrSheet picture into NV21 preview bytes, hands it to the camera shadow, waits
 * for a new dialog and returns its text. One test calls BridgeOpenCv directly with App statics set
 * as the detector would leave them. Another holds the detection thread at a log line to check the
 * frame-skip rule.
 */
package com.brabezo.ctp.smartreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.BridgeOpenCv;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.item.ItemAdmission;
import com.brabezo.ctp.item.ItemScan;
import com.brabezo.ctp.item.ItemStudent;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.smartreader.activity.ResultActivity;
import com.brabezo.ctp.smartreader.activity.ScanActivity;
import com.brabezo.ctp.util.ImageUtils;
import com.brabezo.ctp.util.Util;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** J18: reading answer sheets through the camera view of the scan screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h600dp-land") // landscape, as the scan screen runs; a view larger than 640x480, so the camera gives 640x480
public class ScanActivityTest {

    /**
     * The listening answers drawn on every sheet; the final 0 leaves question 35 unmarked.
     */
    static final int[] LISTENING = {1, 2, 3, 4, 1, 2, 3, 4, 4, 3, 2, 1, 1, 1, 2, 2, 3, 3, 4, 4,
            2, 4, 1, 3, 3, 1, 4, 2, 1, 2, 3, 4, 2, 1, 0};
    static final int[] READING = {4, 4, 3, 3, 2, 2, 1, 1, 1, 2, 3, 4, 1, 3, 2, 4, 1, 4, 2, 3,
            3, 2, 1, 4, 4, 1, 2, 3, 3, 3, 1, 1, 2, 4, 2};

    Context context = RuntimeEnvironment.getApplication();
    DBHelper db;
    ItemTest testKey;
    ScanActivity activity;

    @Before
    public void setUp() {
        // Signed in (a stored scan carries the staff id), the session as the admission schedule
        // list leaves it, and its examinees as StudentAdmActivity stores them after GetExaminee.
        TestEnv.backend();
        TestEnv.signIn("teacher1", "pass1234");
        App.curTestType = Const.TEST_TYPE_ADMISSION;
        App.curScanMode = Const.SCAN_MODE_SINGLE;
        // The current session as the app's schedule list sets it, parsed from the same JSON fields
        // the backend sends.
        App.curAdmission = new Gson().fromJson("{\"aevt_id\":31,\"aevts_seq\":2,\"pbt_id\":7,"
                + "\"listening_total_question\":35,\"reading_total_question\":35}", ItemAdmission.class);
        // The local key must match the session's ids (31, 2, 7), or stored sheets would not be
        // found under it.
        testKey = new ItemTest(App.curTestType, 31, 2, 7);
        testKey.setNumListening(35);
        testKey.setNumReading(35);
        db = new DBHelper(context);
        // Only 2405137 and 2405138 are examinees; 2405139 is used as a sheet for no one.
        db.initStudents(testKey, Arrays.asList(
                new ItemStudent(2405137, "Kim Minji", "Minji", "3", "Hana", 0, "N"),
                new ItemStudent(2405138, "Lee Jun", "Jun", "3", "Hana", 0, "N")));
        activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    @Test
    public void readSheetIsStoredForItsStudent() {
        // The bold part of the toast is the recognised student's name in quotes, followed by the
        // success message.
        assertEquals("'Kim Minji'\n" + context.getString(R.string.recognize_success), scan("2405137"));

        List<ItemScan> rows = db.getStudentsHasDataByTestItem(testKey);
        assertEquals(1, rows.size());
        ItemScan row = rows.get(0);
        assertEquals(2405137, row.getStdId());
        assertEquals(35, row.getTestItem().getNumListening());
        assertEquals(35, App.numReadingQuestion); // the session's count, not the key's default
        // Stored markings may carry padding, so both sides are compared trimmed, with an unmarked
        // answer as "".
        assertArrayEquals(answers(LISTENING), trimmed(row.getListeningMarkings()));
        assertArrayEquals(answers(READING), trimmed(row.getReadingMarkings()));
        Bitmap stdIdImage = ImageUtils.byteArrayToBitmap(row.getStdIdBitmap());
        // The cut-out image of the student-number area must be larger than 100 by 150 px.
        assertTrue(stdIdImage.getWidth() > 100 && stdIdImage.getHeight() > 150);
        assertNotNull(ImageUtils.byteArrayToBitmap(row.getBitmap()));
        assertNotNull(ImageUtils.byteArrayToBitmap(row.getListeningBitmap()));
        assertNotNull(ImageUtils.byteArrayToBitmap(row.getReadingBitmap()));

        // Ending the scan moves on to the result screen.
        activity.findViewById(R.id.btn_end_scan).performClick();
        assertEquals(ResultActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sheetIsReadWithLoggingOn() {
        App.logging = true;
        try {
            assertEquals("'Kim Minji'\n" + context.getString(R.string.recognize_success), scan("2405137"));
        } finally {
            // App.logging is a static flag, so it is reset even on failure to keep the later tests
            // in the same runner unaffected.
            App.logging = false;
        }
    }

    @Test
    public void frameArrivingAsDetectionStartsIsSkipped() {
        // The worker is held at its first log line, so the next frame comes before it runs on.
        CountDownLatch go = new CountDownLatch(1);
        PrintStream log = ShadowLog.stream;
        // A log stream that drops all output but blocks the detection thread at its "THREAD START"
        // line until the latch opens.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                if (line.contains("THREAD START")) {
                    try {
                        go.await();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        };
        // The camera is a private field of the camera view, so it is read through reflection.
        Camera camera = ReflectionHelpers.getField(activity.findViewById(R.id.cv_scan), "mCamera");
        byte[] frame = OmrSheet.nv21(OmrSheet.draw("2405137", LISTENING, READING));
        Dialog before = ShadowDialog.getLatestDialog();
        try {
            // The first frame starts a detection thread, which then parks in the log stream above.
            shadowOf(camera).invokePreviewCallback(frame);
            Thread worker = ReflectionHelpers.getField(activity, "detectThread");
            shadowOf(camera).invokePreviewCallback(frame);
            // The second frame arrives while that thread still runs and must not replace it.
            assertSame(worker, ReflectionHelpers.getField(activity, "detectThread"));
        } finally {
            ShadowLog.stream = log;
            // The log stream is restored and the latch released even if an assertion fails, so the
            // worker never stays blocked.
            go.countDown();
        }
        // The held worker, once released, still finishes and shows its dialog.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
    }

    @Test
    public void upsideDownSheetAtTheImageEdgeIsNotCropped() {
        BridgeOpenCv openCv = new BridgeOpenCv();
        App.isUpsideDown = true;
        // The diameter and marker points are App statics that the crop reads.
        App.circleDiameter = 8;
        // The right markers lie 5 px from the right edge of a 640 px wide picture.
        App.rightTop = new Point(635, 30);
        App.rightBottom = new Point(635, 440);
        App.leftBottom = new Point(40, 440);
        // A blank frame suffices: with the markers at the edge the expected result is null rather
        // than a crop reaching past the image.
        assertNull(openCv.getPaperRoiBitmap(new Mat(OmrSheet.H, OmrSheet.W, CvType.CV_8UC4)));
    }

    @Test
    public void sheetOfNoExamineeIsNotStored() {
        // The sheet is read, but no examinee has this number, so the screen shows the no-student
        // error and stores nothing.
        assertEquals(context.getString(R.string.recognize_error_no_std_id), scan("2405139"));
        assertTrue(db.getStudentsHasDataByTestItem(testKey).isEmpty());
    }

    @Test
    public void secondSheetOfAStudentIsRefused() {
        scan("2405138");
        // A second sheet for a student who already has one is refused with a data-exists message
        // naming the student, and only the first row stays.
        assertEquals("'Lee Jun'\n" + context.getString(R.string.recognize_error_data_exists), scan("2405138"));
        assertEquals(1, db.getStudentsHasDataByTestItem(testKey).size());
    }

    @Test
    public void readAllScanStoresTheSheetUnderTodaysSessions() {
        // The read-all button opens no single session: the sessions are the day's list.
        activity.finish();
        App.curScanMode = Const.SCAN_MODE_ALL;
        // An empty admission object, as the read-all button leaves it, so no single session's ids
        // apply.
        App.curAdmission = new ItemAdmission();
        App.curAllAdmission = Arrays.asList(new Gson().fromJson("{\"aevt_id\":31,\"aevts_seq\":2,\"pbt_id\":7,"
                + "\"listening_total_question\":35,\"reading_total_question\":35}", ItemAdmission.class));
        // Examinees for the read-all list carry their own session ids, matching the one session in
        // curAllAdmission.
        db.initStudentsForAdmList(App.curAllAdmission, Arrays.asList(new Gson().fromJson("{\"std_id\":2405137,"
                + "\"std_name\":\"Kim Minji\",\"pbt_id\":7,\"pbt_name\":\"A\",\"aevt_id\":31,\"aevts_seq\":2,"
                + "\"scoring_complete\":\"N\"}", ItemStudent.class)));
        activity = Robolectric.buildActivity(ScanActivity.class).setup().get();

        assertEquals("'Kim Minji'\n" + context.getString(R.string.recognize_success), scan("2405137"));
        // The sheet must be stored under a key of today's date and the signed-in branch, not under
        // the session's ids.
        ItemTest today = new ItemTest(App.curTestType, Util.getToday(), App.curBranchItem.getBranchId());
        assertEquals(1, db.getStudentsHasDataByTestItem(today).size());
    }

    /** Shows the sheet to the camera and returns the toast the screen shows for it. */
    private String scan(String stdId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // earlier toasts close
        Camera camera = ReflectionHelpers.getField(activity.findViewById(R.id.cv_scan), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The landscape 800x600 dp qualifier makes the camera pick a 640x480 preview, the size
        // OmrSheet draws.
        assertEquals(OmrSheet.W + "x" + OmrSheet.H, size.width + "x" + size.height);

        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(camera).invokePreviewCallback(OmrSheet.nv21(OmrSheet.draw(stdId, LISTENING, READING)));
        // The toast is a dialog, so a dialog other than the previous latest one marks the end of
        // detection.
        TestEnv.idleUntil(() -> ShadowDialog.getLatestDialog() != before);

        Dialog toast = ShadowDialog.getLatestDialog();
        TextView bold = toast.findViewById(R.id.tv_bold_scan_toast);
        TextView message = toast.findViewById(R.id.tv_scan_toast);
        // The bold line is added with a line break only when it has text; error toasts have just
        // the message.
        return (bold.getText().length() > 0 ? bold.getText() + "\n" : "") + message.getText();
    }

    private static Object[] answers(int[] marks) {
        // Turns drawn answers into the strings expected in storage: {1, 0} becomes ["1", ""].
        return Arrays.stream(marks).mapToObj(mark -> mark == 0 ? "" : String.valueOf(mark)).toArray();
    }

    private static Object[] trimmed(List<String> marks) {
        return marks.stream().map(String::trim).toArray();
    }
}
