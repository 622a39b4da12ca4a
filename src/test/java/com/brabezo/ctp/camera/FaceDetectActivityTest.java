/*
 * Robolectric tests of the camera screen, opened the way a user would from the library's camera
 * button after a fresh backend and sign-in. The tests cover photo and video capture, recorder
 * failures, the decoration categories and the gallery path. They work through clicks and check the
 * intents the screen starts, the recorder shadow's state and the visible views. Each test goes
 * through openCamera, which also reports the preview surface as created before any click.
 */
package com.brabezo.ctp.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.ctp.activity.CameraResultActivity;
import com.brabezo.ctp.ctp.activity.FaceDetectActivity;
import com.brabezo.ctp.ctp.activity.GalleryActivity;
import com.brabezo.ctp.ctp.activity.ImageViewActivity;
import com.brabezo.ctp.ctp.activity.LibraryActivity;
import com.brabezo.ctp.ctp.media.VideoRecorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

/**
 * The camera screen, reached through the library's camera button. Robolectric's ShadowCamera is
 * the device camera (its picture is 0 bytes, decoded by the legacy bitmap shadow to a blank
 * bitmap) and ShadowMediaRecorder the recorder (it writes no file, so the tests check its state and
 * output path). The preview surface is reported created by hand, as the window would.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceDetectActivityTest {

    /**
     * Two cameras are registered before any screen opens one: id 0 faces back with orientation 90,
     * and id 1 faces front with 270.
     */
    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // A fresh backend and a signed-in user come after the cameras and before any screen is
        // built.
        TestEnv.backend();
        TestEnv.signIn("teacher1", "pass1234");
    }

    private FaceDetectActivity openCamera() {
        // The started intent is checked and then reused to build the camera screen, so any extras
        // the library put on it reach the camera.
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        library.findViewById(R.id.btn_camera).performClick();
        Intent intent = shadowOf(library).getNextStartedActivity();
        assertEquals(FaceDetectActivity.class.getName(), intent.getComponent().getClassName());
        FaceDetectActivity camera = Robolectric.buildActivity(FaceDetectActivity.class, intent).setup().get();
        // The preview container's first child is taken as the SurfaceView the screen added.
        SurfaceView surface = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        // Every callback registered on the fake holder gets surfaceCreated, so whatever the screen
        // does once its surface exists runs before the test clicks anything.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        return camera;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps item i of the decoration list now shown. */
    private static void pick(Activity activity, int i) {
        ((ViewGroup) activity.findViewById(R.id.cl_apply_region_2_list)).getChildAt(i).performClick();
    }

    /**
     * The view the screen adds placed stickers to; its child count is the sticker count.
     */
    private static ViewGroup stickers(Activity activity) {
        return activity.findViewById(R.id.laybg);
    }

    @Test
    public void photoWithFrameAndStickerIsSavedAndShown_modeIsRemembered() {
        FaceDetectActivity camera = openCamera();
        // The mode switch sets the shutter to photo; the video test skips this click and records
        // on its first shutter press.
        click(camera, R.id.btn_mode_switch);
        click(camera, R.id.btn_category_frame);
        // A frame and one people sticker are picked, but only the sticker lands in the container,
        // so the count is 1.
        pick(camera, 0);
        click(camera, R.id.btn_category_people);
        pick(camera, 0);
        assertEquals(1, stickers(camera).getChildCount());

        // The shutter leads straight to the result screen, whose intent carries the media type and
        // the file path.
        click(camera, R.id.btn_shutter);
        Intent result = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(CameraResultActivity.CAMERA_RESULT_PHOTO_MEDIA, result.getIntExtra(CameraResultActivity.EXTRA_CAMERA_RESULT_TYPE, 0));
        File photo = new File(result.getStringExtra(CameraResultActivity.EXTRA_CAMERA_RESULT_FILE_PATH));
        // The saved photo lies under CTP/photo on external storage and has content.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CTP/photo"), photo.getParentFile());
        assertTrue(photo.length() > 0);

        FaceDetectActivity again = openCamera();
        // A new camera screen shows the photo label on its shutter, so the mode chosen earlier
        // carried over to the new activity.
        assertEquals(again.getString(R.string.camera_take_photo), ((Button) again.findViewById(R.id.btn_shutter)).getText().toString());
    }

    @Test
    public void videoIsRecordedWithPauseAndShown() {
        FaceDetectActivity camera = openCamera();
        click(camera, R.id.btn_shutter);
        // The recorder is read from the private field mVideoRecorder, and its mediaRecorder is the
        // object the shadow wraps.
        VideoRecorder videoRecorder = ReflectionHelpers.getField(camera, "mVideoRecorder");
        ShadowMediaRecorder recorder = shadowOf(videoRecorder.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The video source is a surface; the folder of the output path is checked in place of a
        // file.
        assertEquals(MediaRecorder.VideoSource.SURFACE, recorder.getVideoSource());
        File video = new File(recorder.getOutputPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CTP/video"), video.getParentFile());

        Button pause = camera.findViewById(R.id.btn_record_pause);
        // Pause is shown during recording; each press toggles its label, to resume after the first
        // press and back to pause after the second.
        assertEquals(View.VISIBLE, pause.getVisibility());
        pause.performClick();
        assertEquals(camera.getString(R.string.camera_resume), pause.getText().toString());
        pause.performClick();
        assertEquals(camera.getString(R.string.media_pause), pause.getText().toString());

        click(camera, R.id.btn_shutter);
        // The second shutter press ends the recording and releases the recorder, and the result
        // screen gets the same path the recorder was given.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        Intent result = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(CameraResultActivity.CAMERA_RESULT_VIDEO_MEDIA, result.getIntExtra(CameraResultActivity.EXTRA_CAMERA_RESULT_TYPE, 0));
        assertEquals(video.getPath(), result.getStringExtra(CameraResultActivity.EXTRA_CAMERA_RESULT_FILE_PATH));
    }

    /** A device recorder that refuses a step: the microphone (no permission), or a stop right after start. */
    @Implements(MediaRecorder.class)
    public static class RefusingMediaRecorder extends ShadowMediaRecorder {
        /**
         * Static, so the test can set it before the screen builds a recorder; it names the step to
         * refuse, and any other value refuses none.
         */
        static String refused;
        /**
         * Set in setAudioSource, so it points at the newest recorder that reached that step, even
         * one that then throws.
         */
        static RefusingMediaRecorder last;

        @Implementation
        protected void setAudioSource(int source) {
            last = this;
            if ("mic".equals(refused)) throw new RuntimeException("setAudioSource failed.");
            super.setAudioSource(source);
        }

        @Implementation
        protected void stop() {
            // Throws before super.stop, so the shadow still reads recording when the exception
            // reaches the screen.
            if ("stop".equals(refused)) throw new RuntimeException("stop failed.");
            super.stop();
        }
    }

    @Test
    @Config(shadows = RefusingMediaRecorder.class)
    public void recorderIsReleasedWhenTheDeviceRefusesTheMicOrTheStop() {
        FaceDetectActivity camera = openCamera();
        // With the mic refused, starting fails midway, and the test expects that recorder to end
        // released anyway.
        RefusingMediaRecorder.refused = "mic";
        click(camera, R.id.btn_shutter);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, RefusingMediaRecorder.last.getState());

        // With stop refused, the next press records normally, the press after it hits the failing
        // stop, and the recorder is still released.
        RefusingMediaRecorder.refused = "stop";
        click(camera, R.id.btn_shutter);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, RefusingMediaRecorder.last.getState());
        click(camera, R.id.btn_shutter);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, RefusingMediaRecorder.last.getState());
    }

    @Test
    public void decorationsAreAddedUpToTheLimitAndReset() {
        FaceDetectActivity camera = openCamera();
        // Each pick of item 0 in the food list places one sticker in the container.
        click(camera, R.id.btn_category_food);
        // A deleted sticker frees its slot, so the next one takes it and reset still reaches all.
        for (int i = 0; i < 3; i++) pick(camera, 0);
        stickers(camera).getChildAt(0).findViewById(R.id.del).performClick();
        pick(camera, 0);
        click(camera, R.id.btn_category_reset);
        assertEquals(0, stickers(camera).getChildCount());
        // Six picks leave five stickers, so the sixth is turned away.
        for (int i = 0; i < 6; i++) pick(camera, 0);
        assertEquals(5, stickers(camera).getChildCount());
        click(camera, R.id.btn_category_reset);
        assertEquals(0, stickers(camera).getChildCount());

        click(camera, R.id.btn_category_text);
        // After two picks from the text list, the input is shown in red and has a typeface.
        pick(camera, 2);
        pick(camera, 5);
        EditText input = camera.findViewById(R.id.tv_sticker_input);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(Color.RED, input.getCurrentTextColor());
        assertTrue(input.getTypeface() != null);
        input.setText("Hello");
        // Done on the keyboard turns the typed text into one sticker; idling the looper first runs
        // any work the screen posted.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stickers(camera).getChildCount());
        click(camera, R.id.btn_category_reset);
        assertEquals(0, stickers(camera).getChildCount());

        click(camera, R.id.btn_category_filter);
        // Item 0 of the filter list shows the color overlay, and reset hides it as INVISIBLE
        // rather than GONE.
        pick(camera, 0);
        View filter = camera.findViewById(R.id.iv_color_filter);
        assertEquals(View.VISIBLE, filter.getVisibility());
        click(camera, R.id.btn_category_reset);
        assertEquals(View.INVISIBLE, filter.getVisibility());
    }

    @Test
    public void galleryPhotoOpensTheEditor() throws Exception {
        // A one-byte file in CTP/photo gives the gallery one photo to list.
        File photo = new File(Environment.getExternalStorageDirectory(), "CTP/photo/p.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1});
        FaceDetectActivity camera = openCamera();
        click(camera, R.id.btn_gallery);
        Intent pick = shadowOf(camera).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());

        // The gallery gets a copy of the started intent, and the original is kept to answer the
        // camera's request later.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(pick)).setup().get();
        click(gallery, R.id.btn_tab_photo);
        GridView grid = gallery.findViewById(R.id.grdImages);
        // The adapter gives each thumbnail its position as id.
        grid.getAdapter().getView(0, null, grid).findViewById(0).performClick();
        // Tapping the thumbnail sets a result intent that marks the picked media as an image.
        Intent picked = shadowOf(gallery).getResultIntent();
        assertEquals("image/*", picked.getStringExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_MIME_TYPE"));

        // The camera receives the gallery's result as an OK answer to its request and in turn
        // opens the image editor.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, picked);
        Intent editor = shadowOf(camera).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), editor.getComponent().getClassName());
        Bundle bundle = editor.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        // The editor's bundle carries the picked file as a file Uri.
        assertEquals(Uri.fromFile(photo), bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE"));
    }
}
