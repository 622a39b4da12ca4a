/*
 * Runs the camera screen that scans answer sheets. onCreate builds the test key and question
 * counts from the shared App state and starts the OpenCV camera view. Each preview frame is cloned
 * and passed to a worker thread, but only when no detection is in flight and the screen is not
 * stopped. The worker turns the frame to landscape, sets the marker search area and calls
 * BridgeOpenCv.detectPaper. Results return through the OnOMRReadingListener callbacks: marker
 * positions are drawn on the UI thread, and a read sheet is saved through DBHelper at most once
 * per student. The isRunning flag ties these steps together.
 */
package com.brabezo.ctp.smartreader.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.brabezo.ctp.R;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.common.CommonActivity;
import com.brabezo.ctp.core.BridgeOpenCv;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.core.SmartReaderCameraBridgeViewBase;
import com.brabezo.ctp.databinding.ActivityScanBinding;
import com.brabezo.ctp.db.DBHelper;
import com.brabezo.ctp.item.ItemScan;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.smartreader.OnOMRReadingListener;
import com.brabezo.ctp.util.ImageUtils;
import com.brabezo.ctp.util.MathUtils;
import com.brabezo.ctp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.InstallCallbackInterface;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;

public class ScanActivity extends CommonActivity implements SmartReaderCameraBridgeViewBase.CvCameraViewListener2, OnOMRReadingListener {

    private static final int USING_CAMERA = 0;
    /**
     * Latest copied preview frame. It is written by the camera callback, read by the worker
     * thread, and released before each replacement.
     */
    private Mat frameMat;
    /**
     * Marker template scaled once from the first computed App.height and reused for every later
     * frame. Its width also sizes the on-screen marker frames.
     */
    Mat markerMat;
    ActivityScanBinding binding;
    Animation circleAnimation;
    List<FrameLayout> flMarkerList;
    DBHelper dbHelper;
    ItemTest testItem = new ItemTest();
    /**
     * Set in onStop and cleared in onResume; while it is true, onCameraFrame starts no new
     * detection.
     */
    boolean isStopped = false;
    Thread detectThread;
    private BridgeOpenCv openCv = new BridgeOpenCv();

    /**
     * Counts sheets newly saved during this screen's lifetime.
     */
    int curNumScanData = 0;
    boolean isRunning = false;

