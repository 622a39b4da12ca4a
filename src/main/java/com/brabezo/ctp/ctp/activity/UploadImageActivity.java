/*
 * Lets the user attach images from GalleryActivity, enter a title and description, and publish
 * them for the class passed in the launch intent. Attached paths are kept in a map keyed by a
 * counter that only increases. Each view in the horizontal thumbnail strip carries its key as a
 * tag, so deleting it removes both the view and the path. Saving uploads the originals and
 * generated thumbnails in one AsyncCTPUpload; the listener splits the returned URLs in half and
 * posts them with the form fields to the REST endpoint. A successful save shows a dialog that
 * broadcasts a library update and returns to LibraryActivity.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brabezo.ctp.R;
import com.brabezo.ctp.async.AsyncCTPUpload;
import com.brabezo.ctp.async.AsyncListener;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.ctp.network.request.ReqSaveClassGroupImages;
import com.brabezo.ctp.ctp.network.request.data.ImageData;
import com.brabezo.ctp.ctp.preference.GlobalContent;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.dto.ResSaveClassGroupImages;
import com.brabezo.ctp.item.ItemClass;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.brabezo.ctp.util.ImageUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 이미지 파일 등록용 UI
 * - 멀티 파일 등록 (등록된 파일 표시, 삭제)
 */
