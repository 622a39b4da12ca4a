/*
 * Lets a user pick one video, choose a cover image, enter a title, category and two on/off flags,
 * and then upload and register the video for a class group. onCreate reads the class, student list
 * and group id from the launching intent, builds the UI, clears the temp directory and requests
 * the category codes that fill the category button. The cover can be one of up to six frames taken
 * from the video in a full-screen popup, or a photo from the gallery; if none is chosen, the frame
 * at time zero is used. Save checks the title and video, asks for confirmation when not on Wi-Fi,
 * then doUploadVideo sends the thumbnail and video through AsyncCTPUpload, whose listener passes
 * the returned URIs to requestSaveClassGropFile. The fields videoFilePath, selectedThumbnailPath,
 * otherThumbnailList, selectedIndex and the popup flags link gallery results, the popup and the
 * upload, and temp files are deleted on create, on destroy and after a successful save.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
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
import com.brabezo.ctp.ctp.network.request.ReqGetCommonCode;
import com.brabezo.ctp.ctp.network.request.ReqSaveClassGroupFile;
import com.brabezo.ctp.ctp.preference.GlobalContent;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.dialog.TwoButtonDialog;
import com.brabezo.ctp.dto.ResGetCommonCode;
import com.brabezo.ctp.dto.ResSaveClassGroupFile;
import com.brabezo.ctp.item.ItemClass;
import com.brabezo.ctp.item.ItemClassStudentInfo;
import com.brabezo.ctp.item.ItemCommonCode;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.brabezo.ctp.util.Util;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for the back, save, select-file and edit-thumbnail buttons;
 * controls inside the thumbnail popup use popupWindowOnClickListener instead.
 */
