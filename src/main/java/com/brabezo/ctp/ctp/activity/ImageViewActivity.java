/*
 * Shows one image from the URI in the launching bundle and offers crop, frame, save, delete and
 * back. Crop and frame start child activities with request codes 203 and 300, and onActivityResult
 * swaps in the image they return. mImageUri is the shared state that every button acts on, so
 * after each successful child result, later actions work on the new image.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.media.MediaUtils;
import com.brabezo.ctp.ctp.preference.GlobalContent;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import java.io.File;

public class ImageViewActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Matched in onActivityResult to tell a framed-photo result from a crop result.
     */
    public static final int FRAME_IMAGE_ACTIVITY_REQUEST_CODE = 300;
    private final String TAG = ImageViewActivity.class.getSimpleName();
    private Uri mImageUri;
    private Context context;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_image_view);

        context = this;
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        // The same bundle and key names are reused when starting the crop and frame screens.
        mImageUri = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");

        mImageView = findViewById(R.id.image_view);
        mImageView.setImageURI(mImageUri);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_frame).setOnClickListener(this);
        findViewById(R.id.btn_crop).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle b;
        switch (v.getId()) {
            case R.id.btn_crop:
                CropImageOptions op = new CropImageOptions();
                op.validate();
                b = new Bundle();
                b.putParcelable("CROP_IMAGE_EXTRA_SOURCE", mImageUri);
                b.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", op);

                intent = new Intent(this, ImageCropActivity.class);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", b);
                // 203 is the literal that onActivityResult checks for crop results.
                startActivityForResult(intent, 203);
                break;


            case R.id.btn_save:
                String savePath = GlobalContent.getPhotoSaveFilePath();
                // On true, the file at savePath is announced to the media scanner; on false, only
                // a failure toast is shown.
                if (MediaUtils.savefile(this, mImageUri, savePath)) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File file = new File(savePath);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    Toast.makeText(this,"SAVED", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this,"Failure", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.btn_frame:
                b = new Bundle();
                b.putParcelable("CROP_IMAGE_EXTRA_SOURCE", mImageUri);
                intent = new Intent(this, EditPhotoFrameActivity.class);
                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", b);
                startActivityForResult(intent, FRAME_IMAGE_ACTIVITY_REQUEST_CODE);
                break;


            case R.id.btn_delete:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.preview_delete_msg);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file path is resolved from the current URI, which after a crop or
                        // frame result points at the saved copy.
                        File file = new File(MediaUtils.getFilePathFromUri(ImageViewActivity.this, mImageUri));

                        if(file.exists()){
                            boolean delete = file.delete();
                            if (delete) {
                                Log.d(TAG, "file Deleted :" + mImageUri.getPath());
                            } else {
                                Log.d(TAG, "file not Deleted :" + mImageUri.getPath());
                            }
                        }else{
                            Log.d(TAG, "file not exists :" + mImageUri.getPath());
                        }

                        // The scan is sent whether or not the delete worked, and the screen closes
                        // either way.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        sendBroadcast(mediaScanIntent);

                        finish();
                    }
                });
                builder.setNegativeButton(R.string.no, null);
                builder.create();
                builder.show();
                break;


            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed child screens fall through here, leaving the current image
        // unchanged.
        if (resultCode == RESULT_OK) {

                if (requestCode == 203) {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    // The cropped image is shown first, then copied to a new save path; on success
                    // mImageUri switches to that copy, so later frame or delete actions use it.
                    mImageUri = result.getUri();
                    mImageView.setImageURI(mImageUri);

                    String savePath = GlobalContent.getPhotoSaveFilePath();
                    if (MediaUtils.savefile(this, mImageUri, savePath)){
                        File file = new File(savePath);
                        mImageUri = Uri.fromFile(file);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(mImageUri);
                        sendBroadcast(mediaScanIntent);
                        Toast.makeText(context, getString(R.string.preview_result_saved), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, getString(R.string.fail_save), Toast.LENGTH_SHORT).show();
                    }

                } else if (requestCode == FRAME_IMAGE_ACTIVITY_REQUEST_CODE) {
                    // EditPhotoFrameActivity has already written this file and scanned it, so only
                    // the view and mImageUri are updated here.
                    mImageUri = data.getData();
                    mImageView.setImageURI(mImageUri);
                    Toast.makeText(context, getString(R.string.preview_result_saved), Toast.LENGTH_SHORT).show();
                }
            }

    }

}
