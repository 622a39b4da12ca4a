/*
 * Lets the user edit an existing class story (its title, explanation, notification toggle and a
 * horizontal strip of image tiles) and saves it through a REST call. Images live in three maps
 * keyed by generated strings: already uploaded ones kept in oldImageList, removed ones moved to
 * delImageList, and newly picked local paths in newImageList, with each tile's view tag holding
 * its key. Saving runs in a fixed order: doUpload gathers kept and removed images into images,
 * deleteOldFile removes the server copies of removed ones, and its listener then either saves
 * directly or uploads new files with thumbnails. The upload listener passes the returned URLs to
 * requestSaveClassGropImages, which appends them and sends everything. When nothing was removed or
 * added, the save request goes out at once with no delete or upload.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.brabezo.ctp.async.AsyncCTPDelete;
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
import com.brabezo.ctp.item.ItemLibrary;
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

/**
 * Handles clicks for the file picker button and the save and cancel labels in one switch; the
 * notification toggle and each tile's delete button use their own listeners.
 */
public class EditClassStoryActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = EditClassStoryActivity.class.getSimpleName();

    /**
     * Matched in onActivityResult to pick out results coming back from GalleryActivity.
     */
    private static final int REQUEST_GALLERY_SELECT_COMPLETE = 10;

    private Context context;

    private TextView tvSave;
    private TextView tvCancle;

    private TextView tvClassName;
    private EditText etTitle;
    private EditText etExplain;

    private HorizontalScrollView svImageList;
    private LinearLayout llImageList;

    // new/old/del 파일 처리를 위해 HASH때 사용할 index값.
    private HashMap<String, String> newImageList = new HashMap<>();;
    private int newHashKey = 0;  // 신규 사진 추가를 위해 hashkey를 할당. key는 new_+hashkey : new_1 ==> value = /data/...
    /**
     * Keys follow the pattern old_N. The whole ImageData is kept so it can be resent unchanged, or
     * moved to delImageList with its delete flag set.
     */
    private HashMap<String, ImageData> oldImageList = new HashMap<>();
    private int oldHashKey = 0;  // 기존에 업로드 된 사진을 로드하기 위한 hashkey.
    private HashMap<String, ImageData> delImageList = new HashMap<>();  // 기존 생성된 파일의 지움처리 된것은 이곳에 넣어둔다. 저장프로세스 시점에 기존 파일 삭제에 사용된다.

    private ItemLibrary paramLibraryData;

    private ProgressDialog progressDialog;

    /**
     * Byte lengths of the new original files, filled in the same loop and order that builds the
     * upload list, so index i gives the size for the i-th original URL in
     * requestSaveClassGropImages.
     */
    private ArrayList<Integer> uploadFileSize = new ArrayList<Integer>();

    /**
     * Rebuilt on each doUpload with kept and removed old entries; requestSaveClassGropImages later
     * appends uploaded images to it and sends it, so doUpload must run first.
     */
    private ArrayList<ImageData> images;

    private ImageButton ibAllimApp;

    /**
     * 1 when the notification toggle is on and 0 when off; it stays 0 if the toggle is never
     * clicked, as when no library data arrived.
     */
    private int isAllimApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_class_story);

        context = this;

        // Without this extra the fields stay empty and no old images are loaded; the save path
        // later reads ids from this object.
        paramLibraryData = (ItemLibrary) getIntent().getSerializableExtra("com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_LIBRARY_DATA");

        initUiControls();

        if ( paramLibraryData!=null ){
            tvClassName.setText(paramLibraryData.getClassName());
            etTitle.setText(paramLibraryData.getLibTitle());
            etExplain.setText(paramLibraryData.getLibExplain());

            String isAllim = paramLibraryData.getIsAllim();
            Log.d(TAG, "getIsAllim:"+isAllim);
            // Only y, in either case, turns the toggle on; any other string turns it off.
            boolean yes = isAllim.toLowerCase().equals("y") ? true : false;
            // performClick()이 선택 상태를 뒤집으므로 반대 값으로 먼저 설정한다.
            if ( yes ){
                ibAllimApp.setSelected(false);
            }else{
                ibAllimApp.setSelected(true);
            }
            ibAllimApp.performClick();
            // Each stored image is added as an old entry, so it gets an old_N key and shows its
            // server thumbnail.
            for (int i=0; i<paramLibraryData.getImageDataList().size(); i++ ){
                if(addSingleImageWithUri(paramLibraryData.getImageDataList().get(i), true)==false ){
                    break;
                }
            }
        }
    }

    private void initUiControls() {
        tvClassName = findViewById(R.id.tv_class_name);
        etTitle = findViewById(R.id.et_title_content);
        etExplain = findViewById(R.id.et_explain_content);

        svImageList = findViewById(R.id.sv_image_list);
        llImageList = findViewById(R.id.ll_image_list);

        Button btnSelectFile = findViewById(R.id.btn_select_a_file);

        btnSelectFile.setOnClickListener(this);

        tvSave = findViewById(R.id.tv_save);
        tvCancle = findViewById(R.id.tv_edit_cancel);

        tvSave.setOnClickListener(this);
        tvCancle.setOnClickListener(this);

        ibAllimApp = findViewById(R.id.ib_allim_app_toggle);
        // The state read before flipping decides the result: a selected button turns off and sets
        // isAllimApp to 0, and an unselected one turns on and sets 1.
        ibAllimApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageButton imageButton = (ImageButton) v;
                boolean ison = imageButton.isSelected();
                if ( ison ){
                    imageButton.setImageDrawable(context.getDrawable(R.drawable.btn_toggle_off));
                    isAllimApp = 0;
                }else{
                    imageButton.setImageDrawable(context.getDrawable(R.drawable.btn_toggle_on));
                    isAllimApp = 1;
                }
                imageButton.setSelected(!ison);
            }
        });
    }

    private int getDpToPixel(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; at density 1.5, 91 dp gives
        // 136.5 + 0.5 = 137 pixels.
        return (int) (dp * scale + 0.5f);
    }


    /**
     * Adds one thumbnail tile. isOld true files the image as an already uploaded old entry; false
     * files its local path as new. Returns false, adding nothing, only when newImageList already
     * holds 30. The tile's tag is its hash key and the delete button's tag is the tile, so the
     * delete handler can find the key.
     */
    private boolean addSingleImageWithUri(ImageData imageData, boolean isOld) {

        // Only new images count toward the limit, so the old entries loaded in onCreate, while
        // newImageList is still empty, are not held back by it.
        if ( newImageList.size()==GlobalContent.MAX_IMAGE_ADD_LIMIT)
        {
            Log.d(TAG, "Max Limited exceed!!");
            return false;
        }

        // Tiles are square, 91 dp on each side, with a 12 dp gap on the left only.
        int width = getDpToPixel(91);
        int height = width;
        int marginLeft = getDpToPixel(12);
        int marginRight = 0;
        int marginTop = 0;
        int marginBottom = 0;

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String hashKey = null;
        // Old entries store the whole ImageData; new ones store only the local file path, which is
        // all the upload step reads.
        if ( isOld ){
            hashKey = createOldHashKey();
            oldImageList.put(hashKey, imageData);
            Log.d(TAG, "Inc old hashkey value:"+hashKey+", "+imageData.toString());
        }else{
            hashKey = createAddNewHashKey();
            newImageList.put(hashKey, imageData.getFile());
            Log.d(TAG, "Inc new hashkey value:"+hashKey+", "+imageData.toString());
        }

        View uploadImage = li.inflate(R.layout.select_add_file_item, null);
        ImageView ivItemThumb = uploadImage.findViewById(R.id.iv_item_thumb);
        ivItemThumb.setClipToOutline(true);

        TextView tvItemTile = uploadImage.findViewById(R.id.tv_item_title);
        ImageButton ibBtnDelete = uploadImage.findViewById(R.id.btn_delete);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                width, height);
        linearLayoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        uploadImage.setLayoutParams(linearLayoutParams);
        uploadImage.setTag(hashKey);

        llImageList.addView(uploadImage);

        // Uploaded images show their thumbnail URL; new local picks have a null thumbnail and fall
        // back to the file path.
        String image = imageData.getThumbnail()==null?imageData.getFile():imageData.getThumbnail();
        // Both the disk and memory caches are skipped, so each load reads the image from its
        // source.
        Glide.with(this).load(image).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(ivItemThumb);

        ibBtnDelete.setTag(uploadImage);

        ibBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's tag is the tile and the tile's tag is its key; this two-step lookup
                // finds the key without keeping a list of views.
                View btnView = (View) v.getTag();

                String removeHashKey = (String)btnView.getTag();

                // The tile is removed before the map lookup, so it disappears even when its key is
                // in neither map.
                llImageList.removeView(btnView);

                // The key prefix picks the branch. For old_ keys the image is flagged and moved to
                // delImageList so its server copy is deleted on save. new_ keys are simply
                // dropped, since nothing was uploaded for them, and that also frees room under the
                // add limit.
                if ( hasOldHashKey(removeHashKey) ){
                    if ( oldImageList.containsKey(removeHashKey) ){
                        ImageData removeImage = oldImageList.get(removeHashKey);
                        removeImage.setIs_del(1);
                        Log.d(TAG, "Old Image swap hashkey value"+removeHashKey+", "+removeImage);
                        Log.d(TAG, "BEFORE imagelist old size:"+oldImageList.size()+", del size:"+delImageList.size()  );
                        delImageList.put(removeHashKey, removeImage);
                        oldImageList.remove(removeHashKey);
                        Log.d(TAG, "AFTER imagelist old size:"+oldImageList.size()+", del size:"+delImageList.size()  );
                    }else{
                        Log.d(TAG, "Old Image swap error!!! hashkey value "+removeHashKey+" not found!!:");
                    }
                }else{
                    if ( newImageList.containsKey(removeHashKey) ){
                        // 신규 추가 그림 파일 삭제
                        Log.d(TAG, "Image delete hashkey value"+removeHashKey+", "+newImageList.get(removeHashKey));
                        newImageList.remove(removeHashKey);
                    }else{
                        Log.d(TAG, "Image delete error!!! hashkey value "+removeHashKey+" not found!!:");
                    }
                }
            }
        });

        return true;
    }

    private String createAddNewHashKey() {
        // Post-increment makes the first key new_0, then new_1 and so on; keys are not reused
        // after a delete, so a removed tile's key cannot collide with a later one.
        return "new_"+(newHashKey++);
    }

    private String createOldHashKey() {
        // Same scheme for uploaded images: old_0, old_1 and so on, in the order onCreate adds
        // them.
        return "old_"+(oldHashKey++);
    }

    private boolean hasOldHashKey(String hashKey) {
        // Matches old_ anywhere after lowercasing, so old_3 gives true and new_2 gives false.
        String hashKeyToLower = hashKey.toLowerCase();
        if ( hashKeyToLower.contains("old_") ){
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        switch ( id ) {
            case R.id.btn_select_a_file:
                if ( newImageList.size()==GlobalContent.MAX_IMAGE_ADD_LIMIT ){
                    showToast(context.getString(R.string.upload_image_add_file_exceed));
                }else{
                    // Tells the gallery how many more it may pick; old images do not reduce this
                    // count.
                    int needCount = GlobalContent.MAX_IMAGE_ADD_LIMIT - newImageList.size();
                    Intent intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_NEED_COUNT", needCount);  // 필요한 갯수에 대한 정보를 Gallery로 전달한다.
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_MEDIA_TYPE", GlobalContent.GALLERY_ATTACH_PHOTO);
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_TYPE", GlobalContent.GALLERY_SELECT_TYPE_MULTI);
                    startActivityForResult(intent, REQUEST_GALLERY_SELECT_COMPLETE);
                }
                break;
            case R.id.tv_save:

                // Whitespace-only titles are refused; the check trims, but the save sends the
                // untrimmed text.
                if ( etTitle.getText().toString().trim().isEmpty() ){
                    showToast(context.getString(R.string.upload_image_please_title));
                    return;
                }

                // Save needs at least one kept old image or one new image: old 0 with new 0 is
                // refused whatever the delete count, while old 0, new 1, del 2 passes.
                if ( (newImageList.size()==0 && oldImageList.size()==0) || (oldImageList.size()==0 && delImageList.size()>0 && newImageList.size()==0)){
                    showToast(context.getString(R.string.upload_image_please_select_a_file));
                    return;
                }

                doUpload();

                break;

            case R.id.tv_edit_cancel:
                showEditCancel();
                break;
        }

    }

    /**
     * Not cancelable, so only yes, which finishes without saving, or no, which stays on the
     * screen, closes it.
     */
    private void showEditCancel() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(context.getString(R.string.edit_cancel_dialog_msg));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));

        alertDialog.show();
    }

    /**
     * Picks one of three paths by the delete and new counts; only the first sends the save request
     * directly, and the other two go through deleteOldFile and its listener.
     */
    private void doUpload() {
        images = new ArrayList<>();

        // Example: old 3, del 0, new 0 sends three unchanged entries with no file work.
        if ( delImageList.size()==0 && newImageList.size()==0 ){

            Log.d(TAG, "CASE 1:KEEP old file, new file empty!!.And Other Content API Send!!");

            // Only 텍스트 수정함. >  변경 사진이없음.
            for (String key : oldImageList.keySet()) {
                ImageData imageData = oldImageList.get(key);
                images.add(imageData);
            }
            requestSaveClassGropImages(null, null);
            return;
        }

        // Removed entries stay in images with their delete flag set, so the save request carries
        // them alongside the kept ones.
        if ( delImageList.size()>0 && newImageList.size()==0 ){

            Log.d(TAG, "CASE 2:KEEP old file, new file empty!!.And Other Content API Send!!");

            // 업로드 없이 기존 파일을 지워주기 위해 콜한다. > old삭제처리만 되면.. 해당 library 내용 변경처리.
            for (String key : oldImageList.keySet()) {
                ImageData imageData = oldImageList.get(key);
                images.add(imageData);
            }

            for (String key : delImageList.keySet()) {
                ImageData imageData = delImageList.get(key);
                images.add(imageData);
            }

            deleteOldFile();

            return;
        }

        // Reached whenever new is above zero, with or without deletions. deleteOldFile still runs
        // with an empty URL list when nothing was removed, because its listener is what starts the
        // upload.
        Log.d(TAG, "CASE 3:Old/Del/New image and Content API Send!!");

        for (String key : oldImageList.keySet()) {
            ImageData imageData = oldImageList.get(key);
            images.add(imageData);
            Log.d(TAG, "CASE 3:old:"+key+":"+imageData);
        }

        for (String key : delImageList.keySet()) {
            ImageData imageData = delImageList.get(key);
            images.add(imageData);
            Log.d(TAG, "CASE 3:del:"+key+":"+imageData);
        }

        deleteOldFile();

    }

    private ImageData getImageData(String key) {

        String thumbnail = paramLibraryData.getLibThumbnailURL();

        return null;
    }


    /**
     * Runs after the server delete, and the upload of new files starts only from here, so removed
     * old files are deleted before new ones are sent.
     */
    private AsyncListener asyncDeleteOldFileListener = new AsyncListener() {
        @Override
        public void onAsyncRunningEnd(boolean success) {

            Log.i(TAG, "> onAsyncRunningEnd : " + success + "#");

            dismissProgressCircle();

            // When success is false nothing more happens. The progress dialog is dismissed and the user
            // stays on this screen.
            if ( success ) {

                // Repeats doUpload's second-case test on the maps, since the listener has no
                // record of which path started it.
                if (delImageList.size()>0 && newImageList.size()==0){

                    Log.d(TAG, "CASE 2:KEEP old file, new file empty!!.And Other Content API Send!!");

                    requestSaveClassGropImages(null, null);

                }else{
                    // 사진 업로드 api 호출 -> 콜백에서 requestSaveClassGropImages 호출

                    Log.d(TAG, "CASE 3:Old/Del/New image and Content API Send!!");

                    uploadFileSize.clear();
                    // Originals go first and thumbnails are appended after them, so for N new
                    // images the list holds 2N files, with the thumbnail of original i at index N
                    // + i.
                    ArrayList<File> fileList = new ArrayList<File>();
                    ArrayList<File> thumbFileList = new ArrayList<File>();

                    for (String key : newImageList.keySet()) {
                        String filePath = newImageList.get(key);
                        File file = new File(filePath);
                        fileList.add(file);
                        uploadFileSize.add((int)file.length());

                        // The thumbnail is named after the key, for example new_2_thumb.jpg for
                        // key new_2.
                        File thumbFile = ImageUtils.getThumbnailFile(getApplicationContext(), filePath, key+"_thumb.jpg");
                        thumbFileList.add(thumbFile);
                        Log.d(TAG, "CASE 3:new:"+key+":"+filePath);
                    }
                    fileList.addAll(thumbFileList);

                    ArrayList<String> cloudFileNames;
                    // One cloud name is generated per file, originals and thumbnails alike.
                    cloudFileNames = GlobalContent.genCloudImageFileName(paramLibraryData.getClsId(),fileList.size() );

                    for(int idx=0; idx<cloudFileNames.size(); idx++){
                        Log.d("Cloud Image File : ", cloudFileNames.get(idx));
                    }

                    // Results arrive in asyncListener; the library's getSemId and getCorsId values
                    // go along with the files.
                    new AsyncCTPUpload(context, "img", fileList,
                            paramLibraryData.getSemId(), paramLibraryData.getCorsId(), cloudFileNames, asyncListener)
                            .execute();
                }
            }
        }

        @Override
        public void onAsyncRunningEnd(int i, Boolean aBoolean, String s, ItemTest itemTest) {

        }

        // A failed delete only logs and closes any progress dialog; no upload or save follows and
        // no message is shown.
        @Override
        public void onAsyncHttpFailed(String msg) {

            Log.e(TAG, "onAsyncHttpFailed error :" + msg);

            dismissProgressCircle();
        }

        @Override
        public void onAsyncRunningEnd(boolean b, ArrayList<String> fileUrls) {

        }
    };

    /**
     * Collects two URLs per removed image, file then thumbnail, and starts the delete task whose
     * result arrives in asyncDeleteOldFileListener.
     */
    private void deleteOldFile() {

        Log.d(TAG, "deleteOldFile()..IN");

        ArrayList<String> fileUrls = new ArrayList<String>();

        for (String key : delImageList.keySet()) {
            ImageData imageData = delImageList.get(key);
            fileUrls.add(imageData.getFile());
            fileUrls.add(imageData.getThumbnail());
        }

        // If starting the task throws, the stack trace is printed and the listener never fires, so
        // neither upload nor save follows.
        try{
            new AsyncCTPDelete(fileUrls, "img", asyncDeleteOldFileListener).execute();
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.d(TAG, "deleteOldFile()..OUT");
    }

    private AsyncListener asyncListener = new AsyncListener() {

        @Override
        public void onAsyncRunningEnd(boolean b) {

        }

        @Override
        public void onAsyncRunningEnd(int i, Boolean aBoolean, String s, ItemTest itemTest) {

        }

        @Override
        public void onAsyncRunningEnd(boolean success, ArrayList<String> fileUrls) {

            Log.i(TAG, "> onAsyncRunningEnd : " + success + "#");

            if (success) {

                // An odd count cannot be split into original/thumbnail pairs, so it returns
                // without saving and tells the user.
                if ( fileUrls.size() % 2 != 0 ) {
                    showToast(getString(R.string.class_story_upload_fail));
                    return;
                }

                // 앞쪽 절반은 원본 파일, 뒤쪽 절반은 썸네일 파일 URL
                int thumbIdx = fileUrls.size()/2;
                // Both are views over fileUrls, read at once by requestSaveClassGropImages.
                List<String> fileUrlitems = fileUrls.subList(0, thumbIdx);
                List<String> thumbFileUrlItems = fileUrls.subList(thumbIdx, fileUrls.size());
                requestSaveClassGropImages(fileUrlitems, thumbFileUrlItems);
            }
        }

        // Upload failure shows the failure toast and leaves all three maps as they are.
        @Override
        public void onAsyncHttpFailed(String msg) {

            Log.e(TAG, "onAsyncHttpFailed error :" + msg);
            showToast(getString(R.string.class_story_upload_fail));
        }

    };

    /****************************************************************
     * saveClassGroupImages
     ****************************************************************/
    private void requestSaveClassGropImages(List<String> fileUrls, List<String> thumbFileUrls){

        // Null lists mean no new images, and images from doUpload is sent as it is. With lists,
        // each pair becomes a new entry, and the progress dialog is shown only on this path.
        if ( fileUrls!=null && thumbFileUrls!=null ){
            if ( fileUrls.size()!=thumbFileUrls.size() ){
                showToast(getString(R.string.class_story_upload_fail));
                return;
            }

            showProgressCircle(getString(R.string.class_story_upload_processing));

            for (int i=0; i<fileUrls.size(); i++){
                // Index i of fileUrls, thumbFileUrls and uploadFileSize refers to the same new
                // image, since all three follow the keySet order of newImageList used when the
                // upload list was built.
                ImageData imageData = new ImageData(fileUrls.get(i), uploadFileSize.get(i), thumbFileUrls.get(i), 0);
                images.add(imageData);
            }
        }

        String title = etTitle.getText().toString();
        String content = etExplain.getText().toString();

        ReqSaveClassGroupImages reqSaveClassGroupImages = new ReqSaveClassGroupImages(paramLibraryData, title, content, images, isAllimApp);
        JsonObject jsonObject = reqSaveClassGroupImages.makeJsonObject();

        BrabezoREST service = ClientREST.getClient()
                .create(BrabezoREST.class);
        // The last token from Config and the fixed audience constant go with the JSON body on
        // every save.
        Call<ResSaveClassGroupImages> call = service.saveClassGroupImages(Config.getInstance(EditClassStoryActivity.this).getLastToken(), Const.JWT_X_AUDIENCE, jsonObject);
        call.enqueue(new Callback<ResSaveClassGroupImages>() {
            @Override
            public void onResponse(Call<ResSaveClassGroupImages> call, Response<ResSaveClassGroupImages> response) {

                dismissProgressCircle();

                // Retrofit gives a null body for a non-success HTTP status, and then nothing
                // beyond closing the dialog happens.
                ResSaveClassGroupImages res = response.body();

                if (res != null) {
                    // The result is compared after upper-casing, so ok and OK both count; on
                    // success the server time is kept in App.lastServerTime before the completion
                    // dialog.
                    if (res.result.toUpperCase().equals("OK")) {
                        App.lastServerTime = res.data.getServerTime();
                        showUploadComplete();
                    } else {
                        showToast(getString(R.string.class_story_upload_fail)+" : "+res.msg);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult:"+requestCode+", "+resultCode);

        if (requestCode == REQUEST_GALLERY_SELECT_COMPLETE) {
            if ( data==null ){
                return;
            }
            ArrayList<String> filePathItem = data.getStringArrayListExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_FILES");
            // Paths already among the new images are skipped, and the loop stops at the first
            // refusal by the limit, dropping the remaining picks.
            for (int i = 0; i<filePathItem.size(); i++ ){
                String filePath = filePathItem.get(i);
                if ( isAlreadyAttached(filePath) ){
                    continue;
                }
                // New picks have a null thumbnail, so the tile loads the local file itself.
                if ( addSingleImageWithUri(new ImageData(filePath, 1024, null, 0), false)==false ){
                    break;
                }
                Log.d(TAG, "added File:"+filePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isAlreadyAttached(String newFilePath) {
        // Compares only against new paths, so a file picked twice in one gallery result is added
        // once; old server images are not compared.
        for (String key : newImageList.keySet()) {
            String filePath =  newImageList.get(key);
            if ( filePath.equals(newFilePath) ){
                Log.d(TAG, "isAlreadyAttached() true:(prev:new)"+filePath+":"+newFilePath);
                return true;
            }
        }
        Log.d(TAG, "isAlreadyAttached() false:"+newFilePath);
        return false;
    }

    private void showUploadComplete(){
        // Not cancelable, so yes is the only way out, and it sends the refresh broadcast before
        // returning to the library screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(context.getString(R.string.upload_completed_msg));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //서버에 데이터 갱신을 위한 broadcast 전송
                Intent broadicntIntent = new Intent("com.brabezo.ctp.ctp.ACTION_LIBRARY_UPDAT_REQ");
                sendBroadcast(broadicntIntent);

                // CLEAR_TOP with SINGLE_TOP returns to an existing LibraryActivity and closes the
                // activities above it, instead of stacking a new one.
                Intent intent = new Intent(context, LibraryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));

        alertDialog.show();
    }


    private void showProgressCircle(String msg){

        // Each call makes a new dialog and replaces the reference, so dismissProgressCircle closes
        // only the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();
    }

    private void dismissProgressCircle(){

        // Null until the first showProgressCircle, so calls from the listeners before any dialog
        // was shown do nothing.
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    public void showToast(String message){
        ToastDialog dialog = new ToastDialog(this,R.style.TransparentProgressDialog);
        dialog.setMessage(message);
        dialog.show();
    }
}
