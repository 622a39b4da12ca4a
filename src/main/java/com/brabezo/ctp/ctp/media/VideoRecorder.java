/*
 * Records camera frames and microphone audio to an MPEG-4 file and shows the elapsed time, minus
 * paused spans, as mm:ss in an optional TextView. startRecord prepares a fresh MediaRecorder,
 * hands it to the camera source, starts it and begins the timer loop. pauseRecord and resumeRecord
 * switch both the recorder and the timer, and stopRecord detaches the camera, stops and releases
 * the recorder, resets the clock fields and asks the media scanner to index the file. The timing
 * fields are shared by these calls and the timer runnable, so a pause must come before its resume.
 */
package com.brabezo.ctp.ctp.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.TextView;

import com.brabezo.ctp.ctp.preference.GlobalContent;
import com.brabezo.ctp.ctp.vision.camera.OpenCameraSource;
import com.google.android.gms.common.images.Size;

import java.io.File;
import java.io.IOException;

/**
 * FileName     : VideoRecorder.java
 * Description  : 칠판 영상 녹화
 */

public class VideoRecorder {

    private final String TAG = VideoRecorder.class.getCanonicalName();
    /**
     * Null before the first prepare and after stopRecord; each prepare replaces it with a new
     * instance.
     */
    public MediaRecorder mediaRecorder;
    private Context mContext;
    private OpenCameraSource mCameraSource;
    /**
     * When true the timer runnable stops reposting itself; set by pause and stop, cleared by start
     * and resume.
     */
    private boolean bRecordPause = false;
    /**
     * Uptime at recorder start; the shown time is uptime minus this and minus
     * pauseTotalMiliseconds.
     */
    private long startHTime = 0L;
    private long timeInMilliseconds = 0L;
    private long timeSwapBuff = 0L;
    private long updatedTime = 0L;
    private long pauseMiliseconds = 0L;
    private long pauseTotalMiliseconds = 0L;
    private TextView tvRecordingTimer;
    /**
     * Bound to the looper of the thread that builds this object, so the timer runnable and its
     * TextView update run on that thread.
     */
    private Handler customHandler = new Handler();
    /**
     * Kept after stopRecord so callers can still read the finished file's path; replaced on the
     * next prepare.
     */
    private String currentRecordingFilePath = "";

    public VideoRecorder(Context context, OpenCameraSource cameraSource) {
        this.mContext = context;
        this.mCameraSource = cameraSource;
    }

    public String getCurrentRecordingFilePath() {
        // Null and empty both come back as an empty string, so callers need not check for null.
        if(currentRecordingFilePath != null && !currentRecordingFilePath.isEmpty()) {
            return currentRecordingFilePath;
        }
        return "";
    }

    public void setDisplayRecording(TextView textView){
        this.tvRecordingTimer = textView;
    }