public class UploadImageActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = UploadImageActivity.class.getSimpleName();
    /**
     * Request code for the gallery picker; onActivityResult handles only this code.
     */
    private static final int REQUEST_GALLERY_SELECT_COMPLETE = 10;

    private TextView tvClassName;
    private EditText etTitle;
    private EditText etExplain;
    private HorizontalScrollView svImageList;
    private LinearLayout llImageList;
    private Button btnSave;
    private Context context;
    /**
     * Int flag, 1 when the ib_allim_app_toggle button is on and 0 when off, sent as the last field
     * of the save request.
     */
    private int isAllimApp;
    private ItemClass paramItemClass;
    private ProgressDialog progressDialog;
    private ImageButton ibAllimApp;

    /**
     * Attached file paths by key. Keys come from addHashKey and are never reused after a delete,
     * so a view's tag points to its own entry or to nothing.
     */
    private HashMap<Integer, String> arrImageList = new HashMap<>();
    private int addHashKey = 0;

    /**
     * Byte sizes of the originals, cast to int, in doUpload's iteration order; they are later
     * paired by index with the image URLs.
     */
    private ArrayList<Integer> uploadFileSize = new ArrayList<>();
    private String uploadThumbnailUri = "";

    /**
     * Rebuilt from scratch on each save request.
     */
    private ArrayList<ImageData> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        context = this;

        String stepClassInfo = "";

        // If the extra is absent, the class label stays an empty string.
        paramItemClass = (ItemClass) getIntent().getSerializableExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_CLASS_INFO");
        if (paramItemClass != null){
            stepClassInfo = paramItemClass.getClassName() + " / " + paramItemClass.getClassDate() + " " + paramItemClass.getClassStartTime();
        }

        initUiControls();

        tvClassName.setText(stepClassInfo);
    }

    private void initUiControls(){

        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        tvClassName = findViewById(R.id.tv_class_name);
        etTitle = findViewById(R.id.et_title_content);
        etExplain = findViewById(R.id.et_explain_content);
        svImageList = findViewById(R.id.sv_image_list);
        llImageList = findViewById(R.id.ll_image_list);

        Button btnSelectFile = findViewById(R.id.btn_select_a_file);
        btnSelectFile.setOnClickListener(this);

        btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this::onClick);

        ibAllimApp = findViewById(R.id.ib_allim_app_toggle);
        // Picks the drawable and flag from the state before the toggle, then flips the selection;
        // for example, unselected gives the on drawable, flag 1, and selected.
        ibAllimApp.setOnClickListener(view -> {
            ImageButton ib = (ImageButton) view;

            if(ib.isSelected()){
                ib.setImageDrawable(context.getDrawable(R.drawable.btn_toggle_off));
                isAllimApp = 0;
            }else{
                ib.setImageDrawable(context.getDrawable(R.drawable.btn_toggle_on));
                isAllimApp = 1;
            }

            ib.setSelected(!ib.isSelected());
        });

        // The button starts unselected, so this simulated click switches it on; the next line sets
        // the same value, 1.
        ibAllimApp.performClick();
        isAllimApp = 1;
    }

    private int getDpToPixel(int dp){

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 91 dp at density 2.0 gives
        // 182.5, truncated to 182; at density 1.5, 136.5 + 0.5 gives 137.
        return (int) (dp * metrics.density + 0.5f);
    }

    private boolean addSingleImageWithFilePath(String filePath)
    {
        // Refuses the add when the map is full; the false return ends the caller's loop over
        // gallery results.
        if(arrImageList.size() == GlobalContent.MAX_IMAGE_ADD_LIMIT){

            Log.d(TAG, "Max Limited exceed!!");
            return false;
        }

        final int savedHasKeyValue;
        int dpValue = 91;
        int mLeftPixel = 0;
        int mRTpPixel = 0;
        int mLayoutWidth = getDpToPixel(dpValue);
        int mLayoutHeight = getDpToPixel(dpValue);

        mLeftPixel = getDpToPixel(12);

        LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Pre-increment makes keys start at 1; for example, after three adds and deleting key 2,
        // the next add gets key 4.
        ++addHashKey;
        arrImageList.put(addHashKey, filePath);
        savedHasKeyValue = addHashKey;

        Log.d(TAG, "Inc new hashkey value:"+addHashKey+", "+filePath);

        // Inflated with no parent; the LayoutParams below give it a 91 dp square size and a 12 dp
        // left margin in the strip.
        View view = vi.inflate(R.layout.select_add_file_item, null);

        final ImageView ivThumb = view.findViewById(R.id.iv_item_thumb);
        ivThumb.setClipToOutline(true);

        final TextView tvTitle = view.findViewById(R.id.tv_item_title);
        final ImageButton btnDelete = view.findViewById(R.id.btn_delete);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mLayoutWidth, mLayoutHeight);
        params.setMargins(mLeftPixel, mRTpPixel, 0, 0);
        view.setLayoutParams(params);
        // The item's root view carries the map key, and the delete button carries the root view,
        // so the delete handler can reach both.
        view.setTag(savedHasKeyValue);

        llImageList.addView(view);

        // Memory and disk caching are turned off, so each thumbnail is decoded straight from the
        // file at its path.
        Glide.with(this)
                .load(filePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(ivThumb);

        btnDelete.setTag(view);

        btnDelete.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                View v2 = (View)view.getTag();
                Integer integerKeyValue = (Integer)v2.getTag();
                llImageList.removeView(v2);

                // Handles a key that is no longer in the map; the view has already been removed in
                // either case.
                if(arrImageList.containsKey(integerKeyValue)){

                    Log.d(TAG, "Image delete hashkey value" + integerKeyValue + ", " + arrImageList.get(integerKeyValue));
                    arrImageList.remove(integerKeyValue);
                }
                else
                {
                    Log.d(TAG, "Image delete error!!! hashkey value " + integerKeyValue + " not found!!:");
                }
            }
        });

        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
        case R.id.btn_back:
            setResult(RESULT_CANCELED);
            finish();
            break;
            case R.id.btn_save:
                    // The title is trimmed before the check, so a title of only spaces counts as
                    // empty; the description may be blank.
                    if(etTitle.getText().toString().trim().isEmpty()){
                        showToast(context.getString(R.string.upload_image_please_title));
                    }else if (arrImageList.size() == 0) {

                        showToast(context.getString(R.string.upload_image_please_select_a_file));
                    } else {
                            doUpload();
                        }
                break;
        case R.id.btn_select_a_file:
            if (arrImageList.size() == GlobalContent.MAX_IMAGE_ADD_LIMIT) {

                showToast(context.getString(R.string.upload_image_add_file_exceed));
            } else {
                // Only the remaining free slots are passed to the gallery; for example, two free
                // slots under the limit means the gallery is told 2.
                int needCount = GlobalContent.MAX_IMAGE_ADD_LIMIT - arrImageList.size();

                Intent gotoGalleryAct = new Intent(context, GalleryActivity.class);

                gotoGalleryAct.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_NEED_COUNT", needCount);
                gotoGalleryAct.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_MEDIA_TYPE", GlobalContent.GALLERY_ATTACH_PHOTO);
                gotoGalleryAct.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_TYPE", GlobalContent.GALLERY_SELECT_TYPE_MULTI);
                startActivityForResult(gotoGalleryAct, REQUEST_GALLERY_SELECT_COMPLETE);
            }
            break;

        }
    }

    private void doUpload() {

        ArrayList<File> uploadFiles = new ArrayList<>();
        uploadFileSize.clear();
        ArrayList<File> uploadThumbFiles = new ArrayList<>();

        // Originals, thumbnails and sizes are built in the same keySet pass, so index i in each
        // list refers to the same attachment.
        for (Integer integerKeyValue : arrImageList.keySet()) {
            String filePath = arrImageList.get(integerKeyValue);
            File file = new File(filePath);
            uploadFiles.add(file);
            uploadFileSize.add((int)file.length());

            // The thumbnail name comes from the map key, for example key 3 gives 3_thumb.jpg, so
            // each attachment gets a different name.
            File thumbFile = ImageUtils.getThumbnailFile(getApplicationContext(), filePath, String.valueOf(integerKeyValue) + "_thumb.jpg");
            uploadThumbFiles.add(thumbFile);
            Log.d(TAG, "doUpload :" + file.length() + ", " +filePath);
        }

        // The upload list holds all originals followed by all thumbnails; with N images it has 2N
        // files, and the listener relies on this to split the URLs in half.
        uploadFiles.addAll(uploadThumbFiles);

        // One cloud file name is generated for each of the 2N files, based on the class ID.
        final ArrayList<String> fileNames = GlobalContent.genCloudImageFileName(paramItemClass.getClsId(), uploadFiles.size());
        for(int i=0; i < fileNames.size(); i++){
            Log.d("Cloud Image File : ", fileNames.get(i));
        }

        // The upload runs asynchronously, and its result arrives through asyncListener.
        new AsyncCTPUpload(this, "img", uploadFiles, paramItemClass.getSemId(), paramItemClass.getCorsId(), fileNames, asyncListener).execute();
    }

    private AsyncListener asyncListener = new AsyncListener() {
        @Override
        public void onAsyncRunningEnd(boolean result, ArrayList<String> urls) {
            Log.i(TAG, "> onAsyncRunningEnd : " + result + "#" + urls.size() + " # " + urls.toString());

            // 앞 절반은 이미지, 뒤 절반은 썸네일 URL
            if(result && urls.size()%2 == 0){
                // With 6 URLs, half is 3: indices 0 to 2 become image URLs and 3 to 5 become
                // thumbnail URLs.
                int half = urls.size()/2;
                // subList returns views backed by urls, not copies.
                List<String> imgUrls = urls.subList(0, half);
                List<String> thnUrls = urls.subList(half, urls.size());

                requestSaveClassGropImages(imgUrls, thnUrls);
            } else {
                // Reached when the upload failed or returned an odd number of URLs, which cannot
                // be split into image and thumbnail pairs.
                showToast(getString(R.string.class_story_upload_fail));
            }
        }

        @Override
        public void onAsyncRunningEnd(int requestCode, Boolean result, String filePath, ItemTest mTestInfoNew) {
            //nothing to do.
        }

        @Override
        public void onAsyncRunningEnd(boolean result) {
        }

        @Override
        public void onAsyncHttpFailed(String e) {
            Log.e(TAG, "onAsyncHttpFailed error :" + e);
            showToast(getString(R.string.class_story_upload_fail));
        }
    };

    private void requestSaveClassGropImages(List<String> imgUrls, List<String> thnUrls) {
        // The sizes are checked before the progress dialog appears, so a mismatch returns without
        // showing it.
        if(imgUrls.size() != thnUrls.size()) {
            showToast(getString(R.string.class_story_upload_fail));
            return;
        }

        showProgressCircle(getString(R.string.class_story_upload_processing));
        this.images = new ArrayList<>();
        String title = etTitle.getText().toString();
        String description = etExplain.getText().toString();

        for (int i=0; i<imgUrls.size(); i++) {
            // Pairs image URL i with size i and thumbnail URL i, so the URL order must match
            // doUpload's file order; the last argument is always 0 here.
            ImageData imageData = new ImageData(imgUrls.get(i), uploadFileSize.get(i), thnUrls.get(i), 0);
            this.images.add(imageData);
        }

        ReqSaveClassGroupImages reqSaveClassGroupImages = new ReqSaveClassGroupImages(paramItemClass, title, description, this.images, isAllimApp);
        JsonObject jsonObject = reqSaveClassGroupImages.makeJsonObject();

        // Sent with the last stored token and a fixed audience value; Retrofit delivers the
        // callback on the main thread.
        ClientREST.getClient().create(BrabezoREST.class).saveClassGroupImages(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, jsonObject).enqueue(new Callback<ResSaveClassGroupImages>() {

            @Override
            public void onResponse(Call<ResSaveClassGroupImages> call, Response<ResSaveClassGroupImages> response) {
                dismissProgressCircle();
                ResSaveClassGroupImages resSaveClassGroupImages = response.body();
                // A null body or a result other than OK (case-insensitive) only closes the
                // progress dialog and shows no message.
                if (resSaveClassGroupImages != null) {
                    if(resSaveClassGroupImages.result.toUpperCase().equals("OK")) {
                        // Stores the server time from the response in the shared App field.
                        App.lastServerTime = resSaveClassGroupImages.data.getServerTime();
                        showUploadComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResSaveClassGroupImages> call, Throwable t) {
                dismissProgressCircle();
                showToast(getString(R.string.class_story_upload_fail));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){

        Log.d(TAG, "onActivityResult:" +requestCode+", "+resultCode);
        // Gallery results are handled whatever the resultCode; a null intent returns early and
        // skips the super call.
        switch (requestCode){
            case REQUEST_GALLERY_SELECT_COMPLETE:
                if (intent == null)
                    return;

                ArrayList<String> selectedFiles = intent.getStringArrayListExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_FILES");
                String file;

                // Paths already attached are skipped, and the loop stops at the first add refused
                // because of the limit, dropping the remaining paths.
                for (int indexFiles = 0; indexFiles < selectedFiles.size(); indexFiles++) {

                    file = selectedFiles.get(indexFiles);

                    if(!isAlreadyAttached(file)){
                        if(!addSingleImageWithFilePath(file))
                            break;
                        Log.d(TAG, "added File:" + file);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    private boolean isAlreadyAttached(String inFileName){
        boolean isDetected = false;

        // Scans the attached paths one by one comparing exact strings, so the same file under a
        // different path string counts as new.
        for (Integer integerKeyValue : arrImageList.keySet()) {
            String prevKeyFileName = arrImageList.get(integerKeyValue);

            if(prevKeyFileName.equals(inFileName)){

                isDetected = true;
                Log.d(TAG, "isAlreadyAttached() true:(prev:new)" + prevKeyFileName +":"+ inFileName);
                break;
            }
        }

        if(!isDetected){

            Log.d(TAG, "isAlreadyAttached() false:"+ inFileName);
        }

        return isDetected;
    }

    private void showUploadComplete() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(context.getString(R.string.upload_completed_msg));

        alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                //library가 업데이트 되도록 broadcast를 날린다.
                Intent intent = new Intent("com.brabezo.ctp.ctp.ACTION_LIBRARY_UPDAT_REQ");
                // Broadcasts a request for the library to refresh before the app returns to it.
                UploadImageActivity.this.sendBroadcast(intent);

                Intent intent2 = new Intent(context, LibraryActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing LibraryActivity and removes the
                // activities above it, instead of stacking a new copy.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent2);

                finish();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // Gives the dialog window a rounded white background before it is shown.
        alertDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));

        alertDialog.show();
    }

    private void showProgressCircle(String msg)
    {
        // Creates a new dialog on each call and keeps it in the field so dismissProgressCircle
        // closes the most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    private void dismissProgressCircle()
    {
        // The null check covers a dismiss before any progress dialog was created.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void showToast(String message) {
        // Each call creates a new ToastDialog in the transparent style.
        ToastDialog toastDialog = new ToastDialog(this, R.style.TransparentProgressDialog);
        toastDialog.setMessage(message);
        toastDialog.show();
    }
}