    DetectPaperRunnable detectPaperRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_scan);


        // 회차에 해당하는 문제 개수 구하기
        if (App.curTestType.equals("admission")) {
            // In scan-all mode the admission key is built from today's date and
            // App.curBranchItem's branch id instead of one admission session.
            if (App.curScanMode == Const.SCAN_MODE_ALL)
                testItem = new ItemTest(App.curTestType, Util.getToday(), App.curBranchItem.getBranchId());
            else
                testItem = new ItemTest(App.curTestType, App.curAdmission.getId(), App.curAdmission.getSeq(), App.curAdmission.getPbtId());

            // The question counts come from App.curAdmission in both modes.
            testItem.setNumListening(App.curAdmission.getNumListeningTotal());
            testItem.setNumReading(App.curAdmission.getNumReadingTotal());
        } else {
            // In scan-all mode the achievement key uses getCorsId, the level code and getPbtId.
            // For a single class it uses getClsId and getPbtId.
            if (App.curScanMode == Const.SCAN_MODE_ALL)
                testItem = new ItemTest(App.curTestType, App.curAchievement.getCorsId(), App.curAchievement.getLevelCode(), App.curAchievement.getPbtId());
            else
                testItem = new ItemTest(App.curTestType, App.curAchievement.getClsId(), App.curAchievement.getPbtId());

            testItem.setNumListening(App.curAchievement.getNumListeningTotal());
            testItem.setNumReading(App.curAchievement.getNumReadingTotal());
        }


        dbHelper = new DBHelper(this);

        // 트리플 서클 애니메이션 적용
        circleAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);

        binding.btnEndScan.setOnClickListener(v -> {
            goResult();
        });

        // The fixed choices "1" to "4" and the question counts are stored in App before
        // startCamera, so they are in place before the first frame is processed.
        App.numChoices = 4;
        App.CHOICES = new String[]{"1", "2", "3", "4"};
        App.numListeningQuestion = testItem.getNumListening();
        App.numReadingQuestion = testItem.getNumReading();

        // This order sets indices 0 to 3, which onMarkerDetectDone pairs with the entries of
        // pointList.
        flMarkerList = new ArrayList<>();
        flMarkerList.add(binding.flMarker1Scan);
        flMarkerList.add(binding.flMarker2Scan);
        flMarkerList.add(binding.flMarker3Scan);
        flMarkerList.add(binding.flMarker4Scan);

        startCamera();

    }

    @Override
    protected void onResume() {
        super.onResume();

        isStopped = false;

        // 애니메이션 시작
        circleAnimation.start();
    }

    @Override
    protected void onStop() {
        // 애니메이션 종료
        circleAnimation.cancel();

        // isStopped is set before interrupting, so no new worker starts after the running one is
        // interrupted.
        isStopped = true;
        if (detectThread != null) {
            detectThread.interrupt();
        }

        super.onStop();
    }

    private void startCamera() {
        binding.cvScan.setCameraPermissionGranted();

        // initDebug loads OpenCV from the app's own libraries. On success the loader callback is
        // called directly to enable the camera view; on failure the view is not enabled here.
        if (OpenCVLoader.initDebug()) {
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }

        binding.cvScan.setVisibility(View.VISIBLE);
        binding.cvScan.setCvCameraViewListener(this);

        binding.cvScan.setCameraIndex(USING_CAMERA);
    }

    @Override
    public void onCameraViewStarted(int width, int height) {

        // This buffer is only a placeholder: onCameraFrame releases it and replaces it with a
        // clone of each frame it processes.
        frameMat = new Mat(width, height, CvType.CV_8UC4);

    }

    @Override
    public void onCameraViewStopped() {

    }

    @Override
    public Mat onCameraFrame(SmartReaderCameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // Only one detection runs at a time. isRunning is set here before a worker starts, and it
        // is cleared by onDetectFinished or when the marker count is not 3. The preview frame is
        // always returned unchanged.
        if (!isRunning && !isStopped) {
            if (frameMat != null)
                frameMat.release();

            // The frame height stored here is used later to map marker points to display pixels.
            App.cameraPictureHeight = inputFrame.rgba().rows();
            App.cameraPictureWidth = inputFrame.rgba().cols();
            App.isUpsideDown = false;

            // Cloning gives the worker its own copy, independent of the camera's frame buffer.
            this.frameMat = inputFrame.rgba().clone();

            if (detectPaperRunnable == null) detectPaperRunnable = new DetectPaperRunnable();
            detectThread = new Thread(new DetectPaperRunnable());
            detectThread.setDaemon(true);

            // isRunning is set just before the worker starts, so every following frame is skipped
            // until a detection ends.
            if (!Thread.currentThread().isInterrupted()) {
                inputFrame.rgba().copyTo(this.frameMat);
                isRunning = true;
                detectThread.start();
            }
        }

        return inputFrame.rgba();
    }

    private class DetectPaperRunnable implements Runnable {
        @Override
        public void run() {
            Log.d("SB", "THREAD START");

            // A portrait frame (cols < rows) is turned to landscape, so the ratios below are taken
            // with the long side as width.
            Mat tempMat = frameMat.clone();
            // Rotate Mat to landscape if it is in portrait orientation
            if (tempMat.cols() < tempMat.rows()) {
                tempMat = ImageUtils.getRotate90Mat(tempMat);
            }

            if (App.logging) Util.write2File(tempMat, "frameMat.png");

            // The search geometry is computed once, from the first frame, while App.startX is
            // still 0. For 1080 rows by 1920 cols: startY is 54, startX is 115, height is 950,
            // width is round(950 × 1.33) = 1264, and roiBlock is 54.
            if (App.startX == 0) {
                App.startY = (int) Math.round(tempMat.rows() * 0.05);
                App.startX = (int) Math.round(tempMat.cols() * 0.06);
                App.height = (int) Math.round(tempMat.rows() * 0.88);
                App.width = (int) Math.round(App.height * 1.33);

                App.roiBlock = (int) Math.round(tempMat.rows() * 0.05);
                Log.d("SB", "frameMat : " + tempMat.cols() + "/" + tempMat.rows() + App.roiBlock + "/" + App.startY);
            }

            // Each corner is inset by 3 × roiBlock from the far edges. With the numbers above,
            // rightTop is (115 + 1264 − 162, 54) = (1217, 54) and leftBottom is (115, 842).
            App.leftTop = new Point(App.startX, App.startY);
            App.rightTop = new Point(App.startX + App.width - (App.roiBlock * 3), App.startY);
            App.leftBottom = new Point(App.startX, App.startY + App.height - (App.roiBlock * 3));
            App.rightBottom = new Point(App.startX + App.width - (App.roiBlock * 3), App.startY + App.height - (App.roiBlock * 3));

            if (markerMat == null) markerMat = getScaledMarker(App.height);

            // OpenCV에서 마커를 찾지 못하면 다시 시작
            if (!openCv.detectPaper(tempMat, markerMat, ScanActivity.this)) {
                tempMat.release();

                onDetectFinished();
            }
        }
    }


    /**
     * Loads the omr_marker66 drawable and resizes it to a square scaled from originSize. It
     * returns the result as a Mat used as the matching template and also sets App.circleDiameter.
     */
    private Mat getScaledMarker(double originSize) {
        Drawable markerDrawable = getResources().getDrawable(R.drawable.omr_marker66);
        Bitmap markerBitmap = ((BitmapDrawable) markerDrawable).getBitmap();

        // Marker Size: 66px marker on a 2480px sheet, scaled to the given size
        int markerSize = (int) Math.round(originSize * 66.0 / 2480.0);

        // With originSize 950 the marker is round(950 × 66 / 2480) = 25 px, and circleDiameter is
        // (int)(25 × 0.8) = 20.
        App.circleDiameter = (int) (markerSize * 0.8);
        markerBitmap = Bitmap.createScaledBitmap(markerBitmap, markerSize, markerSize, false);

        Mat tempMarkerMat = new Mat();
        Utils.bitmapToMat(markerBitmap, tempMarkerMat);
        // The scaled bitmap is recycled once its pixels are copied into the Mat.
        markerBitmap.recycle();

        if (App.logging) Util.write2File(tempMarkerMat, "markerMat.png");

        return tempMarkerMat;
    }

    private void goResult() {
        Intent intent = new Intent(this, ResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish() removes this screen, so going back from the result does not return to the
        // camera.
        finish();
    }

    /**
     * Only SUCCESS enables the camera view; every other status goes to BaseLoaderCallback's
     * default handling.
     */
    private LoaderCallbackInterface mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface
                        .SUCCESS: {
                    binding.cvScan.enableView();
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }

        @Override
        public void onPackageInstall(final int operation, InstallCallbackInterface callback) {
            super.onPackageInstall(operation, callback);
        }
    };

    @Override
    public void onMarkerDetectDone(List<Boolean> markersFound, List<Point> pointList) {
        // View changes are posted with runOnUiThread because this callback may arrive on the
        // detection worker.
        runOnUiThread(() -> {
            // 일단 마커이미지 숨기기
            for (FrameLayout flMarker : flMarkerList) {
                flMarker.setVisibility(View.GONE);
            }

            // 마커 찾았는지 여부에 따라 보라색 테두리 변경
            binding.flLeftTopScan.setBackground(getDrawable(markersFound.get(0) ? R.drawable.box_purple_border_filled : R.drawable.box_purple_border));
            binding.flRightTopScan.setBackground(getDrawable(markersFound.get(1) ? R.drawable.box_purple_border_filled : R.drawable.box_purple_border));
            binding.flRightBottomScan.setBackground(getDrawable(markersFound.get(2) ? R.drawable.box_purple_border_filled : R.drawable.box_purple_border));
            binding.flLeftBottomScan.setBackground(getDrawable(markersFound.get(3) ? R.drawable.box_purple_border_filled : R.drawable.box_purple_border));

            // Each marker frame is a square as wide as the scaled template.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(markerMat.cols(), markerMat.cols());

            // 찾은 마커만 표시
            if (pointList != null && !pointList.isEmpty()) {
                // Point i is shown in marker frame i, so pointList may hold at most four points.
                for (int i = 0; i < pointList.size(); i++) {
                    Point point = pointList.get(i);
                    Log.d("SB", "point : " + point.x + "/" + point.y);

                    FrameLayout fl = flMarkerList.get(i);
                    fl.setLayoutParams(layoutParams);

                    android.graphics.Point screen = new android.graphics.Point();
                    getWindowManager().getDefaultDisplay().getSize(screen);

                    // 카메라로 찍은 화면이 작으니 디스플레이 사이즈로 계산
                    fl.setX(MathUtils.convertToDisplayPx(point.x, screen.y, App.cameraPictureHeight));
                    fl.setY(MathUtils.convertToDisplayPx(point.y, screen.y, App.cameraPictureHeight));

                    // 마커 화면 표시
                    fl.setVisibility(View.VISIBLE);
                }
            }

            // 찾은 마커가 3개가 아니면 다시 인식하기
            int markerNum = 0;
            for (boolean marker : markersFound) {
                if (marker) markerNum++;
            }

            // Exactly three found markers keeps isRunning set while the reading result is awaited.
            // Any other count clears it so the next frame is tried.
            if (markerNum != 3) isRunning = false;
        });
    }

    @Override
    public void onOMRReadingStarted() {
        // 미사용중
    }

    @Override
    public void onOMRReadingSucceed(List<Bitmap> bitmaps, String stdId, List<List<String>> answers) {
        // Native buffers are released and isRunning is cleared first, so scanning can resume while
        // the result is stored.
        onDetectFinished();

        String toastMsg = "";
        String stdNameStr = "";

        // Data is written only for a student already listed for this test who has no saved scan.
        // Each check and the update also receive whether scan-all mode is on.
        if (dbHelper.hasStudentInDB(testItem, stdId, App.curScanMode == Const.SCAN_MODE_ALL)) {
            if (!dbHelper.hasSavedDataByStdId(testItem, stdId, App.curScanMode == Const.SCAN_MODE_ALL)) {
                // stdId is parsed as an int, so it must be numeric. The first two answer lists and
                // all four bitmaps, converted to bytes, go into the ItemScan.
                dbHelper.updateScanData(new ItemScan(
                                testItem,
                                Integer.parseInt(stdId),
                                answers.get(0),
                                answers.get(1),
                                ImageUtils.getBitmapToByte(bitmaps.get(0)),
                                ImageUtils.getBitmapToByte(bitmaps.get(1)),
                                ImageUtils.getBitmapToByte(bitmaps.get(2)),
                                ImageUtils.getBitmapToByte(bitmaps.get(3))
                        ),
                        App.curScanMode == Const.SCAN_MODE_ALL
                );

                // The name is looked up in all three branches and may be empty.
                stdNameStr = dbHelper.getNameByStdId(stdId);

                toastMsg = getString(R.string.recognize_success);
                curNumScanData++;
            } else {
                stdNameStr = dbHelper.getNameByStdId(stdId);
                toastMsg = getString(R.string.recognize_error_data_exists);
            }
        } else {
            stdNameStr = dbHelper.getNameByStdId(stdId);
            toastMsg = getString(R.string.recognize_error_no_std_id);
        }

        String finalToastMsg = toastMsg;
        String finalStdNameStr = stdNameStr;

        runOnUiThread(() -> {
            // A message shows only when no toast is visible, except the success message, which
            // always shows. A non-empty name is quoted and shown with the message.
            if (!isShowingToast() || finalToastMsg.equals(getString(R.string.recognize_success)))
                if (finalStdNameStr.isEmpty())
                    showToast(finalToastMsg);
                else showToast("'" + finalStdNameStr + "'", finalToastMsg);
        });
    }

    @Override
    public void onOMRReadingFailed(String errorMsg) {
        // The error toast appears only if no other toast is visible.
        onDetectFinished();

        runOnUiThread(() -> {
            if (!isShowingToast()) showToast(errorMsg);
        });
    }

    /**
     * Frees BridgeOpenCv's buffers and clears isRunning. The worker's failure path and both
     * reading callbacks call it so onCameraFrame can begin another detection.
     */
    private void onDetectFinished() {
        openCv.releaseAll();
        isRunning = false;
    }
}