    private void initDisplayRecordingTime() {
        startHTime = 0L;
        timeInMilliseconds = 0L;
        timeSwapBuff = 0L;
        updatedTime = 0L;
        pauseMiliseconds = 0L;
        pauseTotalMiliseconds = 0L;
    }

    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            if(!bRecordPause) {
                // Example: start at 10,000 ms, 3,000 ms paused in total, now 75,000 ms gives
                // 62,000 ms, so secs is 62, mins 1, secs 2 and the text reads 01:02.
                timeInMilliseconds = SystemClock.uptimeMillis() - startHTime - pauseTotalMiliseconds;
                updatedTime = timeSwapBuff + timeInMilliseconds;
                int secs = (int) (updatedTime / 1000);
                int mins = secs / 60;
                secs = secs % 60;
                String timeText = String.format("%02d", mins) + ":"
                        + String.format("%02d", secs);

                if(tvRecordingTimer != null) tvRecordingTimer.setText(timeText);

                // Reposting with no delay keeps the display refreshing until bRecordPause is set;
                // after a pause, resumeRecord posts the runnable again.
                customHandler.postDelayed(this, 0);
                Log.d(TAG, "updateTimerThread()..working!!!");
            } else {
                Log.d(TAG, "updateTimerThread()..paused!!!");
            }
        }
    };

    public void setRecordPauseTime() {
            pauseMiliseconds = SystemClock.uptimeMillis();
    }

    public void calcRecordingResumeTime() {
        // Adds the span since setRecordPauseTime to the running total, so several pauses add up;
        // it measures from the stored pause moment, which must be set first.
        pauseTotalMiliseconds = pauseTotalMiliseconds + (SystemClock.uptimeMillis() - pauseMiliseconds);
    }


    /*
     * 활화면 녹화를 위한 메소드 입니다.
     */
    public boolean prepareMediaRecorder(Size resolution) {
        Log.d(TAG, "prepareMediaRecorder()..IN");
        // The output path is read from GlobalContent right after createVideoPath and kept for the
        // media scan in stopRecord.
        GlobalContent.createVideoPath();
        currentRecordingFilePath = GlobalContent.getRecordFilePath();
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        // MediaRecorder needs its sources before the output format, encoders and rates after it,
        // and prepare last; another order throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 1024 * 1024 is 1,048,576 bits per second.
        mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setOutputFile(currentRecordingFilePath);
        Resources.getSystem().getDisplayMetrics();
        Log.d(TAG, "VideRecorder=>w, h:"+ resolution.getWidth() + ", " + resolution.getHeight());
        int maxWidth = 1280;
        int maxHeight = 960;
        // Each side is capped on its own: 1920x1080 becomes 1280x960, while 640x480 passes through
        // unchanged.
        mediaRecorder.setVideoSize(resolution.getWidth() <= maxWidth ? resolution.getWidth() : maxWidth
                , resolution.getHeight() <= maxHeight ? resolution.getHeight() : maxHeight);
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            // On IllegalStateException, stopRecord releases the new recorder and clears the field
            // before false is returned.
            Log.e(TAG, "not prepare");
            try {
                stopRecord();
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
            }
            return false;
        } catch (IOException e) {
            // On IOException the recorder stays allocated here; startRecord's else branch then
            // calls stopRecord to release it.
            Log.e(TAG, "not prepare IOException");
            e.printStackTrace();
            return false;
        }
        Log.d(TAG, "prepareMediaRecorder()..OUT");
        return true;
    }



    /* 녹화하기 */
    public boolean startRecord(Size resolution) {
        Log.d(TAG, "startMediaRecorder()..IN");
        try {
            if (prepareMediaRecorder(resolution)) {
                Log.e("debug_mediarecorder", "prepareMediaRecorder in if");
                /* 캠화면에 녹화화면넣기 미디어 레코더 갱신 */
                mCameraSource.setRecorder(mediaRecorder);
                mediaRecorder.start();
                bRecordPause = false;
                // The clock starts only after start() returns, so a start that throws leaves the
                // timer unposted.
                startHTime = SystemClock.uptimeMillis();
                customHandler.postDelayed(updateTimerThread, 0);
                Log.d(TAG, "startMediaRecorder()..OUT..Recording Start!!!");
                return true;
            } else {
                Log.e("debug_mediarecorder", "prepareMediaRecorder in else");
                try {
                    stopRecord();
                } catch (InterruptedException E) {
                    E.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // A failed setup or start releases the recorder and the camera's recorder surface.
            try {
                stopRecord();
            } catch (InterruptedException E) {
                E.printStackTrace();
            }
        }
        Log.d(TAG, "startMediaRecorder()..OUT");
        return false;
    }

    /* 화면공유 재생하기 */
    public void resumeRecord() {
        Log.d(TAG, "resumeRecord()..IN");
        if (mediaRecorder == null) {
            Log.d(TAG, "resumeRecord()..OUT..mediaRcorder is null");
            return;
        }
        try {
            // The flag is cleared and the paused span added before the timer is reposted, so the
            // first tick already leaves out the pause.
            bRecordPause = false;
            calcRecordingResumeTime();
            customHandler.postDelayed(updateTimerThread, 0);
            mediaRecorder.resume();
        } catch (Exception e) {}
        Log.d(TAG, "resumeRecord()..OUT");
    }

    /* 화면공유 일시정지하기 */
    public void pauseRecord() {
        Log.d(TAG, "pauseRecord()..IN");
        if (mediaRecorder == null) {
            Log.d(TAG, "pauseRecord()..OUT..mediaRcorder is null");
            return;
        }
        try {
            // The flag and pause time are set before pause(), so the timer halts even if pause()
            // throws and the exception is ignored.
            bRecordPause = true;
            setRecordPauseTime();
            mediaRecorder.pause();
        } catch (Exception e) {}
        Log.d(TAG, "pauseRecord()..OUT");
    }

    /* 화면공유 종료하기 */
    public void stopRecord () throws InterruptedException {
        Log.d(TAG, "stopRecord()..IN");
        try {
            if (mediaRecorder != null) {
                // Folds the last elapsed value into timeSwapBuff; the callback is then removed and
                // the flag set, so the display stays at the final time.
                timeSwapBuff += timeInMilliseconds;
                customHandler.removeCallbacks(updateTimerThread);
                bRecordPause = true;
                if (mediaRecorder != null) {
                    mCameraSource.releaseRecord();

                    // If stop() throws a RuntimeException, the recorder is still reset and released,
                    // but the timer reset and the media scan below are skipped.
                    try {
                        mediaRecorder.stop();
                    } finally {
                        mediaRecorder.reset();   // You can reuse the object by going back to setAudioSource() step
                        mediaRecorder.release(); // Now the object cannot be reused
                        mediaRecorder = null;
                    }
                    Log.e("debug", "stopRecord()..mediarecorder set null");
                }
                initDisplayRecordingTime();

                File file = new File(currentRecordingFilePath);
                // The media scanner broadcast lets other apps, such as a gallery, see the finished
                // file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                mContext.sendBroadcast(intent);
            } else {
                Log.e(TAG, "onToggleScreenShare mediaRecorder is null");
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "RuntimeException: stop() is called immediately after start()");
        }
        Log.d(TAG, "stopRecord()..OUT");
    }
}
