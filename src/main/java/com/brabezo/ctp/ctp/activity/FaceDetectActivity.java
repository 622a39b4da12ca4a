/*
 * Drives a camera screen that captures photos or videos decorated by CameraFrameOverlay. Each
 * resume builds a new OpenCameraSource for the current facing, tells the overlay its preview size
 * and binds a fresh VideoRecorder to it; pause stops any recording and releases the preview. The
 * content bar is refilled per category, and mCategory decides which overlay layer the reset button
 * clears and whether the text input shows. Photos are merged with a snapshot of the overlay and
 * saved, videos come from the recorder, and both end in CameraResultActivity; gallery picks return
 * through onActivityResult.
 */
package com.brabezo.ctp.ctp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.ctp.media.VideoRecorder;
import com.brabezo.ctp.ctp.model.AssetFileItem;
import com.brabezo.ctp.ctp.preference.AssetContentLoader;
import com.brabezo.ctp.ctp.preference.GlobalContent;
import com.brabezo.ctp.ctp.vision.camera.CameraFrameOverlay;
import com.brabezo.ctp.ctp.vision.camera.CameraSourcePreview;
import com.brabezo.ctp.ctp.vision.camera.OpenCameraSource;
import com.google.android.gms.common.images.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The camera screen: takes a photo or records a video of the camera preview, decorated with the
 * overlay's frame, stickers, text and colour filter. A gallery button opens a photo or video of
 * the device for editing instead.
 */
