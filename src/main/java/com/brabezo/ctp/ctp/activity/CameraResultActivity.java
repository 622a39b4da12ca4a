/*
 * Shows a just-captured video or photo picked by intent extras, with back and delete actions, plus
 * upload and trim actions for video. onCreate reads the landscape flag, content type and file
 * path. It finishes with a toast when the type is not 1 or 2, or when the path is null or empty;
 * otherwise it wires the delete listener and calls initVideoControls or initPhotoControls. Video
 * playback goes through VideoPlayController, whose play thread is stopped in onDestroy and again
 * before the controls are rebuilt after a trim result. Photos are zoomed by pinch gestures through
 * the shared mScaleFactor.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.media.VideoPlayController;

import java.io.File;

public class CameraResultActivity extends AppCompatActivity {
    private final String TAG = CameraResultActivity.class.getSimpleName();

    /**
     * Accepted values for EXTRA_CAMERA_RESULT_TYPE; any other value, including the default -1 when
     * the extra is missing, makes onCreate finish.
     */
    public static final int CAMERA_RESULT_VIDEO_MEDIA = 1;
    public static final int CAMERA_RESULT_PHOTO_MEDIA = 2;

    /**
     * Keys a caller sets before starting this activity: the flag picks the layout, the type picks
     * video or photo controls, and the path names the media file.
     */
    public static final String EXTRA_CAMERA_RESULT_LANDSCAPE_MODE = "com.brabezo.ctp.ctp.activity.CameraResultActivity.ExtraLandscapeMode";
    public static final String EXTRA_CAMERA_RESULT_TYPE = "com.brabezo.ctp.ctp.activity.CameraResultActivity.ExtraCameraResultType";
    public static final String EXTRA_CAMERA_RESULT_FILE_PATH = "com.brabezo.ctp.ctp.activity.CameraResultActivity.ExtraCameraFilePath";

    private Context mContext;

    private ConstraintLayout videoControlLayer;
    private ConstraintLayout photoControlLayer;
    VideoView videoView;
    ImageView photoView;

	private MediaController mediaController = null;

    ImageButton btn_play;
    ImageButton btn_pause;
    SeekBar seekBar;
    TextView tv_timer;

    private VideoPlayController videoPlayController;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Multiplied in place on every scale event, so it accumulates across gestures; pinches of 1.5
     * and then 2.0 leave it at 3.0.
     */
    private float mScaleFactor = 1.0f; // 1은 100%

    private boolean paramLandscapeMode = false;
    private int paramContentType = 0;
    private String paramMediaFilePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        paramLandscapeMode = intent.getBooleanExtra(EXTRA_CAMERA_RESULT_LANDSCAPE_MODE, false);
        paramContentType = intent.getIntExtra(EXTRA_CAMERA_RESULT_TYPE, -1);
        paramMediaFilePath = intent.getStringExtra(EXTRA_CAMERA_RESULT_FILE_PATH);

        // Only portrait mode calls setRequestedOrientation; landscape mode just loads the
        // landscape layout.
        if (paramLandscapeMode == true) {
            setContentView(R.layout.activity_camera_result_land);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_camera_result);
        }

        mContext = this;
        // Validation runs before any view lookup, and the return is needed because finish() does
        // not stop the rest of onCreate.
        if (paramContentType != CAMERA_RESULT_VIDEO_MEDIA && paramContentType != CAMERA_RESULT_PHOTO_MEDIA) {
            Toast.makeText(this, getString(R.string.preview_media_file_wrong_media_type_msg), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

		if (paramMediaFilePath == null || paramMediaFilePath.isEmpty() == true) {
			Toast.makeText(mContext, mContext.getString(R.string.preview_media_file_not_enough_msg), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

        videoControlLayer = findViewById(R.id.cl_result_video_ctrl_layer);
        photoControlLayer = findViewById(R.id.cl_result_photo_ctrl_layer);

        ImageButton backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button videoDeleteButton = findViewById(R.id.btn_video_delete);
        Button photoDeleteButton = findViewById(R.id.btn_photo_delete);

        // Both buttons share one listener because it only needs paramMediaFilePath, whichever
        // control layer is visible.
        videoDeleteButton.setOnClickListener(deleteClickListener);
        photoDeleteButton.setOnClickListener(deleteClickListener);

        if (paramContentType == CAMERA_RESULT_VIDEO_MEDIA) {
            initVideoControls();
        } else if (paramContentType == CAMERA_RESULT_PHOTO_MEDIA) {
            initPhotoControls();
        }
    }

    @Override
    protected void onDestroy () {
        // Stops the play thread before the VideoView is suspended, so the thread is not left
        // driving a released player; the controller is null for photo content and after an early
        // finish.
        if (videoPlayController != null) {
            videoPlayController.finishRunPlayThread();
        }

        // videoView is set by both init methods, so it is null only when onCreate finished before
        // building controls.
        if (videoView != null) {
            videoView.suspend();
        }

        super.onDestroy();
    }

    private void initPhotoControls () {
        videoControlLayer.setVisibility(View.INVISIBLE);
        photoControlLayer.setVisibility(View.VISIBLE);

        videoView = findViewById(R.id.videoView);
        photoView = findViewById(R.id.iv_photo_view);

        videoView.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);

        // Glide loads the image from the file path into photoView.
        Glide.with(mContext).load(paramMediaFilePath).into(photoView);

        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener()); // 핀치제스처 감지용

        // Every touch on the photo goes to the scale detector, which calls ScaleListener.onScale
        // during a pinch.
        photoView.setOnTouchListener(new View.OnTouchListener() { // 화면 이미지 줌 설정
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mScaleGestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    private void initVideoControls () {
        videoControlLayer.setVisibility(View.VISIBLE);
        photoControlLayer.setVisibility(View.INVISIBLE);

        videoView = findViewById(R.id.videoView);
        photoView = findViewById(R.id.iv_photo_view);

        videoView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);

        btn_play = findViewById(R.id.icon_video_play);
        btn_pause = findViewById(R.id.icon_video_pause);
        seekBar = findViewById(R.id.sb_seekbar);
        tv_timer = findViewById(R.id.tv_timer);

        // This runs again after a trim, so the view then plays the new path.
        videoView.setVideoPath(paramMediaFilePath);

		// Created once and reused when initVideoControls is called again from onActivityResult.
		if (mediaController == null) {
        	mediaController = new MediaController(this);
		}
        mediaController.setAnchorView(videoView);
        // A new controller is built on every call; onActivityResult stops and clears the previous
        // one first so the old play thread does not keep running.
        videoPlayController = new VideoPlayController(mContext, videoView, tv_timer, seekBar, btn_play, btn_pause, null);

        findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UploadStep1Activity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent editIntent = new Intent(CameraResultActivity.this, VideoTrimmerActivity.class);
                editIntent.putExtra("EXTRA_VIDEO_PATH", paramMediaFilePath);
                // The trimmer's output comes back through onActivityResult under
                // REQUEST_VIDEO_TRIM.
                startActivityForResult(editIntent, REQUEST_VIDEO_TRIM);
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the file if it exists and broadcasts a media scan for
     * that path. The activity finishes whether or not the delete succeeded; No only closes the
     * dialog.
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final AlertDialog.Builder dlg = new AlertDialog.Builder(mContext);
            dlg.setTitle(R.string.preview_delete_msg)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        File targetMediaFie = new File(paramMediaFilePath);
                        if (targetMediaFie.exists() == true) {
                            boolean deleted = targetMediaFie.delete();
                            if (deleted == true) {
                                Log.d(TAG, "file Deleted :" + paramMediaFilePath);
                            } else {
                                Log.d(TAG, "file not Deleted :" + paramMediaFilePath);
                            }
                        }

                        // The scan broadcast is sent even when the file was already missing, so
                        // the media store rechecks the path either way.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(targetMediaFie));
                        mContext.sendBroadcast(intent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                    }
                });

            dlg.create();
            dlg.show();
        }
    };

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener { // 표시되고 있는 사진에서의 핀치제스처 이벤트 구현
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // getScaleFactor is the ratio since the previous event, so two events of 1.1 take
            // mScaleFactor from 1.0 to 1.21.
            mScaleFactor *= scaleGestureDetector.getScaleFactor(); // 증가된 스케일 적용

            photoView.setScaleX(mScaleFactor);
            photoView.setScaleY(mScaleFactor);
            return true;
        }
    }

    private static final int REQUEST_VIDEO_TRIM = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The trimmed result's Uri, in string form, replaces paramMediaFilePath. The old
        // controller's thread is finished and the reference cleared before the video controls are
        // rebuilt for the new path.
        if(resultCode == RESULT_OK && requestCode == REQUEST_VIDEO_TRIM) {
            paramMediaFilePath = data.getData().toString();

            if (videoPlayController != null) {
                videoPlayController.finishRunPlayThread();
                videoPlayController = null;
            }
            initVideoControls();


        }
    }

}
