/*
 * Decodes the image at the source Uri into one bitmap, shows it in the nested view under a crop
 * window, and on done writes the window's pixels as a cache JPEG whose Uri goes back to the
 * caller. The view keeps the window in bitmap pixels and rebuilds a fit-and-center matrix before
 * each draw and touch. That matrix maps the window to the screen for shading and hit tests, and
 * finger movement is divided by the scale to get bitmap pixels. saveCrop reads the window through
 * getCropRect. A decode failure shows fail_save and finishes without calling setResult.
 */
package com.brabezo.ctp.ctp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brabezo.ctp.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crop screen. It reads the "CROP_IMAGE_EXTRA_BUNDLE" extra ("CROP_IMAGE_EXTRA_SOURCE" Uri and
 * "CROP_IMAGE_EXTRA_OPTIONS"), shows the photo under a crop window the user moves and sizes, and
 * returns RESULT_OK with "CROP_IMAGE_EXTRA_RESULT" holding the Uri of the cropped JPEG.
 */
public class ImageCropActivity extends AppCompatActivity {
    private static final String TAG = ImageCropActivity.class.getSimpleName();

    /**
     * Assigned only after the bitmap decodes; saveCrop reads the window from it.
     */
    private CropWindowView mCropView;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");

        // try-with-resources closes the stream. An open failure is logged, and decodeStream gives
        // null for data it cannot decode, so both cases reach the null check below.
        try (InputStream in = getContentResolver().openInputStream(source)) {
            mBitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(TAG, "load " + source, e);
        }
        if (mBitmap == null) {
            Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mCropView = findViewById(R.id.crop_window_view);
        // Starts the crop window as the whole bitmap, so pressing done at once saves the full
        // image.
        mCropView.setImageBitmap(mBitmap);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    /** Writes the part of the photo inside the crop window as a JPEG in the cache folder. */
    private void saveCrop() {
        Rect r = mCropView.getCropRect();
        // The rect is rounded and clipped to the bitmap by getCropRect, so x, y, width and height
        // stay inside the source as createBitmap requires.
        Bitmap cropped = Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
        try {
            // createTempFile puts a unique part between the prefix and suffix, so repeated saves
            // write separate files.
            File out = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (FileOutputStream fos = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            Intent result = new Intent();
            // On any exception the activity stays open with a toast, so the user can press done
            // again.
            result.putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(Uri.fromFile(out)));
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            Log.e(TAG, "saveCrop", e);
            Toast.makeText(this, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a bitmap fitted to the view with a crop window over it. Dragging inside the window
     * moves it; dragging near a corner moves that corner. The window is kept in bitmap pixels.
     */
    public static class CropWindowView extends View {
        /**
         * The mode is chosen on ACTION_DOWN and kept for every move of that gesture until
         * ACTION_UP or ACTION_CANCEL resets it.
         */
        private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

        private Bitmap mBitmap;
        /**
         * mCrop is in bitmap pixels; mMatrix maps bitmap pixels to view pixels and is rebuilt from
         * the current view size.
         */
        private final RectF mCrop = new RectF();
        private final Matrix mMatrix = new Matrix();
        private final Paint mShade = new Paint();
        private final Paint mBorder = new Paint();
        /**
         * Screen distance within which a touch counts as on an edge, e.g. 72 px at density 3.
         */
        private final float mTouchSlop;
        private int mMode = NONE;
        private float mLastX, mLastY;

        public CropWindowView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Alpha 0x99 is 153 of 255, about 60% black over the area outside the window.
            mShade.setColor(0x99000000);
            mBorder.setColor(Color.WHITE);
            mBorder.setStyle(Paint.Style.STROKE);
            mBorder.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            mTouchSlop = 24 * getResources().getDisplayMetrics().density;
        }

        public void setImageBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            mCrop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }

        /** The crop window in bitmap pixels. */
        public Rect getCropRect() {
            Rect r = new Rect();
            mCrop.round(r);
            // Rounds to whole pixels, then clips, e.g. a window of 0.4 to 1000.2 on a 1000 px wide
            // bitmap becomes 0 to 1000.
            r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            return r;
        }

        private float getScale() {
            // The smaller ratio fits the whole bitmap: a 1080x1920 view and a 4000x3000 bitmap
            // give 0.27 and 0.64, so 0.27.
            return Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        }

        private void updateMatrix() {
            float scale = getScale();
            mMatrix.setScale(scale, scale);
            // Centers the scaled bitmap; in that example it is drawn 1080x810 and shifted down
            // (1920 - 810) / 2 = 555 px.
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mBitmap == null || getWidth() == 0) {
                return;
            }
            // Rebuilt on each draw so a changed view size is picked up.
            updateMatrix();
            canvas.drawBitmap(mBitmap, mMatrix, null);
            RectF window = new RectF();
            mMatrix.mapRect(window, mCrop);
            // Four bands around the window: full-width top and bottom, then left and right pieces
            // only between window top and bottom so no area is shaded twice.
            canvas.drawRect(0, 0, getWidth(), window.top, mShade);
            canvas.drawRect(0, window.bottom, getWidth(), getHeight(), mShade);
            canvas.drawRect(0, window.top, window.left, window.bottom, mShade);
            canvas.drawRect(window.right, window.top, getWidth(), window.bottom, mShade);
            canvas.drawRect(window, mBorder);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mBitmap == null || getWidth() == 0) {
                return false;
            }
            // Uses the same matrix as onDraw so hit tests match what is shown.
            updateMatrix();
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    RectF window = new RectF();
                    mMatrix.mapRect(window, mCrop);
                    mMode = pickMode(window, x, y);
                    mLastX = x;
                    mLastY = y;
                    // Returning false for a touch outside the window and its corners means this
                    // view gets no further events of that gesture.
                    return mMode != NONE;
                case MotionEvent.ACTION_MOVE:
                    float scale = getScale();
                    // Screen deltas become bitmap deltas: at scale 0.27, a 27 px drag moves the
                    // window 100 bitmap pixels.
                    moveBy(mMode, (x - mLastX) / scale, (y - mLastY) / scale);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mMode = NONE;
                    return true;
            }
            return false;
        }

