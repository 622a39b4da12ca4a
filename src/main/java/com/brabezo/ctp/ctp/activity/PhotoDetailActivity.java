/*
 * Full-screen pager over a list of image locations passed in the launching intent, opened at a
 * given position, with a page counter, a pinch gesture that scales the pager and a button that
 * saves the current image. Saving starts an AsyncCTPDownloader whose listener asks the media
 * scanner to index the saved file, or shows a failure toast. curIndex is the shared state: set
 * from the intent, updated on each page change and read when saving.
 */
package com.brabezo.ctp.ctp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.brabezo.ctp.R;
import com.brabezo.ctp.async.AsyncCTPDownloader;
import com.brabezo.ctp.async.AsyncDownloadListener;
import com.brabezo.ctp.ctp.adapter.PhotoViewPagerAdapter;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.item.ItemTest;

import java.io.File;
import java.util.ArrayList;

public class PhotoDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = PhotoDetailActivity.class.getSimpleName();
    private Context context;
    private PhotoViewPagerAdapter viewPagerAdapter;
    private ArrayList<String> imageList;
    private int curIndex = 0;
    private String mIndex;
    private TextView tvIndex;
    private ViewPager viewPager;
    private ScaleGestureDetector mScaleGestureDetector;
    private float mScaleFactor = 1.0f;

    /**
     * Only the single-path completion and the failure callbacks do anything; the other two
     * overloads are empty.
     */
    private AsyncDownloadListener asyncDownloadListener = new AsyncDownloadListener() {
        @Override
        public void onAsyncRunningEnd(boolean result, ArrayList<String> fileList) {
        }

        @Override
        public void onAsyncRunningEnd(String filePath) {
            Log.i(TAG, "> onAsyncRunningEnd : " + filePath + "#");
            // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI asks the system to
            // index the newly saved image so gallery apps can see it.
            Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri fileContentUri = Uri.fromFile(new File(filePath));
            mediaScannerIntent.setData(fileContentUri);
            context.sendBroadcast(mediaScannerIntent);
        }

        @Override
        public void onAsyncFailed(String message) {
            // The user, already shown the "saved" toast, is told that saving failed.
            Log.e(TAG, "onAsyncHttpFailed error :" + message);
            showToast(getString(R.string.fail_save));
        }

        @Override
        public void onAsyncRunningEnd(int position, Boolean result, String fileName, ItemTest item) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        context = PhotoDetailActivity.this;

        Intent intent = getIntent();
        // The list extra must be present, since its size is read just below; the position extra
        // defaults to 0.
        imageList = (ArrayList<String>) intent.getSerializableExtra("com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_IMAGE_LIST");
        curIndex = intent.getIntExtra("com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_IMAGE_LIST_POSITION", 0);
        // The counter is one-based, e.g. position 2 in a five-image list reads "3/5".
        mIndex = Integer.toString(curIndex + 1) + "/" + Integer.toString(imageList.size());

        tvIndex = findViewById(R.id.tv_page);
        tvIndex.setText(mIndex);

        viewPager = findViewById(R.id.image_viewpager);
        viewPagerAdapter = new PhotoViewPagerAdapter(this, imageList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(curIndex);
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        // Returning false leaves the event unconsumed, so the pager still handles swipes while the
        // detector watches for pinches.
        viewPager.setOnTouchListener((v, e) -> { mScaleGestureDetector.onTouchEvent(e); return false; });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps curIndex in step with the visible page so Save downloads the image on
                // screen.
                curIndex = position;
                mIndex = Integer.toString(position + 1) + "/" + Integer.toString(imageList.size());
                tvIndex.setText(mIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ImageButton btnClose = findViewById(R.id.btn_close);
        ImageButton btnSave = findViewById(R.id.btn_save_photo);
        btnClose.setOnClickListener(this::onClick);
        btnSave.setOnClickListener(this::onClick);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_save_photo:
                // The saved toast is shown as soon as the download starts, before its outcome is
                // known.
                showToast(getString(R.string.preview_result_saved));
                // Downloads the current page's entry with the type "img"; the listener above
                // handles the outcome.
                AsyncCTPDownloader asyncDownloader = new AsyncCTPDownloader(context, "img", imageList.get(curIndex), asyncDownloadListener);
                asyncDownloader.execute();
                break;
        }


    }

    public void showToast(String msg) {
        ToastDialog toastDialog = new ToastDialog(this, R.style.TransparentProgressDialog);
        toastDialog.setMessage(msg);
        toastDialog.show();
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Scale factors multiply across gestures and are not reset anywhere, e.g. 1.0 × 1.2 =
            // 1.2, then × 0.9 = 1.08; the whole pager is scaled, not a single image.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            viewPager.setScaleX(mScaleFactor);
            viewPager.setScaleY(mScaleFactor);
            return true;
        }
    }

}
