/*
 * Drives the camera review screen through Robolectric. Each test writes a media file under
 * external storage and launches the screen with the result-type and path extras. It then clicks
 * buttons and checks playback state, the timer text, started activities, toasts, file deletion and
 * whether the screen finishes. The video test also feeds a trimmer result back and checks that the
 * player switched to the trimmed file. The last test covers a rejected type and an empty path.
 */
package com.brabezo.ctp.media;

import static com.brabezo.ctp.ctp.activity.CameraResultActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.ctp.activity.CameraResultActivity;
import com.brabezo.ctp.ctp.activity.UploadStep1Activity;
import com.brabezo.ctp.ctp.activity.VideoTrimmerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CameraResultActivityTest {

    /**
     * Writes 100 zero bytes at the given path under external storage, creating missing folders
     * first, so the screen finds a real, non-empty file.
     */
    private static File file(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[100]);
        return file;
    }

    /**
     * setup() takes the screen through create, start and resume, so any checks it makes on its
     * extras have already run when this returns.
     */
    private static Activity open(int type, String path) {
        Intent intent = new Intent().putExtra(EXTRA_CAMERA_RESULT_TYPE, type).putExtra(EXTRA_CAMERA_RESULT_FILE_PATH, path);
        return Robolectric.buildActivity(CameraResultActivity.class, intent).setup().get();
    }

    @Test
    public void videoPlaysPausesSeeksTrimsAndUploads() throws Exception {
        File video = file("CTP/video/a.mp4");
        Activity review = open(CAMERA_RESULT_VIDEO_MEDIA, video.getPath());
        VideoView videoView = review.findViewById(R.id.videoView);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        // The shadow player has no length of its own, so 65,000 ms is set here. The prepared
        // callback is then fired by hand, with no player argument, to stand for the file finishing
        // loading.
        shadowVideo.setDuration(65_000);
        shadowVideo.getOnPreparedListener().onPrepared(null);

        review.findViewById(R.id.icon_video_play).performClick();
        assertTrue(videoView.isPlaying());
        assertEquals(View.VISIBLE, review.findViewById(R.id.icon_video_pause).getVisibility());
        // 61,000 ms is 61 s, so once the main looper has run the timer should read one minute and
        // one second.
        videoView.seekTo(61_000);
        TextView timer = review.findViewById(R.id.tv_timer);
        TestEnv.idleUntil(() -> timer.getText().toString().equals("01:01"));
        review.findViewById(R.id.icon_video_pause).performClick();
        assertFalse(videoView.isPlaying());

        review.findViewById(R.id.btn_upload).performClick();
        // Taking the upload start off the queue matters: the next call must see the trimmer
        // request, not this one.
        assertEquals(UploadStep1Activity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());

        review.findViewById(R.id.btn_crop).performClick();
        IntentForResult trim = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(VideoTrimmerActivity.class.getName(), trim.intent.getComponent().getClassName());
        assertEquals(video.getPath(), trim.intent.getStringExtra("EXTRA_VIDEO_PATH"));
        File trimmed = file("CTP/video/b.mp4");
        // The trimmed file's path comes back as the result data, and the player must then be
        // pointed at it instead of the original.
        shadowOf(review).receiveResult(trim.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(trimmed.getPath())));
        assertEquals(trimmed.getPath(), shadowOf((VideoView) review.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void photoDeleteAsksDeletesTheFileAndCloses() throws Exception {
        File photo = file("CTP/photo/a.jpg");
        Activity review = open(CAMERA_RESULT_PHOTO_MEDIA, photo.getPath());
        assertEquals(View.VISIBLE, review.findViewById(R.id.iv_photo_view).getVisibility());
        review.findViewById(R.id.btn_photo_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the dialog click before the file and finishing checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        assertTrue(review.isFinishing());
    }

    @Test
    public void wrongTypeOrEmptyPathShowsAToastAndCloses() {
        // Type 3 gets the wrong-type message, while an empty path with a valid photo type gets a
        // different message; both close the screen.
        Activity review = open(3, "/sdcard/x.mp4");
        assertEquals(review.getString(R.string.preview_media_file_wrong_media_type_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());
        review = open(CAMERA_RESULT_PHOTO_MEDIA, "");
        assertEquals(review.getString(R.string.preview_media_file_not_enough_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());
    }
}