public class UploadVideoActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = UploadVideoActivity.class.getSimpleName();

    /**
     * The two request codes let onActivityResult tell a photo picked as a custom thumbnail (10)
     * from a picked video (12).
     */
    private final static int REQUEST_GALLERY_SELECT_COMPLETE = 10;
    private final static int REQUEST_GALLERY_VIDEO_SELECT_COMPLETE = 12;

    /**
     * Passed as the required count when the gallery is opened to pick a thumbnail photo, so one
     * image is requested.
     */
    private final int MAX_ADD_LIMIT = 1;

    private Context context;
    private ItemClass paramItemClass;
    private ArrayList<ItemClassStudentInfo> paramItemClassStudentInfo;
    /**
     * Group id from the intent, 1 when the extra is absent; it is sent unchanged in the save
     * request.
     */
    private int cjamviId;

    private EditText etTitle;

    private Button ibCategory;
    /**
     * Category display values in server order, so index i here matches index i in categoryCodeList
     * and in the selection dialog.
     */
    private ArrayList<String> categoryListItems = new ArrayList<>();

    private ImageButton ibTearcherPick;
    private ImageButton ibPublicCheck;
    private RelativeLayout rl_select_first, rl_selected_file_after, rl_selected_file_item;

    private LinearLayout llStudentsList;
    private HorizontalScrollView svStudentsList;

    private ProgressDialog progressDialog;

    /**
     * String form of the picked video Uri; an empty value means no video is selected, which the
     * save check and the delete button both rely on.
     */
    private String videoFilePath = "";
    /**
     * Path of the thumbnail actually uploaded, set in doUploadVideo from the chosen cover or from
     * a freshly extracted first frame.
     */
    private String thumbnailPath = "";

    private String cloudVideoFileName;
    private String cloudVideoThumbFileName;
    /**
     * The URIs returned by the upload, thumbnail first and video second, which
     * requestSaveClassGropFile sends to the server.
     */
    private String uploadUriThumbnail;
    private String uploadUriVideo;

    PopupWindow popupWindow;
    /**
     * True while the thumbnail popup is open, so a back press closes the popup instead of leaving
     * the activity.
     */
    boolean isPopupWindowShowing = false;
    /**
     * True while a gallery photo is the chosen cover; it makes select-complete keep
     * selectedThumbnailPath instead of replacing it with a frame.
     */
    boolean isOtherImageSelected = false;

    private TextView tvClassName;
    private Button btn_select_other_image, btn_del_other_thumbnail;
    private ImageView iv_other_image;
    private RelativeLayout rl_other_delete_layer;
    private ImageView ivThumb1, ivThumb2, ivThumb3, ivThumb4, ivThumb5, ivThumb6;
    private RadioButton rbSelect1, rbSelect2, rbSelect3, rbSelect4, rbSelect5, rbSelect6;

    /**
     * Index into otherThumbnailList of the checked radio button, in the range 0 to 5 for the six
     * frame slots.
     */
    private int selectedIndex = 0;
    /**
     * Temp file paths of the extracted frames in slot order; rebuilt each time the popup extracts
     * frames.
     */
    private ArrayList<String> otherThumbnailList = new ArrayList<>();
    /**
     * Chosen cover image path or Uri string; empty means doUploadVideo falls back to the frame at
     * time zero.
     */
    private String selectedThumbnailPath = "";

    /**
     * Replaced by the server list on a successful category request; getCategoryCode maps the
     * button text back through it.
     */
    private List<ItemCommonCode> categoryCodeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);

        context = this;

        Intent intent = getIntent();
        paramItemClass = (ItemClass) intent.getSerializableExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_CLASS_INFO");
        paramItemClassStudentInfo = (ArrayList<ItemClassStudentInfo>) intent.getSerializableExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_GROUP_STUDENT_INFO");
        cjamviId = intent.getIntExtra("com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_GROUP_INFO", 1);

        Log.d(TAG, "GroupId(cjamviId)" + cjamviId);

        initUiControls();
        // Clears leftovers from an earlier session before any frame or thumbnail files are written
        // here.
        GlobalContent.deleteTempPath(context);
        // Called after initUiControls because the response writes the first category into
        // ibCategory.
        requestGetCommonCode();
    }

    @Override
    protected void onDestroy() {
        GlobalContent.deleteTempPath(context);
        super.onDestroy();
    }

    /**
     * Chooses the category type from the class brand: a lower-cased brand equal to
     * Const.BRAND_APRIL selects the APRIL type, any other brand the I_GARTEN type, and the request
     * carries the library's server time and the last saved token.
     */
    private void requestGetCommonCode() {
        showProgressCircle("");

        String serverTime = App.curLibraryData.getServerTime();

        String categoryTypeStr;
        if(paramItemClass.getBrand().toLowerCase().equals(Const.BRAND_APRIL)){
            categoryTypeStr = Const.CATEGORY_TYPE_APRIL;
        } else {
            categoryTypeStr = Const.CATEGORY_TYPE_I_GARTEN;
        }

        JsonObject paramJson = new ReqGetCommonCode(serverTime, categoryTypeStr).makeJsonObject();

        ClientREST.getClient().create(BrabezoREST.class)
                .getCommonCode(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, paramJson)
                .enqueue(new Callback<ResGetCommonCode>() {
                    @Override
                    public void onResponse(Call<ResGetCommonCode> call, Response<ResGetCommonCode> response) {
                        dismissProgressCircle();
                        ResGetCommonCode resData = response.body();
                        // Only a body whose result is "OK" in any letter case updates the server
                        // time and categories; other results and network failures just close the
                        // progress circle, so the button keeps its layout text and getCategoryCode
                        // returns an empty string.
                        if (null != resData && resData.result.toUpperCase().equals("OK")) {
                            App.lastServerTime = resData.data.getSrvTime();
                            categoryCodeList = resData.data.getCodeInfo();
                            if(!categoryCodeList.isEmpty()){
                                for (ItemCommonCode itemCommonCode : categoryCodeList) {
                                    categoryListItems.add(itemCommonCode.getCodeValue());
                                }
                                // The first value is shown as the default choice, which matches
                                // the selection dialog's initially checked index 0.
                                ibCategory.setText(categoryListItems.get(0));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResGetCommonCode> call, Throwable t) {
                        dismissProgressCircle();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // A back press while the popup is open only closes the popup and clears the flag.
        if (isPopupWindowShowing) {
            popupWindow.dismiss();
            isPopupWindowShowing = false;
            return;
        }

        super.onBackPressed();
    }

    private void initUiControls() {
        ImageButton ivBack = findViewById(R.id.btn_back);
        ivBack.setOnClickListener(this);

        Button btnSave = findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);

        etTitle = findViewById(R.id.et_title_content);

        svStudentsList = findViewById(R.id.sv_students_list);
        llStudentsList = findViewById(R.id.ll_students_list);

        Button btnAddVideo = findViewById(R.id.btn_select_a_file);
        btnAddVideo.setOnClickListener(this);

        rl_select_first = findViewById(R.id.rl_select_first);
        rl_selected_file_after = findViewById(R.id.rl_selected_file_after);
        rl_selected_file_after.setVisibility(View.GONE);

        rl_selected_file_item = findViewById(R.id.rl_selected_file_item);

        ibCategory = findViewById(R.id.btn_select_category);

        // Opens the single-choice category dialog; the chosen text is what getCategoryCode later
        // turns into a code id.
        ibCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectDialog();
            }
        });

        ibTearcherPick = findViewById(R.id.ib_teacher_pick_toggle);
        // The button's selected state is the value read at save time as 1 or 0; the drawable is
        // flipped to on or off to match it before the state toggles.
        ibTearcherPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageButton imageButton = (ImageButton) view;
                boolean selected = imageButton.isSelected();
                if (selected) {
                    imageButton.setImageDrawable(context.getDrawable(R.drawable.btn_toggle_off));
                } else {
                    imageButton.setImageDrawable(context.getDrawable(R.drawable.btn_toggle_on));
                }
                imageButton.setSelected(!selected);
            }
        });

        ibPublicCheck = findViewById(R.id.ib_public_check_toggle);
        // Works the same way as the teacher-pick toggle; its selected state becomes the public
        // flag sent with the save request.
        ibPublicCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageButton imageButton = (ImageButton) view;
                boolean selected = imageButton.isSelected();
                if (selected) {
                    imageButton.setImageDrawable(context.getDrawable(R.drawable.btn_toggle_off));
                } else {
                    imageButton.setImageDrawable(context.getDrawable(R.drawable.btn_toggle_on));
                }
                imageButton.setSelected(!selected);
            }
        });

        // For Vietnam the public-check row is hidden, so the toggle cannot be pressed and its
        // selected state stays as the layout left it.
        if ((App.getCountry() == Const.COUNTRY.VIETNAM)) {
            findViewById(R.id.ll_public_check).setVisibility(View.GONE);
        }

        loadStudentInfoList();
    }

    /**
     * Builds a horizontal strip with one 70 by 90 dp card per student showing the name and the
     * photo loaded by Glide; the first card has no left margin and later cards get a 2 dp gap.
     */
    private void loadStudentInfoList() {
        llStudentsList.removeAllViews();
        svStudentsList.scrollTo(0, 0);

        // Sizes are converted per screen density, for example at density 2.0 each card is 140 by
        // 180 pixels with a 4-pixel gap.
        int photoWidth = getDpToPixel(70);
        int photoHeight = getDpToPixel(90);
        int selectedStudentMargin = getDpToPixel(2);

        Log.d(TAG, "Content load selecect width=====>" + photoWidth);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < paramItemClassStudentInfo.size(); i++) {
            ItemClassStudentInfo itemClassStudentInfo = paramItemClassStudentInfo.get(i);

            final View view = inflater.inflate(R.layout.item_selected_studient, null);
            ImageView ivProfile = view.findViewById(R.id.iv_image);
            TextView tvName = view.findViewById(R.id.tv_name);

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoWidth, photoHeight);
            if(i == 0){
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(selectedStudentMargin, 0, 0, 0);
            }
            view.setLayoutParams(params);
            llStudentsList.addView(view);

            tvName.setText(itemClassStudentInfo.getName());
            Glide.with(this).load(itemClassStudentInfo.getStdPhoto()).into(ivProfile);
        }
    }

    /**
     * Builds a single-choice list from categoryListItems; the checked item starts at index 0 each
     * time, whatever the button currently shows, and a tap writes that entry's text to the button
     * and closes the dialog.
     */
    private void showSelectDialog() {
        String[] items = categoryListItems.toArray(new String[categoryListItems.size()]);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(UploadVideoActivity.this, R.layout.item_single_choice_radio_right, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ibCategory.setText(categoryListItems.get(i));
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));

        alertDialog.show();
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, rounding positive results
     * to the nearest pixel; for example 70 dp at density 2.625 gives 183.75 + 0.5 = 184.25, which
     * becomes 184.
     */
    private int getDpToPixel(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Swaps the empty picker panel for the selected-file panel and shows a preview of the video;
     * Glide's disk and memory caches are skipped, so the preview is loaded anew from the given Uri
     * string.
     */
    private void addSingleVideoWithUri(String uriVideoPath) {

        rl_select_first.setVisibility(View.INVISIBLE);
        rl_selected_file_after.setVisibility(View.VISIBLE);

        ImageView ivThumb = rl_selected_file_item.findViewById(R.id.iv_item_thumb);
        ivThumb.setClipToOutline(true);
        TextView tvTitle = rl_selected_file_item.findViewById(R.id.tv_item_title);
        ImageButton btnDelete = rl_selected_file_item.findViewById(R.id.btn_delete);
        Button btnEditThumbnail = findViewById(R.id.btn_edit_thumbnail);
        // The edit-thumbnail listener is registered whenever a video is added, which opens the
        // cover popup for that video.
        btnEditThumbnail.setOnClickListener(this);

        Glide.with(this).load(uriVideoPath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(ivThumb);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the path makes a later save show the please-select-file toast, and the
                // picker panel becomes visible again.
                videoFilePath = "";
                rl_select_first.setVisibility(View.VISIBLE);
                rl_selected_file_after.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                // Validation runs in order: a blank or whitespace-only title stops first, then a
                // missing video, and only then is the network type checked.
                if (etTitle.getText().toString().trim().isEmpty()) {
                    showToast(context.getString(R.string.upload_video_please_title));
                } else if ((videoFilePath != null) && (!videoFilePath.trim().isEmpty())) {
                    boolean isWifi = Util.checkWifi(this);
                    // Size in whole megabytes by integer division, for example 25,165,824 bytes /
                    // 1024 / 1024 = 24; it is logged together with the Wi-Fi state.
                    int size = Integer.parseInt(String.valueOf(new File(videoFilePath).length() / 1024 / 1024));
                    Log.d("SB", "iswifi / filesize : " + isWifi + " / " + size);
                    // Off Wi-Fi the upload starts only after the user confirms the warning dialog.
                    if (!isWifi) {
                        showAlertDialog();
                    } else {
                        doUploadVideo();
                    }
                } else {
                    showToast(context.getString(R.string.upload_video_please_select_file));
                }
                break;
            case R.id.btn_select_a_file:
                // Opens the gallery for one video; the result comes back in onActivityResult under
                // REQUEST_GALLERY_VIDEO_SELECT_COMPLETE.
                Intent intent = new Intent(context, GalleryActivity.class);
                intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_NEED_COUNT", 1);
                intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_MEDIA_TYPE", GlobalContent.GALLERY_ATTACH_VIDEO);

                startActivityForResult(intent, REQUEST_GALLERY_VIDEO_SELECT_COMPLETE);
                break;
            case R.id.btn_edit_thumbnail:
                // Opens the popup in which one of six extracted frames or a gallery photo can be
                // chosen as the cover.
                showEditThumbnailPopup();
                break;
        }
    }

    /**
     * Shows the Wi-Fi warning; only the confirm button is set here, and confirming dismisses the
     * dialog and then starts the upload.
     */
    private void showAlertDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(this, R.style.TransparentProgressDialog);

        dialog.setMessage(getString(R.string.alert_wifi));

        dialog.setConfirmButton("Ok", (View v) -> {
            dialog.dismiss();
            doUploadVideo();
        });
        dialog.show();
    }

    private void doUploadVideo() {

        if (selectedThumbnailPath != null && selectedThumbnailPath.contains("file:///")) {
            selectedThumbnailPath = selectedThumbnailPath.replace("file://", "");
        }

        thumbnailPath = selectedThumbnailPath;

        // Without a chosen cover, the frame at time zero is written to temp_thumb_new.jpg in the
        // temp directory; a null frame or failed write returns -1, shows a toast and stops the
        // upload before any file is sent.
        if(thumbnailPath == null || thumbnailPath.isEmpty()){
            MediaMetadataRetriever mrThumb = new MediaMetadataRetriever();
            mrThumb.setDataSource(videoFilePath);
            mrThumb.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            String tempThumbFilePath = GlobalContent.createTempPath() + "/temp_thumb_new.jpg";
            Bitmap bmThumb = mrThumb.getFrameAtTime(0);
            try {
                mrThumb.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            int rt = writeFileWithBitmapData(tempThumbFilePath, bmThumb);
            if (rt == -1) {
                showToast("Orig Thumbfile file create error.Memory or Other error");
                dismissProgressCircle();
                return;
            }
            thumbnailPath = tempThumbFilePath;
        }

        // The thumbnail is added before the video; this order matches cloudVideoFileItems and the
        // listener's reading of result index 0 as the thumbnail and 1 as the video.
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(thumbnailPath));
        files.add(new File(videoFilePath));

        // One base name from the class id is shared, so the cloud .jpg and .mp4 names differ only
        // by their extension.
        String cloudNameMid = GlobalContent.genCloudVideoFileName(paramItemClass.getClsId());
        cloudVideoThumbFileName = cloudNameMid + ".jpg";
        cloudVideoFileName = cloudNameMid + ".mp4";

        Log.d(TAG, "Cloud Video File : " + cloudVideoThumbFileName);
        Log.d(TAG, "Cloud Video File : " + cloudVideoFileName);

        ArrayList<String> cloudVideoFileItems = new ArrayList<>();
        cloudVideoFileItems.add(cloudVideoThumbFileName);
        cloudVideoFileItems.add(cloudVideoFileName);

        // Starts the asynchronous upload of both files with type "mov", the class's semId and
        // corsId, and the cloud names; completion is reported to asyncListenerVideo.
        AsyncCTPUpload asyncCTPUpload = new AsyncCTPUpload(this, "mov", files
                , paramItemClass.getSemId()
                , paramItemClass.getCorsId(), cloudVideoFileItems, asyncListenerVideo);
        asyncCTPUpload.execute();
    }

    /**
     * Of the callbacks, only the two-argument end callback acts: on success it stores result
     * entries 0 and 1 as the thumbnail and video URIs and starts the save request; on failure
     * nothing further happens here.
     */
    private AsyncListener asyncListenerVideo = new AsyncListener() {
        @Override
        public void onAsyncRunningEnd(boolean success) {

        }

        @Override
        public void onAsyncRunningEnd(boolean success, ArrayList<String> resultData) {
            Log.i(TAG, "> onAsyncRunningEnd : " + success + "#");
            if (success) {
                uploadUriThumbnail = resultData.get(0);
                uploadUriVideo = resultData.get(1);
                requestSaveClassGropFile(uploadUriVideo, uploadUriThumbnail);
            }
        }

        @Override
        public void onAsyncRunningEnd(int nReturnCode, Boolean isSuccess, String errMsg, ItemTest data) {

        }

        @Override
        public void onAsyncHttpFailed(String str) {
            // An HTTP failure during upload is only logged; no dialog or toast is shown from this
            // listener.
            Log.e(TAG, "onAsyncHttpFailed error :" + str);
        }
    };

    /**
     * Registers the uploaded files: the title is sent as typed, without trimming, the category is
     * sent as its code id, and each toggle as 1 when selected or 0 otherwise.
     */
    private void requestSaveClassGropFile(String uploadUriVideo, String uploadUriThumbnail) {
        showProgressCircle(getString(R.string.class_story_upload_processing));

        String uploadTitle = etTitle.getText().toString();
        String uploadType = getCategoryCode();
        int uploadTeacherPick = ibTearcherPick.isSelected() ? 1 : 0;
        int uploadPublicCheck = ibPublicCheck.isSelected() ? 1 : 0;

        JsonObject paramJson = new ReqSaveClassGroupFile(paramItemClass, cjamviId, uploadUriVideo, uploadUriThumbnail, uploadType, uploadTitle, "", uploadTeacherPick, uploadPublicCheck).makeJsonObject();

        ClientREST.getClient().create(BrabezoREST.class)
                .saveClassGroupFile(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, paramJson)
                .enqueue(new Callback<ResSaveClassGroupFile>() {
                    @Override
                    public void onResponse(Call<ResSaveClassGroupFile> call, Response<ResSaveClassGroupFile> response) {
                        dismissProgressCircle();
                        ResSaveClassGroupFile resData = response.body();
                        // An OK result updates the server time, deletes temp files and shows the
                        // completion dialog; any other result shows the server message, and a null
                        // body shows a plain failure toast.
                        if (null != resData) {
                            if (resData.result.toUpperCase().equals("OK")) {
                                App.lastServerTime = resData.data.getServerTime();
                                GlobalContent.deleteTempPath(context);

                                showUploadComplete();

                            } else {
                                showToast("Failed\n" + resData.msg);
                            }
                        } else {
                            showToast("Failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResSaveClassGroupFile> call, Throwable t) {
                        dismissProgressCircle();
                        showToast(getString(R.string.class_story_upload_fail));
                    }
                });

    }
    /**
     * Maps the button text back to a code id by case-insensitive comparison with each code value,
     * defaulting to the first code's id when nothing matches and to an empty string when the list
     * is empty; for example with codes (A1, "Art") and (M1, "Music"), the text "music" gives M1
     * and "Dance" gives A1.
     */
    private String getCategoryCode() {
        String resultStr = "";
        String dialogCategoryName = "";

        if(!categoryCodeList.isEmpty()){
            dialogCategoryName = ibCategory.getText().toString().toLowerCase();
            resultStr = categoryCodeList.get(0).getCodeId();

            for (ItemCommonCode itemCommonCode : categoryCodeList) {
                if(itemCommonCode.getCodeValue().toLowerCase().equals(dialogCategoryName)) {
                    resultStr = itemCommonCode.getCodeId();
                    break;
                }
            }
        }
        return resultStr;
    }
    /**
     * Shows a dialog that cannot be cancelled; confirming broadcasts the library update action,
     * brings LibraryActivity to the top with CLEAR_TOP and SINGLE_TOP so it is reused instead of
     * stacked, and finishes this activity.
     */
    private void showUploadComplete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setMessage(context.getString(R.string.upload_completed_msg));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intentUpdate = new Intent("com.brabezo.ctp.ctp.ACTION_LIBRARY_UPDAT_REQ");
                sendBroadcast(intentUpdate);
                Intent intent = new Intent(context, LibraryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

                finish();
            }
        });

        // The dialog is not created once the activity is finishing, since the save response can
        // arrive after the user has left.
        if (!isFinishing()) {
            AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));
            alertDialog.show();
        }
    }

    /**
     * The result code is not checked; a null data intent returns before super is called. A video
     * result stores the Uri string and shows the selected-file panel, and a photo result becomes
     * the chosen cover in the popup's views.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult:" + requestCode + ", " + resultCode);
        switch (requestCode) {
            case REQUEST_GALLERY_VIDEO_SELECT_COMPLETE:
                if (data == null) return;
                Uri vUri = data.getData();
                videoFilePath = vUri.toString();
                addSingleVideoWithUri(videoFilePath);
                break;

            case REQUEST_GALLERY_SELECT_COMPLETE:
                if (data == null) return;

                Uri fileUri = data.getData();
                String uriImagePath = fileUri.toString();
                Log.d(TAG, "Other Image File Path:" + uriImagePath);

                // A photo result can only come from the popup's button, so iv_other_image and the
                // other popup views have already been found by showEditThumbnailPopup.
                selectedThumbnailPath = uriImagePath;
                isOtherImageSelected = true;

                Glide.with(context).load(selectedThumbnailPath).into(iv_other_image);
                btn_select_other_image.setVisibility(View.GONE);
                rl_other_delete_layer.setVisibility(View.VISIBLE);

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates a new full-screen popup each time it opens, wires its controls to
     * popupWindowOnClickListener, and extracts frames on a background thread, after which the
     * first slot is checked if any frame was saved.
     */
    private void showEditThumbnailPopup() {
        View popUpView = getLayoutInflater().inflate(R.layout.dialog_edit_video_thubnail, null, false);
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        isPopupWindowShowing = true;

        TextView tvTitle = popUpView.findViewById(R.id.tv_top_header_title);
        tvTitle.setText(getString(R.string.upload_select_thumbnail_title));

        ImageButton ibBack = popUpView.findViewById(R.id.btn_back);
        ibBack.setImageDrawable(getDrawable(R.drawable.btn_topbar_cancel));
        ibBack.setOnClickListener(popupWindowOnClickListener);

        ImageButton ibSelectComplete = popUpView.findViewById(R.id.btn_select_complete);
        ibSelectComplete.setVisibility(View.VISIBLE);
        ibSelectComplete.setOnClickListener(popupWindowOnClickListener);

        btn_select_other_image = popUpView.findViewById(R.id.btn_select_other_image);
        btn_select_other_image.setOnClickListener(popupWindowOnClickListener);
        // Reset on each opening, so select-complete takes a frame unless a photo is picked again
        // in this popup; selectedThumbnailPath itself keeps its previous value.
        isOtherImageSelected = false;

        iv_other_image = popUpView.findViewById(R.id.iv_other_image);
        iv_other_image.setClipToOutline(true);
        rl_other_delete_layer = popUpView.findViewById(R.id.rl_other_delete_layer);
        btn_del_other_thumbnail = popUpView.findViewById(R.id.btn_del_other_thumbnail);
        btn_del_other_thumbnail.setOnClickListener(popupWindowOnClickListener);
        // The delete layer stays hidden until a gallery photo has been chosen.
        rl_other_delete_layer.setVisibility(View.INVISIBLE);

        popupWindow.showAtLocation(popUpView, Gravity.CENTER, 0, 0);

        ivThumb1 = popUpView.findViewById(R.id.iv_thumb1);
        ivThumb2 = popUpView.findViewById(R.id.iv_thumb2);
        ivThumb3 = popUpView.findViewById(R.id.iv_thumb3);
        ivThumb4 = popUpView.findViewById(R.id.iv_thumb4);
        ivThumb5 = popUpView.findViewById(R.id.iv_thumb5);
        ivThumb6 = popUpView.findViewById(R.id.iv_thumb6);

        rbSelect1 = popUpView.findViewById(R.id.rb_select1);
        rbSelect2 = popUpView.findViewById(R.id.rb_select2);
        rbSelect3 = popUpView.findViewById(R.id.rb_select3);
        rbSelect4 = popUpView.findViewById(R.id.rb_select4);
        rbSelect5 = popUpView.findViewById(R.id.rb_select5);
        rbSelect6 = popUpView.findViewById(R.id.rb_select6);

        // The tags carry the slot index read by the listener; 0 to 5 match ivThumb1 to ivThumb6
        // and the positions in otherThumbnailList.
        rbSelect1.setTag(0);
        rbSelect2.setTag(1);
        rbSelect3.setTag(2);
        rbSelect4.setTag(3);
        rbSelect5.setTag(4);
        rbSelect6.setTag(5);

        rbSelect1.setOnClickListener(popupWindowOnClickListener);
        rbSelect2.setOnClickListener(popupWindowOnClickListener);
        rbSelect3.setOnClickListener(popupWindowOnClickListener);
        rbSelect4.setOnClickListener(popupWindowOnClickListener);
        rbSelect5.setOnClickListener(popupWindowOnClickListener);
        rbSelect6.setOnClickListener(popupWindowOnClickListener);

        showProgressCircle("");
        // Frame extraction runs off the main thread; every view update from it is posted through
        // runOnUiThread, including the progress dismissal after extraction ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadThumbnail();

                UploadVideoActivity.this.runOnUiThread(() -> {
                    // Slot 0 is checked only when at least one frame file was written; otherwise
                    // no radio button is checked.
                    if (otherThumbnailList.size() > 0) {
                        selectedIndex = 0;
                        rbSelect1.setChecked(true);
                    }

                    dismissProgressCircle();
                });
            }
        }).start();
    }

    /**
     * Handles every control in the thumbnail popup: cancel, complete, pick a gallery photo, remove
     * that photo, and the six frame slots.
     */
    private View.OnClickListener popupWindowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_back:
                    popupWindow.dismiss();
                    isPopupWindowShowing = false;
                    break;
                case R.id.btn_select_complete:
                    // The selected-file preview in the main layout gets the chosen cover, loaded
                    // without Glide caches so a reused path still shows its current content.
                    ImageView ivItemThumb = rl_selected_file_item.findViewById(R.id.iv_item_thumb);
                    ivItemThumb.setClipToOutline(true);

                    // An index-based frame is used only when no gallery image was picked and that
                    // frame was extracted. A picked image has already set selectedThumbnailPath in
                    // onActivityResult.
                    if (!isOtherImageSelected && selectedIndex > -1 && selectedIndex < otherThumbnailList.size()) {
                        selectedThumbnailPath = otherThumbnailList.get(selectedIndex);
                        Log.d(TAG, "change select thumb complete [" + selectedIndex + "]" + selectedThumbnailPath);
                    } else {
                        Log.d(TAG, "change select thumb complete other:" + selectedThumbnailPath);
                    }

                    Glide.with(context)
                            .load(selectedThumbnailPath)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(ivItemThumb);

                    popupWindow.dismiss();
                    isPopupWindowShowing = false;
                    break;
                case R.id.btn_select_other_image:
                    Intent intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_NEED_COUNT", MAX_ADD_LIMIT);
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_MEDIA_TYPE", GlobalContent.GALLERY_ATTACH_PHOTO);
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_TYPE", GlobalContent.GALLERY_SELECT_TYPE_SINGLE);

                    startActivityForResult(intent, REQUEST_GALLERY_SELECT_COMPLETE);
                    break;
                // Removing the gallery photo clears the path and flag, so select-complete falls
                // back to the frame at selectedIndex, and the pick button is shown again.
                case R.id.btn_del_other_thumbnail:
                    selectedThumbnailPath = "";
                    isOtherImageSelected = false;
                    iv_other_image.setImageDrawable(null);
                    btn_select_other_image.setVisibility(View.VISIBLE);
                    rl_other_delete_layer.setVisibility(View.GONE);
                    break;
                case R.id.rb_select1:
                case R.id.rb_select2:
                case R.id.rb_select3:
                case R.id.rb_select4:
                case R.id.rb_select5:
                case R.id.rb_select6:
                    // This local variable hides the field of the same name; the field is updated
                    // inside selectRadioBtnSelectThumb.
                    int selectedIndex = (int) view.getTag();
                    selectRadioBtnSelectThumb(selectedIndex);
                    break;
            }
        }
    };

    /**
     * Enforces one checked slot by clearing all six buttons and checking the one for the index; an
     * index outside 0 to 5 is still stored but leaves every button unchecked.
     */
    private void selectRadioBtnSelectThumb(int selectIndex) {
        this.selectedIndex = selectIndex;
        Log.d(TAG, "selectRadioBtnSelectThumb()..selectedIndex:" + selectedIndex);
        rbSelect1.setChecked(false);
        rbSelect2.setChecked(false);
        rbSelect3.setChecked(false);
        rbSelect4.setChecked(false);
        rbSelect5.setChecked(false);
        rbSelect6.setChecked(false);
        switch (selectIndex) {
            case 0:
                rbSelect1.setChecked(true);
                break;
            case 1:
                rbSelect2.setChecked(true);
                break;
            case 2:
                rbSelect3.setChecked(true);
                break;
            case 3:
                rbSelect4.setChecked(true);
                break;
            case 4:
                rbSelect5.setChecked(true);
                break;
            case 5:
                rbSelect6.setChecked(true);
                break;
        }
    }

    /**
     * Extracts six frames from the current video into otherThumbnailList and the popup's six image
     * views.
     */
    private void loadThumbnail() {
        detectBitmapFromVideo(6, videoFilePath);
    }

    /**
     * Samples frames every duration / count microseconds from time zero up to the duration
     * inclusive; for example, a 30,000 ms clip gives 30,000,000 µs and a period of 5,000,000, so
     * frames are taken at 0, 5, 10 ... seconds until six have been saved.
     */
    public void detectBitmapFromVideo(int extractImageCount, String pathVideoFile) {
        Log.d(TAG, "detectBitmapFromVideo():" + pathVideoFile);
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        mediaRetriever.setDataSource(pathVideoFile);
        String durationStr = mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // duration is reported in milliseconds, frame times are in microseconds
        long duration = Long.parseLong(durationStr);
        duration *= 1000;


        long period = duration / extractImageCount;
        long nStime = 0;
        int cnt = 0;
        // Cleared first, so the list holds only this video's frames and slot indexes stay in line
        // with file positions.
        otherThumbnailList.clear();

        String dirTempPath = GlobalContent.createTempPath();
        // One prefix for the whole run, so files are named prefix_0.jpg to prefix_5.jpg in the
        // temp directory.
        String tempFilePrefix = GlobalContent.genTempFileName("temp");
        String tempFilePath = null;

        while (nStime <= duration) {
            Bitmap bmFrame = mediaRetriever.getFrameAtTime(nStime);
            // A missing frame is skipped without advancing cnt, so a later time fills the same
            // slot.
            if (bmFrame == null) {
                Log.e(TAG, "bmFrame is null break:" + cnt);
            } else {
                Log.d(TAG, "bmFrame:size==>" + bmFrame.getWidth() + ", " + bmFrame.getHeight());

                if (cnt > 5) break;

                tempFilePath = dirTempPath + "/" + tempFilePrefix + "_" + cnt + ".jpg";
                int rt = writeFileWithBitmapData(tempFilePath, bmFrame);
                // When a write fails, a storage toast is posted and extraction stops; the list
                // keeps only the frames written before the failure.
                if (rt != 0) {
                    runOnUiThread(() -> showToast(context.getString(R.string.not_enough_disk_storage)));
                    Log.d(TAG, "Disk Storage not enouth");
                    break;
                }

                otherThumbnailList.add(tempFilePath);
                Log.d(TAG, "Make thumb file:" + nStime + "=>" + tempFilePath);

                // cnt picks the slot, so the nth saved frame goes to the nth image view and the
                // nth list entry.
                if (cnt == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivThumb1.setImageBitmap(bmFrame);
                        }
                    });
                } else if (cnt == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivThumb2.setImageBitmap(bmFrame);
                        }
                    });
                } else if (cnt == 2) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivThumb3.setImageBitmap(bmFrame);
                        }
                    });
                } else if (cnt == 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivThumb4.setImageBitmap(bmFrame);
                        }
                    });
                } else if (cnt == 4) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivThumb5.setImageBitmap(bmFrame);
                        }
                    });
                } else if (cnt == 5) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivThumb6.setImageBitmap(bmFrame);
                        }
                    });

                    // After the sixth frame the loop ends even if sample times remain.
                    break;
                }

                cnt++;
            }

            nStime += period;
        }

        // The retriever is released after sampling; a release error is only printed.
        try {
            mediaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 on success and -1 for a blank path, a null bitmap, or an exception while creating,
     * opening or compressing; the bitmap is encoded as PNG, for which the quality value of 100 has
     * no effect.
     */
    public int writeFileWithBitmapData(String path, Bitmap bitmapImage) {
        if ((path == null) || (path.trim().length() == 0) || bitmapImage == null) {
            Log.d(TAG, "writeFileWithBitmapData() has null param check.!!");
            return -1;
        }

        File file = new File(path);
        int nResult = 0;

        OutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            nResult = -1;
        } finally {
            // The stream is closed even after a failure; an error while closing is only printed
            // and does not change the returned result.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return nResult;
    }

    /**
     * Creates a new dialog on each call and stores it in the field, so dismissProgressCircle
     * closes only the most recent one; nothing is shown once the activity is finishing.
     */
    private void showProgressCircle(String msg) {
        if (!this.isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }
    }

    private void dismissProgressCircle() {
        // Skipped when nothing has been shown yet or the activity is finishing.
        if (!this.isFinishing() && null != progressDialog) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the message in a ToastDialog with the transparent style, except once the activity is
     * finishing, since network and upload callbacks may arrive after it has closed.
     */
    public void showToast(String msg) {
        if (!this.isFinishing()) {
            final ToastDialog dialog = new ToastDialog(this, R.style.TransparentProgressDialog);
            dialog.setMessage(msg);
            dialog.show();
        }
    }
}
