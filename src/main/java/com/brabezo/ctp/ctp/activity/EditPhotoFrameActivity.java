/*
 * Lets the user lay one of 25 frame images over a photo and save the result as a JPEG. onCreate
 * loads the photo from the URI in the launching bundle, fills the frame path list, then builds one
 * thumbnail button per frame. Each thumbnail's tag is its index, and that index picks the path at
 * the same position in the path list, so both lists must stay in the same order. Saving draws the
 * photo view and then the scaled overlay into one bitmap, writes it to the path from
 * GlobalContent, and returns its file URI to the caller with RESULT_OK.
 */
package com.brabezo.ctp.ctp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.preference.GlobalContent;
import com.brabezo.ctp.ctp.vision.camera.CameraFrameOverlay;
import com.brabezo.ctp.ctp.vision.camera.CameraSourcePreview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class EditPhotoFrameActivity extends AppCompatActivity {

    private static final String TAG = EditPhotoFrameActivity.class.getSimpleName();

    private ImageView iv_orig_image;
    private CameraFrameOverlay mCameraFrameOverlay;
    private ScrollView sv_apply_content_list;
    private LinearLayout ll_effect_content_list;

    /**
     * Holds frame paths as Strings; position i must match thumbnail i built in loadAssetFrame,
     * because click handlers look paths up by that index.
     */
    private ArrayList arrFrameStickerList = new ArrayList();

    private Context mContext;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo_frame);

        mContext = this;

        // The caller must pass this bundle; ImageViewActivity builds it under the same two keys.
        // Without it, bundle is null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri mImageUri = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");

        //가로/세로값 확보용
        Resources res = Resources.getSystem();
        DisplayMetrics metrics = res.getDisplayMetrics();
        int wh;
        int ww;

        ww = metrics.widthPixels;
        wh = metrics.heightPixels;

        // Caps each dimension on its own, e.g. a 1440x2960 display gives ww 1280 and wh 960, while
        // 720x1280 gives ww 720 and wh 960.
        if(metrics.widthPixels>1280)
            ww = 1280;
        if(metrics.heightPixels>960)
            wh = 960;

        Log.d(TAG, "Facedetect=>w, h:" + metrics.widthPixels + ", " + metrics.heightPixels);

        iv_orig_image = findViewById(R.id.iv_orig_image);
        // Caching is turned off, so a file rewritten under the same URI is read again rather than
        // served from a cache.
        Glide.with(mContext).load(mImageUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_orig_image);

        mCameraFrameOverlay= findViewById(R.id.camera_frame_overlay);
        mCameraFrameOverlay.setCameraInfo(ww, wh, 0);
        // Stays hidden until a frame is picked in selectFrame, and is hidden again by resetFrame.
        mCameraFrameOverlay.setVisibility(View.INVISIBLE);

        sv_apply_content_list = findViewById(R.id.sv_apply_content_list);
        ll_effect_content_list = findViewById(R.id.cl_apply_region_2_list);

        this.findViewById(R.id.btn_category_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFrame();
            }
        });
        this.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultCancel();
            }
        });
        this.findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultCancel();
            }
        });
        this.findViewById(R.id.btSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        // The list is empty on first creation, so this fills it before loadAssetFrame wires click
        // handlers that read from it.
        assetLoad("frame", false);
        loadAssetFrame();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResultCancel();
    }

    /**
     * Shared by the back button, the cancel button and the system back press; the caller's
     * onActivityResult acts only on RESULT_OK, so its image stays as it was.
     */
    protected void setResultCancel(){
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Fills the list with frame_1.png through frame_25.png under assets/frame, in that order. It
     * does nothing if the list already has entries, unless reload is true.
     */
    private void assetLoad(String assetType, boolean reload){
        // fill the frame path list only when it is empty or a reload is requested
        if(arrFrameStickerList.size() == 0 || reload){

            arrFrameStickerList.clear();

            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_1"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_2"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_3"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_4"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_5"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_6"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_7"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_8"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_9"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_10"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_11"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_12"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_13"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_14"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_15"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_16"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_17"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_18"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_19"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_20"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_21"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_22"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_23"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_24"+".png");
            arrFrameStickerList.add("file:///android_asset/frame/"+"frame_25"+".png");
        }
    }

    /**
     * Rounds to the nearest pixel, e.g. 95 dp at density 2.625 gives 249.375 + 0.5 = 249.875, cast
     * down to 249.
     */
    private int getDpToPixel(int dp){
        return (int)(dp * (getResources().getDisplayMetrics().density) + 0.5F);
    }

    /**
     * Builds the thumbnail strip: 25 drawables in the same order as the frame paths, each wrapped
     * in a fixed-size transparent ImageButton.
     */
    public void loadAssetFrame(){
        ArrayList<Drawable> arrDrawableList = new ArrayList<Drawable>();

        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_01));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_02));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_03));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_04));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_05));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_06));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_07));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_08));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_09));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_10));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_11));

        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_12));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_13));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_14));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_15));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_16));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_17));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_18));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_19));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_20));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_21));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_22));

        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_23));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_24));
        arrDrawableList.add(mContext.getDrawable(R.drawable.thumb_25));

        // Clears earlier buttons so a second call doesn't add a duplicate strip, and scrolls back
        // to the start.
        ll_effect_content_list.removeAllViews();
        ImageButton ibSticker;
        sv_apply_content_list.scrollTo(0, 0);

        // When called from onCreate the view hasn't been laid out yet, so this reads 0; button
        // size comes from the dp value below instead.
        int sz = ll_effect_content_list.getWidth();
        Log.d(TAG, "Content load selecect width=====>"+sz);

        int size = getDpToPixel(95);

        for (int i = 0; i < arrDrawableList.size(); i++) {

            final Drawable drawable = arrDrawableList.get(i);
            ibSticker = new ImageButton(mContext);
            ibSticker.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams para;

            para = new LinearLayout.LayoutParams(size, size);
            para.setMargins(1, 1, 1, 1);
            ibSticker.setLayoutParams(para);
            // The tag is the loop index, e.g. thumb_03 gets tag 2, which maps to frame_3.png in
            // arrFrameStickerList.
            ibSticker.setTag(i);
            ibSticker.setBackgroundColor(mContext.getColor(R.color.transparent));
            ibSticker.setImageDrawable(drawable);

            ll_effect_content_list.addView(ibSticker);

            ibSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Integer index = (Integer)view.getTag();
                    final String stickerPath = (String)arrFrameStickerList.get(index);
                    selectFrame(stickerPath);
                }
            });
        }
    }

    /**
     * Hands the asset path to the overlay and then shows it, so only a chosen frame is ever
     * visible.
     */
    private void selectFrame(String path){
        mCameraFrameOverlay.setFrameImage(path);
        mCameraFrameOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the overlay's frame and hides it, so a save after reset contains just the photo,
     * though the overlay bitmap is still drawn.
     */
    private void resetFrame(){
        mCameraFrameOverlay.resetFrameImage();
        mCameraFrameOverlay.setVisibility(View.INVISIBLE);
    }


    /**
     * Draws the photo view and then the frame overlay into a bitmap the size of the photo view.
     * The frame is scaled by photo size over overlay size. Example: a 1080x810 photo under a
     * 1080x1080 overlay gives ratioX 1.0 and ratioY 0.75. This must run after layout, because a
     * zero-sized view makes createBitmap throw.
     */
    public Bitmap mergeOverlayToCameraPreview() {
        Matrix m = new Matrix();
        int Width = iv_orig_image.getWidth();
        int Height = iv_orig_image.getHeight();
        int OverlayViewWidth = mCameraFrameOverlay.getWidth();
        int OverlayViewHeight = mCameraFrameOverlay.getHeight();
        float ratioX;
        float ratioY;

        // Float division keeps fractions; integer division would turn 810/1080 into 0 and collapse
        // the frame.
        ratioX = (float)Width / (float)OverlayViewWidth;
        ratioY = (float)Height / (float)OverlayViewHeight;

        Matrix overlayMatrix = new Matrix();
        overlayMatrix.postScale(ratioX, ratioY);
        // Identity matrix: the photo bitmap is drawn at the origin with no scaling.
        m = new Matrix();
        // Output size follows the photo view, not the overlay, which is why only the overlay needs
        // a scale matrix.
        Bitmap mergedImages = Bitmap.createBitmap( iv_orig_image.getWidth(), iv_orig_image.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap imageview = CameraSourcePreview.getBitmapFromView(iv_orig_image);
        Bitmap frameView= CameraSourcePreview.getBitmapFromView(mCameraFrameOverlay);

        Canvas canvas = new Canvas(mergedImages);
        canvas.drawBitmap(mergedImages, m, null);
        canvas.drawBitmap(imageview, m, null);
        // Drawn last so the frame sits on top of the photo.
        canvas.drawBitmap(frameView, overlayMatrix, null);

        return mergedImages;
    }

    /**
     * Saves the merged picture, tells the media scanner about it, and returns the file URI. If
     * opening the stream fails, the outer catch shows a toast. If compressing or writing fails,
     * the inner catch deletes the partial file and shows a toast, and the screen stays open with
     * no result set. The stream is closed in every case.
     */
    private void saveImage() {
        try {

            // Called before the save path is read, and inside the outer try, so any exception it
            // throws ends up in the outer catch's toast.
            GlobalContent.createPhotoPath();

            String sFilePath = GlobalContent.getPhotoSaveFilePath();
            File imagePath = new File(sFilePath);

            FileOutputStream fos = new FileOutputStream(imagePath);
            try {

                Bitmap bm = mergeOverlayToCameraPreview();
                // Quality 100 is the highest JPEG setting; the PNG frame's transparency is lost,
                // but the photo already fills those pixels.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                // The stream is closed before the media scan, so the scanner sees the finished
                // file; the later close in finally does nothing on an already closed stream.
                fos.close();

                // The media scanner broadcast lets gallery apps list the new file.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(imagePath);
                mediaScanIntent.setData(contentUri);
                mContext.sendBroadcast(mediaScanIntent);

                Uri imgUri = Uri.fromFile(imagePath);
                // Reuses the launching intent as the result; ImageViewActivity reads the saved
                // file from data.getData() under request code 300.
                Intent resultIntent = getIntent();
                resultIntent.setData(imgUri);

                setResult(RESULT_OK, resultIntent);   // 데이터를 설정하고
                finish();   // 화면 종료하기

            } catch (IOException e) {
                e.printStackTrace();
                imagePath.delete();
                Toast.makeText(mContext, "Error saving: " + e.toString(), Toast.LENGTH_LONG).show();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            Toast.makeText(mContext, "Error saving: " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

}
