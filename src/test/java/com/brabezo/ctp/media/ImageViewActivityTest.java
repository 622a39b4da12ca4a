/*
 * Tests the photo viewer and the crop and frame screens it opens. Setup writes a 400 by 300 solid
 * blue JPEG to DCIM and launches the viewer on its file URI. Tests click the viewer's buttons,
 * build the crop or frame screen from the intent the viewer started, act there, and hand that
 * screen's result back to the viewer. Saved output is checked by decoding the single file expected
 * in CTP/photo.
 */
package com.brabezo.ctp.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.ctp.activity.EditPhotoFrameActivity;
import com.brabezo.ctp.ctp.activity.ImageCropActivity;
import com.brabezo.ctp.ctp.activity.ImageViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics mode gives real bitmap encoding, decoding and pixels, which the size and colour
 * checks below rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewActivityTest {

    /**
     * Every save in these tests is expected to land in this folder.
     */
    private final File photoDir = new File(Environment.getExternalStorageDirectory(), "CTP/photo");
    private File src;
    private ImageViewActivity viewer;

    @Before
    public void setUp() throws Exception {
        src = new File(Environment.getExternalStorageDirectory(), "DCIM/src.jpg");
        src.getParentFile().mkdirs();
        // Solid blue fills the whole photo, so any red read back later can only come from the
        // frame.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(src)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        viewer = Robolectric.buildActivity(ImageViewActivity.class, sourceIntent(Uri.fromFile(src))).setup().get();
    }

    /**
     * Nests the URI in a Bundle under these two keys, which is the intent shape the viewer is
     * launched with.
     */
    private static Intent sourceIntent(Uri uri) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
        return new Intent().putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
    }

    /**
     * Fails unless the photo folder holds exactly one file, so a stray second save is caught as
     * well as a missing one.
     */
    private File onlyPhoto() {
        File[] files = photoDir.listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0; the event goes straight to the
        // view's dispatch.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void cropsTheChosenRectangleAndSavesItIntoCtpPhoto() {
        viewer.findViewById(R.id.btn_crop).performClick();
        IntentForResult request = shadowOf(viewer).getNextStartedActivityForResult();
        // 203 is the request code the viewer is expected to use for cropping.
        assertEquals(203, request.requestCode);
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Drag the window's bottom-right corner up and left: the photo is fitted into the view.
        ImageCropActivity.CropWindowView window = crop.findViewById(R.id.crop_window_view);
        // The fit scale is the smaller of the two ratios, and the photo is centred, so its
        // bottom-right corner sits at half the view size plus half the scaled photo. Touching 2 px
        // inside that corner grabs it. Moving by 120·scale and 100·scale view pixels shrinks the
        // window by 120 and 100 photo pixels: 400 − 120 = 280 by 300 − 100 = 200.
        float scale = Math.min(window.getWidth() / 400f, window.getHeight() / 300f);
        float right = (window.getWidth() + 400 * scale) / 2, bottom = (window.getHeight() + 300 * scale) / 2;
        touch(window, MotionEvent.ACTION_DOWN, right - 2, bottom - 2);
        touch(window, MotionEvent.ACTION_MOVE, right - 2 - 120 * scale, bottom - 2 - 100 * scale);
        touch(window, MotionEvent.ACTION_UP, right - 2 - 120 * scale, bottom - 2 - 100 * scale);
        Rect chosen = window.getCropRect();
        assertEquals(new Rect(0, 0, 280, 200), chosen);
        crop.findViewById(R.id.btn_crop_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // Handing the crop screen's result to the viewer makes it write the cropped image into
        // CTP/photo and show the saved toast.
        shadowOf(viewer).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Bitmap saved = BitmapFactory.decodeFile(onlyPhoto().getPath());
        assertEquals(280, saved.getWidth());
        assertEquals(200, saved.getHeight());
        assertEquals(viewer.getString(R.string.preview_result_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveCopiesThePhotoIntoCtpPhoto() {
        viewer.findViewById(R.id.btn_save).performClick();
        // The save toast here is literal text, not the string resource shown after crop and frame.
        assertEquals("SAVED", ShadowToast.getTextOfLatestToast());
        // Matching the source's byte length means the JPEG is expected to be stored as it was, not
        // re-encoded.
        assertEquals(src.length(), onlyPhoto().length());
    }

    @Test
    public void framedPhotoIsSavedAndReturned() {
        viewer.findViewById(R.id.btn_frame).performClick();
        IntentForResult request = shadowOf(viewer).getNextStartedActivityForResult();
        // The frame screen sets the result data on its launch intent, so it gets a copy.
        EditPhotoFrameActivity frame = Robolectric.buildActivity(EditPhotoFrameActivity.class, new Intent(request.intent)).setup().get();
        LinearLayout thumbs = frame.findViewById(R.id.cl_apply_region_2_list);
        // 25 frame thumbnails are expected, and the first one is applied.
        assertEquals(25, thumbs.getChildCount());
        thumbs.getChildAt(0).performClick();
        ImageView frameView = frame.findViewById(R.id.iv_select_frame);
        // Waits for the chosen frame to appear in the preview before saving.
        TestEnv.idleUntil(() -> frameView.getDrawable() != null);
        frame.findViewById(R.id.btSave).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(frame).getResultCode());
        Uri saved = shadowOf(frame).getResultIntent().getData();
        assertEquals(onlyPhoto(), new File(saved.getPath()));
        // frame_1 is a red border over the photo.
        int corner = BitmapFactory.decodeFile(saved.getPath()).getPixel(2, 2);
        // The photo underneath is blue, so a mostly red corner shows the frame was drawn over it
        // in the saved file.
        assertTrue(Color.red(corner) > 200 && Color.blue(corner) < 100);

        // Only the viewer's toast is checked here; the framed file is the one onlyPhoto already
        // found.
        shadowOf(viewer).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(frame).getResultIntent());
        assertEquals(viewer.getString(R.string.preview_result_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameCancelReturnsNothing() {
        viewer.findViewById(R.id.btn_frame).performClick();
        EditPhotoFrameActivity frame = Robolectric.buildActivity(EditPhotoFrameActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        frame.findViewById(R.id.btCancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(frame).getResultCode());
        assertNull(shadowOf(frame).getResultIntent());
    }

    @Test
    public void deleteAsksThenDeletesAndCloses() {
        viewer.findViewById(R.id.btn_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete removes the source file itself, not a copy in CTP/photo.
        assertFalse(src.exists());
        assertTrue(viewer.isFinishing());
    }
}