        private int pickMode(RectF w, float x, float y) {
            boolean nearLeft = Math.abs(x - w.left) < mTouchSlop;
            boolean nearRight = Math.abs(x - w.right) < mTouchSlop;
            boolean nearTop = Math.abs(y - w.top) < mTouchSlop;
            boolean nearBottom = Math.abs(y - w.bottom) < mTouchSlop;
            // Corners are tested before MOVE, so a touch just outside a corner still grabs it.
            // When the window is smaller on screen than twice the slop, the first matching corner
            // in this order wins.
            if (nearLeft && nearTop) return LEFT_TOP;
            if (nearRight && nearTop) return RIGHT_TOP;
            if (nearLeft && nearBottom) return LEFT_BOTTOM;
            if (nearRight && nearBottom) return RIGHT_BOTTOM;
            if (w.contains(x, y)) return MOVE;
            return NONE;
        }

        /** Moves the window or one corner by dx, dy bitmap pixels, inside the bitmap. */
        private void moveBy(int mode, float dx, float dy) {
            float w = mBitmap.getWidth();
            float h = mBitmap.getHeight();
            // Smallest window side, a tenth of the bitmap's shorter side and at least 1 px, e.g.
            // 300 px for 4000x3000.
            float min = Math.max(1, Math.min(w, h) / 10);
            if (mode == MOVE) {
                // Clamps the delta so the window stays in the bitmap: with left 50 and dx -80, dx
                // becomes -50.
                dx = Math.max(-mCrop.left, Math.min(dx, w - mCrop.right));
                dy = Math.max(-mCrop.top, Math.min(dy, h - mCrop.bottom));
                mCrop.offset(dx, dy);
                return;
            }
            if (mode == LEFT_TOP || mode == LEFT_BOTTOM) {
                // A left edge cannot pass 0 nor come closer than min to the right edge; the other
                // three edges follow the same rule toward their own side.
                mCrop.left = Math.max(0, Math.min(mCrop.left + dx, mCrop.right - min));
            } else if (mode == RIGHT_TOP || mode == RIGHT_BOTTOM) {
                mCrop.right = Math.min(w, Math.max(mCrop.right + dx, mCrop.left + min));
            }
            if (mode == LEFT_TOP || mode == RIGHT_TOP) {
                mCrop.top = Math.max(0, Math.min(mCrop.top + dy, mCrop.bottom - min));
            } else if (mode == LEFT_BOTTOM || mode == RIGHT_BOTTOM) {
                mCrop.bottom = Math.min(h, Math.max(mCrop.bottom + dy, mCrop.top + min));
            }
        }
    }
}