public class FaceDetectActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = FaceDetectActivity.class.getSimpleName();

    /**
     * Request code that onActivityResult matches to accept a gallery pick.
     */
    private static final int REQUEST_GALLERY_EDIT = 10;

    private static final int CATEGORY_FRAME = 0;
    /**
     * One category serves all four sticker folders, so the reset button treats their stickers as
     * one layer.
     */
    private static final int CATEGORY_STICKER = 1;
    private static final int CATEGORY_TEXT = 2;
    private static final int CATEGORY_FILTER = 3;

    /** Tints laid over the preview: each gives a fixed colour at 30% of the filter image's alpha. */
    private static final float[][] FILTER_MATRICES = {
            {0, 0, 0, 0, 255, 0, 0, 0, 0, 170, 0, 0, 0, 0, 90, 0, 0, 0, 0.3f, 0},
            {0, 0, 0, 0, 80, 0, 0, 0, 0, 160, 0, 0, 0, 0, 255, 0, 0, 0, 0.3f, 0},
            {0, 0, 0, 0, 255, 0, 0, 0, 0, 120, 0, 0, 0, 0, 200, 0, 0, 0, 0.3f, 0},
            {0, 0, 0, 0, 128, 0, 0, 0, 0, 128, 0, 0, 0, 0, 128, 0, 0, 0, 0.3f, 0},
    };

    /**
     * Each colour becomes a swatch in the text list that sets the overlay's text colour.
     */
    private static final int[] TEXT_COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.BLUE};

    private Context mContext;

    private CameraSourcePreview mPreview;
    private CameraFrameOverlay mCameraFrameOverlay;
    private OpenCameraSource mCameraSource;
    private VideoRecorder mVideoRecorder;
    private HorizontalScrollView sv_apply_content_list;
    private LinearLayout ll_apply_content_list;
    private Button btnModeSwitch;
    private Button btnShutter;
    private Button btnRecordPause;
    private TextView tvRecordTimer;

    /**
     * Flipped by the facing button and read by startCameraSource; it is kept across pause and
     * resume.
     */
    private int mFacing = GlobalContent.CAMERA_FACING_IS_BACK;
    private boolean isVideoMode;
    /**
     * isRecording blocks the facing and mode buttons; isRecordPaused picks the label and action of
     * the pause button.
     */
    private boolean isRecording = false;
    private boolean isRecordPaused = false;
    /**
     * Matches the list currently shown; resetCategory uses it to pick what to clear.
     */
    private int mCategory = CATEGORY_FRAME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect);

        mContext = this;

        mPreview = findViewById(R.id.camera_preview);
        mCameraFrameOverlay = findViewById(R.id.camera_frame_overlay);
        sv_apply_content_list = findViewById(R.id.sv_apply_content_list);
        ll_apply_content_list = findViewById(R.id.cl_apply_region_2_list);
        btnModeSwitch = findViewById(R.id.btn_mode_switch);
        btnShutter = findViewById(R.id.btn_shutter);
        btnRecordPause = findViewById(R.id.btn_record_pause);
        tvRecordTimer = findViewById(R.id.tv_record_timer);

        findViewById(R.id.btn_category_frame).setOnClickListener(this);
        findViewById(R.id.btn_category_people).setOnClickListener(this);
        findViewById(R.id.btn_category_pet).setOnClickListener(this);
        findViewById(R.id.btn_category_food).setOnClickListener(this);
        findViewById(R.id.btn_category_etc).setOnClickListener(this);
        findViewById(R.id.btn_category_text).setOnClickListener(this);
        findViewById(R.id.btn_category_filter).setOnClickListener(this);
        findViewById(R.id.btn_category_reset).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_camera_facing).setOnClickListener(this);
        btnModeSwitch.setOnClickListener(this);
        btnShutter.setOnClickListener(this);
        btnRecordPause.setOnClickListener(this);

        // The last photo or video choice is restored from Config, where the mode button saves it.
        isVideoMode = Config.getInstance(mContext).getCtpLastCameraVideoMode();
        updateModeButtons();

        // Starts with frames listed, matching the initial mCategory.
        loadAssetContent(GlobalContent.ASSET_FRAME_FOLODER, CATEGORY_FRAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new camera source is built on each resume because onPause releases the preview.
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isRecording) {
            // Leaving the screen ends the recording without opening the result screen.
            stopRecording(false);
        }
        mPreview.release();
    }

    private void startCameraSource() {
        // The overlay and recorder are rebuilt against this source, so both follow a change of
        // facing.
        mCameraSource = new OpenCameraSource(mFacing);
        Size size = mCameraSource.getPreviewSize();
        mCameraFrameOverlay.setCameraInfo(size.getWidth(), size.getHeight(), mFacing);
        mVideoRecorder = new VideoRecorder(mContext, mCameraSource);
        mVideoRecorder.setDisplayRecording(tvRecordTimer);
        try {
            mPreview.start(mCameraSource);
        } catch (IOException e) {
            Log.e(TAG, "Unable to start camera source.", e);
            // A start failure is logged and the preview released.
            mPreview.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_category_frame:
                loadAssetContent(GlobalContent.ASSET_FRAME_FOLODER, CATEGORY_FRAME);
                break;
            case R.id.btn_category_people:
                loadAssetContent(GlobalContent.ASSET_STICKER_FOLODER_FACE, CATEGORY_STICKER);
                break;
            case R.id.btn_category_pet:
                loadAssetContent(GlobalContent.ASSET_STICKER_FOLODER_ANIMAL, CATEGORY_STICKER);
                break;
            case R.id.btn_category_food:
                loadAssetContent(GlobalContent.ASSET_STICKER_FOLODER_FOOD, CATEGORY_STICKER);
                break;
            case R.id.btn_category_etc:
                loadAssetContent(GlobalContent.ASSET_STICKER_FOLODER_ETC, CATEGORY_STICKER);
                break;
            case R.id.btn_category_text:
                loadTextContent();
                break;
            case R.id.btn_category_filter:
                loadFilterContent();
                break;
            case R.id.btn_category_reset:
                resetCategory();
                break;
            case R.id.btn_gallery:
                goGalleryActivity();
                break;
            case R.id.btn_camera_facing:
                // Ignored while recording, since startCameraSource would replace the recorder in
                // use.
                if (isRecording) {
                    break;
                }
                mFacing = mFacing == GlobalContent.CAMERA_FACING_IS_BACK ? GlobalContent.CAMERA_FACING_IS_FRONT : GlobalContent.CAMERA_FACING_IS_BACK;
                mPreview.release();
                startCameraSource();
                break;
            case R.id.btn_mode_switch:
                // The mode cannot change mid-recording; each change is saved so the next launch
                // opens in it.
                if (isRecording) {
                    break;
                }
                isVideoMode = !isVideoMode;
                Config.getInstance(mContext).setCtpLastCameraVideoMode(isVideoMode);
                updateModeButtons();
                break;
            case R.id.btn_shutter:
                // The shutter photographs in photo mode and otherwise toggles recording.
                if (!isVideoMode) {
                    takePhoto();
                } else if (!isRecording) {
                    startRecording();
                } else {
                    stopRecording(true);
                }
                break;
            case R.id.btn_record_pause:
                // The button's label names the action its next tap performs.
                if (isRecordPaused) {
                    mVideoRecorder.resumeRecord();
                    btnRecordPause.setText(R.string.media_pause);
                } else {
                    mVideoRecorder.pauseRecord();
                    btnRecordPause.setText(R.string.camera_resume);
                }
                isRecordPaused = !isRecordPaused;
                break;
        }
    }

    /** The mode button names the other mode; the shutter names what it does now. */
    private void updateModeButtons() {
        btnModeSwitch.setText(isVideoMode ? R.string.gallery_tab_photo : R.string.gallery_tab_video);
        // E.g. video mode while not recording: the mode button reads photo, the shutter reads
        // record, pause is hidden and the timer is visible.
        btnShutter.setText(isVideoMode ? (isRecording ? R.string.camera_stop : R.string.camera_record) : R.string.camera_take_photo);
        btnRecordPause.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        tvRecordTimer.setVisibility(isVideoMode ? View.VISIBLE : View.GONE);
    }

    private int getDpToPixel(int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 60 dp at density 2.625 gives
        // 157.5 + 0.5, so 158.
        return (int) (dp * (getResources().getDisplayMetrics().density) + 0.5F);
    }

    private void setCategory(int category) {
        mCategory = category;
        // Only the text category shows the overlay's text input; the old buttons are then removed
        // and the bar scrolled back to its start.
        mCameraFrameOverlay.enableTextInputWindow(category == CATEGORY_TEXT);
        ll_apply_content_list.removeAllViews();
        sv_apply_content_list.scrollTo(0, 0);
    }

    private ImageButton addContentButton() {
        // Square 60 dp buttons with 1 px margins, appended to the end of the bar.
        int size = getDpToPixel(60);
        ImageButton button = new ImageButton(mContext);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(size, size);
        para.setMargins(1, 1, 1, 1);
        button.setLayoutParams(para);
        button.setBackgroundColor(mContext.getColor(R.color.transparent));
        ll_apply_content_list.addView(button);
        return button;
    }

    /** Frames or the stickers of one folder: tapping one puts it on the overlay. */
    private void loadAssetContent(String folder, final int category) {
        setCategory(category);
        ArrayList<AssetFileItem> items = AssetContentLoader.getAssetContentList(mContext, folder);
        for (AssetFileItem item : items) {
            // Asset entries are relative paths, so this prefix makes a URI Glide can load from the
            // app's assets; the same string goes to the overlay.
            final String uri = "file:///android_asset/" + item.uri;
            ImageButton button = addContentButton();
            Glide.with(mContext).load(Uri.parse(uri)).into(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A frame replaces the current one, while each sticker tap adds another.
                    if (category == CATEGORY_FRAME) {
                        mCameraFrameOverlay.setFrameImage(uri);
                    } else {
                        mCameraFrameOverlay.addImageSticker(uri);
                    }
                }
            });
        }
    }

    /**
     * Text colours and the fonts of the country's font folder. The text itself is typed into the
     * overlay's input, which adds the sticker on Done.
     */
    private void loadTextContent() {
        setCategory(CATEGORY_TEXT);
        for (final int color : TEXT_COLORS) {
            ImageButton button = addContentButton();
            // Colour swatches come first in the bar, then one button per font.
            button.setBackgroundColor(color);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCameraFrameOverlay.setTextColor(color);
                }
            });
        }
        ArrayList<AssetFileItem> fonts = AssetContentLoader.getAssetContentList(mContext, GlobalContent.ASSET_FONT_FOLODER);
        for (AssetFileItem item : fonts) {
            final Typeface typeface = Typeface.createFromAsset(getAssets(), item.uri);
            // Font buttons are plain Buttons showing Aa in that font, not the 60 dp image buttons,
            // so they take their default size.
            Button button = new Button(mContext);
            button.setText("Aa");
            button.setTypeface(typeface);
            ll_apply_content_list.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCameraFrameOverlay.setFontTypeFace(typeface);
                }
            });
        }
    }

    private void loadFilterContent() {
        setCategory(CATEGORY_FILTER);
        for (final float[] matrix : FILTER_MATRICES) {
            ImageButton button = addContentButton();
            // Entries 4, 9 and 14 give the swatch colour, e.g. rgb(255, 170, 90) for the first
            // tint.
            button.setBackgroundColor(Color.rgb((int) matrix[4], (int) matrix[9], (int) matrix[14]));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCameraFrameOverlay.setColorFilter(matrix);
                }
            });
        }
    }

    private void resetCategory() {
        // Clears only the layer of the category on display, so other layers stay until their own
        // category is shown and reset.
        switch (mCategory) {
            case CATEGORY_FRAME:
                mCameraFrameOverlay.resetFrameImage();
                break;
            case CATEGORY_STICKER:
                mCameraFrameOverlay.resetBgImageSticker();
                break;
            case CATEGORY_TEXT:
                mCameraFrameOverlay.resetTextSticker();
                break;
            case CATEGORY_FILTER:
                mCameraFrameOverlay.resetColorFilter();
                break;
        }
    }

    private void takePhoto() {
        // The picture arrives in the callback, which saves it.
        mCameraSource.takePicture(new OpenCameraSource.PictureCallback() {
            @Override
            public void onPictureTaken(Bitmap picture) {
                savePhoto(picture);
            }
        });
    }

    /**
     * Draws the picture at the preview's size with the overlay (without the selection handles and
     * the text input) on top, saves it as a JPEG under CTP/photo and shows the result.
     */
    private void savePhoto(Bitmap picture) {
        // Selection handles and the text input are hidden so the overlay snapshot leaves them out;
        // the input returns afterwards only in the text category.
        mCameraFrameOverlay.unselectStickerAll();
        mCameraFrameOverlay.enableInputText(false);
        // The merged image takes the preview view's size.
        Bitmap merged = Bitmap.createBitmap(mPreview.getWidth(), mPreview.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        // The picture is stretched to that width and height without keeping its aspect ratio, and
        // the overlay snapshot is drawn unscaled at the top left.
        canvas.drawBitmap(picture, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), null);
        canvas.drawBitmap(CameraSourcePreview.getBitmapFromView(mCameraFrameOverlay), 0, 0, null);
        mCameraFrameOverlay.enableInputText(mCategory == CATEGORY_TEXT);

        // The folder is created before the file path is taken.
        GlobalContent.createPhotoPath();
        File imagePath = new File(GlobalContent.getPhotoSaveFilePath());
        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            merged.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            // A failed save shows a toast and opens no result screen.
            Toast.makeText(mContext, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
            return;
        }

        // The scanner broadcast makes the new JPEG visible to gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(imagePath));
        sendBroadcast(mediaScanIntent);

        goCameraResultActivity(CameraResultActivity.CAMERA_RESULT_PHOTO_MEDIA, imagePath.getAbsolutePath());
    }

    private void startRecording() {
        // State changes only when the recorder reports that recording started.
        if (mVideoRecorder.startRecord(mCameraSource.getPreviewSize())) {
            isRecording = true;
            isRecordPaused = false;
            btnRecordPause.setText(R.string.media_pause);
            updateModeButtons();
        }
    }

    private void stopRecording(boolean showResult) {
        try {
            mVideoRecorder.stopRecord();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // State is reset even when stopping was interrupted.
        isRecording = false;
        updateModeButtons();
        if (showResult) {
            // The file path is read from the recorder after it stops.
            goCameraResultActivity(CameraResultActivity.CAMERA_RESULT_VIDEO_MEDIA, mVideoRecorder.getCurrentRecordingFilePath());
        }
    }

    private void goCameraResultActivity(int type, String path) {
        Intent intent = new Intent(mContext, CameraResultActivity.class);
        // The result screen is opened with the landscape flag off.
        intent.putExtra(CameraResultActivity.EXTRA_CAMERA_RESULT_LANDSCAPE_MODE, false);
        intent.putExtra(CameraResultActivity.EXTRA_CAMERA_RESULT_TYPE, type);
        intent.putExtra(CameraResultActivity.EXTRA_CAMERA_RESULT_FILE_PATH, path);
        startActivity(intent);
    }

    private void goGalleryActivity() {
        Intent intent = new Intent(mContext, GalleryActivity.class);
        // Asks for one item of any media type, picked for editing only.
        intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_NEED_COUNT", 1);
        intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_MEDIA_TYPE", GlobalContent.GALLERY_ATTACH_ALL);
        intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_TYPE", GlobalContent.GALLERY_SELECT_TYPE_SINGLE_EDIT_ONLY);
        startActivityForResult(intent, REQUEST_GALLERY_EDIT);
    }

    /** A photo opens the photo editor, a video the result screen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery request that returned data continues.
        if (requestCode != REQUEST_GALLERY_EDIT || resultCode != RESULT_OK || data == null) {
            return;
        }
        String mimeType = data.getStringExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_MIME_TYPE");
        if ("image/*".equals(mimeType)) {
            Bundle bundle = new Bundle();
            // The photo's URI reaches ImageViewActivity inside a bundle.
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", data.getData());
            Intent intent = new Intent(mContext, ImageViewActivity.class);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivity(intent);
        } else if ("video/*".equals(mimeType)) {
            // A video goes to the result screen by its URI path rather than to an editor.
            goCameraResultActivity(CameraResultActivity.CAMERA_RESULT_VIDEO_MEDIA, data.getData().getPath());
        }
    }
}
