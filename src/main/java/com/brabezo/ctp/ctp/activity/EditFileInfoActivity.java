/*
 * Edits an existing library video entry: its title, category, teacher's-pick and public flags, and
 * optionally a replacement video with a new thumbnail. onCreate reads the entry from the launching
 * intent, fills the form, clears the temp directory and fetches the category codes used by the
 * category dialog. On save, if the stored file was kept, only the edited fields are sent with the
 * existing URLs. If it was replaced, doUploadVideo settles on a thumbnail (a popup frame, a
 * gallery image or the video's first frame) and uploads the thumbnail and video. The save request
 * then goes out with the new URIs and, once it succeeds, the old remote copies are deleted on a
 * worker thread. The thumbnail popup pulls six frames from the new video on a background thread
 * into temp files that onDestroy removes.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.brabezo.ctp.dto.ResGetCommonCode;
import com.brabezo.ctp.dto.ResSaveClassGroupFile;
import com.brabezo.ctp.item.ItemCommonCode;
import com.brabezo.ctp.item.ItemGroupMember;
import com.brabezo.ctp.item.ItemLibrary;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.network.AzureManagerCTP;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditFileInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = EditFileInfoActivity.class.getSimpleName();
    /**
     * Request code for the video picker; onActivityResult tells it apart from
     * REQUEST_GALLERY_SELECT_COMPLETE, the image picker opened from inside the thumbnail popup.
     */
    private static final int REQUEST_GALLERY_VIDEO_SELECT_COMPLETE = 12;
    private final int MAX_ADD_LIMIT = 1;
    private Context context;
    private TextView tvClassName;
    private EditText etTitle;
    private HorizontalScrollView svStudentsList;
    private LinearLayout llStudentsList;
    private Button ibCategory;
    /**
     * Category codes from the server, replaced as a whole on a good response and empty until then;
     * while empty, save keeps the entry's stored category code.
     */
    private List<ItemCommonCode> categoryCodeList = new ArrayList<ItemCommonCode>();
    /**
     * Display values parallel to categoryCodeList: entry i is the value of code i, so the row
     * position picked in showSelectDialog indexes straight into this list.
     */
    private ArrayList<String> categoryListItems = new ArrayList<String>();
    /**
     * Toggle whose selected state is the on value; save sends 1 when selected and 0 otherwise, and
     * ibPublicCheck works the same way.
     */
    private ImageButton ibTearcherPick;
    private ImageButton ibPublicCheck;
    private RelativeLayout rl_select_first;
    private RelativeLayout rl_selected_file_after;
    private RelativeLayout rl_selected_file_item;
    /**
     * Entry being edited, read from the launching intent; when the file is kept, its URLs are sent
     * back unchanged.
     */
    private ItemLibrary paramLibraryData;
    private ArrayList<ItemGroupMember> paramItemGroupMember;
    /**
     * String form of the content URI of the newly picked video; empty when none is picked or the
     * pick was removed.
     */
    private String videoFilePath = "";
    /**
     * Thumbnail file that is actually uploaded, settled in doUploadVideo.
     */
    private String thumbnailPath = "";
    private String cloudVideoThumbFileName;
    private String cloudVideoFileName;
    private String uploadUriVideo;
    private String uploadUriThumbnail;
    private ProgressDialog progressDialog;
    /**
     * Non-empty once the stored file was removed; it switches save from a fields-only update to an
     * upload and triggers removal of the old remote copies after a successful save.
     */
    private String deleteOldVideoUri = "";
    private String deleteOldThumbnailUri = "";
    //for Edit Thumbnail Popup
    boolean isPopupWindowShowing = false;
    private static final int REQUEST_GALLERY_SELECT_COMPLETE = 10;
    private Button btn_select_other_image;
    private Button btn_del_other_thumbnail;
    private ImageView iv_other_image;
    private RelativeLayout rl_other_delete_layer;
    /**
     * True while a gallery image chosen in the popup is the pending thumbnail; it overrides the
     * frame radio choice when the popup is completed.
     */
    boolean isOtherImageSelected = false;
    private ImageView ivThumb1;
    private ImageView ivThumb2;
    private ImageView ivThumb3;
    private ImageView ivThumb4;
    private ImageView ivThumb5;
    private ImageView ivThumb6;
    private RadioButton rbSelect1;
    private RadioButton rbSelect2;
    private RadioButton rbSelect3;
    private RadioButton rbSelect4;
    private RadioButton rbSelect5;
    private RadioButton rbSelect6;
    /**
     * Index of the checked frame radio, 0 to 5, equal to the position of that frame's file in
     * otherThumbnailList.
     */
    private int selectedIndex = 0;

    /**
     * Temp file paths of frames pulled from the new video, in time order; filled on the popup's
     * worker thread and read on the UI thread.
     */
    private ArrayList<String> otherThumbnailList = new ArrayList<>();
    /**
     * Thumbnail chosen in the popup, either a frame file path or a gallery URI string; empty means
     * doUploadVideo grabs the first frame itself.
     */
    private String selectedThumbnailPath = "";
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_file_info);
        context = this;
        // The entry must arrive under this key, because paramLibraryData and its member list are
        // used without a check from here on.
        paramLibraryData = (ItemLibrary) getIntent().getSerializableExtra("com.brabezo.ctp.ctp.EXTRA_FILE_INFO_LIBRARY_DATA");
        paramItemGroupMember = (ArrayList<ItemGroupMember>) paramLibraryData.getGroupMember();
        initUiControls();
        // Clears leftover temp frames and thumbnails before new ones are written; onDestroy does
        // the same on the way out.
        GlobalContent.deleteTempPath(context);
        // Sent after initUiControls so that ibCategory exists when the response writes its text.
        requestGetCommonCode();
    }

    @Override
    protected void onDestroy() {
        // Temp frame and thumbnail files are removed when the screen closes.
        GlobalContent.deleteTempPath(context);
        super.onDestroy();
    }

    private void requestGetCommonCode() {
        String lastServerTime = App.curLibraryData.getServerTime();
        // The entry's brand is lowercased before the compare; any brand other than
        // Const.BRAND_APRIL selects CATEGORY_TYPE_I_GARTEN.
        String categroyType = paramLibraryData.getBrand().toLowerCase().equals(Const.BRAND_APRIL) ? Const.CATEGORY_TYPE_APRIL : Const.CATEGORY_TYPE_I_GARTEN;
        ReqGetCommonCode reqGetCommonCode = new ReqGetCommonCode(lastServerTime, categroyType);
        JsonObject bodyParam = reqGetCommonCode.makeJsonObject();

        BrabezoREST brabezoREST = ClientREST.getClient().create(BrabezoREST.class);
        Call<ResGetCommonCode> call = brabezoREST.getCommonCode(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, bodyParam);
        call.enqueue(new Callback<ResGetCommonCode>() {
            @Override
            public void onResponse(Call<ResGetCommonCode> call, Response<ResGetCommonCode> rs) {
                // No progress dialog is opened for this request; dismissProgressCircle does
                // nothing when progressDialog is null.
                dismissProgressCircle();
                ResGetCommonCode resGetCommonCode = rs.body();

                // A missing body, or any result other than "OK" in any case, leaves the category
                // list empty, so the button keeps its layout text and save falls back to the
                // stored code.
                if (resGetCommonCode == null || !resGetCommonCode.result.toUpperCase().equals("OK")) {
                    return;
                }

                App.lastServerTime = resGetCommonCode.data.getSrvTime();

                categoryCodeList = resGetCommonCode.data.getCodeInfo();

                // getCategoryValue reads entry 0 unconditionally, so it is only reached with a
                // non-empty list.
                if (!categoryCodeList.isEmpty()) {
                    for (ItemCommonCode itemCommonCode : categoryCodeList) {
                        // Values are appended rather than replaced, and the two lists stay
                        // parallel because this request runs once per activity.
                        categoryListItems.add(itemCommonCode.getCodeValue());
                    }

                    String curCode = paramLibraryData.getLibCategoryCode();
                    String curCodeValue = getCategoryValue(curCode);

                    // A stored code that matches no entry shows the first category's value
                    // instead.
                    ibCategory.setText(curCodeValue);
                }
            }

            @Override
            public void onFailure(Call<ResGetCommonCode> call, Throwable t) {
                showToast(getString(R.string.get_info_failed));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With the thumbnail popup open, Back closes only the popup and leaves the thumbnail
        // choice as it was.
        if (isPopupWindowShowing) {
            popupWindow.dismiss();
            isPopupWindowShowing = false;
            return;
        }
        super.onBackPressed();
    }

    private void initUiControls() {
        TextView tvSave = findViewById(R.id.tv_save);
        TextView tv_edit_cancel = findViewById(R.id.tv_edit_cancel);

        tvSave.setOnClickListener(this);
        tv_edit_cancel.setOnClickListener(this);

        tvClassName = findViewById(R.id.tv_class_name);
        etTitle = findViewById(R.id.et_title_content);
        svStudentsList = findViewById(R.id.sv_students_list);
        llStudentsList = findViewById(R.id.ll_students_list);

        (findViewById(R.id.btn_select_a_file)).setOnClickListener(this);
        rl_select_first = findViewById(R.id.rl_select_first);
        rl_selected_file_after = findViewById(R.id.rl_selected_file_after);
        rl_selected_file_item = findViewById(R.id.rl_selected_file_item);
        ibCategory = findViewById(R.id.btn_select_category);
        ibCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDialog();
            }
        });

        ibTearcherPick = findViewById(R.id.ib_teacher_pick_toggle);
        ibTearcherPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageButton mImageButton = (ImageButton) view;
                // Each click flips the selected state and swaps the drawable to match, so a
                // selected button always shows the on image.
                boolean isOn = mImageButton.isSelected();
                if (isOn) {
                    Drawable mDrawable = context.getDrawable(R.drawable.btn_toggle_off);

                    mImageButton.setImageDrawable(mDrawable);
                } else {
                    Drawable mDrawable = context.getDrawable(R.drawable.btn_toggle_on);
                    mImageButton.setImageDrawable(mDrawable);
                }
                mImageButton.setSelected(!isOn);
                Log.d(TAG, "ibTearcherPick onclicked");
            }
        });
        ibPublicCheck = findViewById(R.id.ib_public_check_toggle);
        ibPublicCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageButton mImageButton = (ImageButton) view;
                boolean isOn = mImageButton.isSelected();
                if (isOn) {
                    Drawable mDrawable = context.getDrawable(R.drawable.btn_toggle_off);

                    mImageButton.setImageDrawable(mDrawable);
                } else {
                    Drawable mDrawable = context.getDrawable(R.drawable.btn_toggle_on);
                    mImageButton.setImageDrawable(mDrawable);
                }
                mImageButton.setSelected(!isOn);
                Log.d(TAG, "ibTearcherPick onclicked");
            }
        });

        // Outside Korea the public row is hidden, but ibPublicCheck still holds the stored state,
        // and save still sends it.
        if (App.getCountry() != Const.COUNTRY.KOREA)
            findViewById(R.id.ll_public_check).setVisibility(View.GONE);

        tvClassName.setText(paramLibraryData.getClassName());
        etTitle.setText(paramLibraryData.getLibTitle());
        String isTeachersPick = paramLibraryData.getIsTeachersPick();
        Log.d(TAG, "isTeachersPick:" + isTeachersPick);
        // Set to the opposite of the stored flag so the click below flips it back and draws the
        // matching image: "Y" sets false, the click finds it off, shows the on image and selects
        // it. Any other value ends unselected with the off image.
        if (isTeachersPick.toLowerCase().equals("y")) {
            ibTearcherPick.setSelected(false);
        } else {
            ibTearcherPick.setSelected(true);
        }
        ibTearcherPick.performClick();

        // Same trick for the public flag, driven by getIsAllim.
        if (paramLibraryData.getIsAllim().toLowerCase().equals("y")) {
            ibPublicCheck.setSelected(false);
        } else {
            ibPublicCheck.setSelected(true);
        }
        ibPublicCheck.performClick();
        // The screen starts with the stored file shown in the slot rather than the file picker.
        initThumbnailFromOld();
        loadStudentInfoList();
    }


    /**
     * Rebuilds the horizontal row of students from scratch: one 70 by 90 dp card per group member,
     * with a 2 dp gap before every card but the first. An empty member list leaves the row empty.
     */
    private void loadStudentInfoList() {
        llStudentsList.removeAllViews();
        svStudentsList.scrollTo(0, 0);

        int widthWithPixel = getDpToPixel(70);
        int heightWithPixel = getDpToPixel(90);
        int marginLeftWithPixel = getDpToPixel(2);

        Log.d(TAG, "Content load selecect width=====>" + widthWithPixel);

        LayoutInflater layoutInflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < paramItemGroupMember.size(); i++) {

            ItemGroupMember itemGroupMember = paramItemGroupMember.get(i);

            View studentItem = layoutInflater.inflate(R.layout.item_selected_studient, null);
            ImageView ivImage = studentItem.findViewById(R.id.iv_image);
            TextView tvName = studentItem.findViewById(R.id.tv_name);

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(widthWithPixel, heightWithPixel);

            if (i == 0) {
                llParams.setMargins(0, 0, 0, 0);
            } else {
                llParams.setMargins(marginLeftWithPixel, 0, 0, 0);
            }

            studentItem.setLayoutParams(llParams);

            llStudentsList.addView(studentItem);

            tvName.setText(itemGroupMember.getName());

            // Photos load asynchronously through Glide after the card is already in the row.
            Glide.with(this)
                    .load(itemGroupMember.getStdPhotoURL())
                    .into(ivImage);

        }
    }


    /**
     * Lists the loaded category values as a single choice, with row 0 always shown checked
     * whatever the button currently says. Picking a row writes that value onto ibCategory and
     * closes; the code id is looked up only at save time in getCategoryCode. If the codes never
     * loaded, the list is empty.
     */
    private void showSelectDialog() {
        String[] categoryList = categoryListItems.toArray(new String[categoryListItems.size()]);
        ArrayAdapter<String> stringAdapter = new ArrayAdapter<String>(this, R.layout.item_single_choice_radio_right, categoryList);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        this.getLayoutInflater();

        dialogBuilder.setSingleChoiceItems(
                stringAdapter,
                0,
                new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        ibCategory.setText(categoryListItems.get(position));
                        dialog.dismiss();
                    }
                });


        AlertDialog dialog = dialogBuilder.create();


        Drawable drawable = getDrawable(R.drawable.box_white_round);

        dialog.getWindow().setBackgroundDrawable(drawable);

        dialog.show();
    }


    private int getDpToPixel(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 70 dp at density 2.75 gives
        // 192.5 + 0.5 = 193 px.
        return (int) ((float) dp * density + 0.5f);
    }


    /**
     * Shows the stored thumbnail in the selected-file slot. The edit-thumbnail button stays hidden
     * because frames can only be pulled from a local video picked in this screen.
     */
    private void initThumbnailFromOld() {
        rl_select_first.setVisibility(View.INVISIBLE);
        rl_selected_file_after.setVisibility(View.VISIBLE);

        ImageView iv_item_thumb = rl_selected_file_item.findViewById(R.id.iv_item_thumb);
        iv_item_thumb.setClipToOutline(true);

        TextView tv_item_title = rl_selected_file_item.findViewById(R.id.tv_item_title);
        ImageButton btn_delete = rl_selected_file_item.findViewById(R.id.btn_delete);

        Button btn_edit_thumbnail = findViewById(R.id.btn_edit_thumbnail);
        btn_edit_thumbnail.setVisibility(View.INVISIBLE);

        // Both Glide caches are off, so the image is fetched again each time instead of being
        // served from a cache.
        Glide.with(this).load(paramLibraryData.getLibThumbnailURL())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(iv_item_thumb);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting marks the stored video and thumbnail URLs for removal. From then on,
                // saving needs a new file, and the old ones are removed once it is saved.
                deleteOldVideoUri = paramLibraryData.getLibFileURL();
                deleteOldThumbnailUri = paramLibraryData.getLibThumbnailURL();
                Log.d(TAG, "deleteOldVideoUri file is deleted set:" + deleteOldVideoUri);
                Log.d(TAG, "deleteOldThumbnailUri file is deleted set:" + deleteOldThumbnailUri);
                // Brings back the picker so a replacement video can be chosen.
                rl_select_first.setVisibility(View.VISIBLE);
                rl_selected_file_after.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Fills the same slot as initThumbnailFromOld, now for a newly picked video. The
     * edit-thumbnail button becomes visible because frames can be pulled from this local video.
     */
    private void addSingleVideoWithUri(String filePath) {
        rl_select_first.setVisibility(View.INVISIBLE);
        rl_selected_file_after.setVisibility(View.VISIBLE);

        ImageView iv_item_thumb = rl_selected_file_item.findViewById(R.id.iv_item_thumb);
        iv_item_thumb.setClipToOutline(true);

        TextView tv_item_title = rl_selected_file_item.findViewById(R.id.tv_item_title);
        ImageButton btn_delete = rl_selected_file_item.findViewById(R.id.btn_delete);

        Button btn_edit_thumbnail = findViewById(R.id.btn_edit_thumbnail);
        btn_edit_thumbnail.setVisibility(View.VISIBLE);
        btn_edit_thumbnail.setOnClickListener(this);

        // Glide is given the video URI string and draws a frame of it, with caching off so a new
        // pick is not masked by an older image.
        Glide.with(this).load(filePath)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(iv_item_thumb);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the new video. deleteOldVideoUri stays set, so save keeps asking for
                // a file until another one is picked.
                videoFilePath = "";
                rl_select_first.setVisibility(View.VISIBLE);
                rl_selected_file_after.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Handles the main screen's buttons; popup controls go through popupWindowOnClickListener
        // instead.
        switch (view.getId()) {
            case R.id.btn_edit_thumbnail:
                showEditThumbnailPopup();
                break;
            case R.id.btn_select_a_file:
                // Opens the app's gallery for exactly one video; the pick comes back in
                // onActivityResult under REQUEST_GALLERY_VIDEO_SELECT_COMPLETE.
                Intent mintent = new Intent(context, GalleryActivity.class);
                mintent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_NEED_COUNT", 1);
                mintent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_MEDIA_TYPE", GlobalContent.GALLERY_ATTACH_VIDEO);
                mintent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_TYPE", GlobalContent.GALLERY_SELECT_TYPE_SINGLE);
                startActivityForResult(mintent, REQUEST_GALLERY_VIDEO_SELECT_COMPLETE);
                break;
            case R.id.tv_edit_cancel:
                showEditCancel();
                break;
            case R.id.tv_save:
                String strTitle = etTitle.getText().toString().trim();

                // The title is checked after trimming, but requestSaveClassGropFile reads and
                // sends it untrimmed.
                if (strTitle.isEmpty()) {
                    showToast(context.getString(R.string.upload_video_please_title));
                    return;
                }

                // Once the stored file was removed, a new video is required. While the stored file
                // is kept, no file check applies.
                if (!deleteOldVideoUri.isEmpty() && (videoFilePath == null || videoFilePath.trim().isEmpty())) {
                    showToast(context.getString(R.string.upload_video_please_select_file));
                    return;
                }
                doUploadVideo();
                break;
        }
    }

    /**
     * Yes closes the screen without saving; No only closes the dialog. setCancelable(false) stops
     * Back or an outside tap from closing it.
     */
    private void showEditCancel() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setCancelable(false);

        dialogBuilder.setMessage(context.getString(R.string.edit_cancel_dialog_msg));

        dialogBuilder.setPositiveButton(R.string.yes, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        dialogBuilder.setNegativeButton(R.string.no, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog dialog = dialogBuilder.create();

        Drawable drawable = getDrawable(R.drawable.box_white_round);

        dialog.getWindow().setBackgroundDrawable(drawable);

        dialog.show();

    }

    private void doUploadVideo() {

        // Stored file kept: nothing is uploaded, and the existing URLs go out with the edited
        // fields.
        if (deleteOldVideoUri.isEmpty()) {
            Log.d(TAG, "KEEP old file.And Other Content API Send!!");
            requestSaveClassGropFile(paramLibraryData.getLibFileURL(), paramLibraryData.getLibThumbnailURL());
            return;
        }

        if (selectedThumbnailPath != null && selectedThumbnailPath.contains("file:///")) {
            selectedThumbnailPath = selectedThumbnailPath.replace("file://","");
        }

        thumbnailPath = selectedThumbnailPath;

        // With no thumbnail chosen, the frame at time 0 of the new video is written to a fixed
        // temp file name and used instead.
        if (thumbnailPath == null || thumbnailPath.isEmpty()) {
            MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
            mMMR.setDataSource(videoFilePath);
            String durationStr = mMMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            Bitmap bmFrame = mMMR.getFrameAtTime(0);
            try {
                mMMR.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String thumbComPressFile = GlobalContent.createTempPath() + "/temp_thumb_new.jpg";
            int writeResult = 0;
            writeResult = writeFileWithBitmapData(thumbComPressFile, bmFrame);
            // Without a thumbnail file the save stops here after a toast, with no upload and no
            // request.
            if (writeResult == -1) {
                showToast("Orig Thumbfile file create error.Memory or Other error");
                dismissProgressCircle();
                return;
            }
            thumbnailPath = thumbComPressFile;
        }

        // Order matters: thumbnail first and video second, matching azureFileNames below and the
        // indices read in onAsyncRunningEnd.
        ArrayList<File> uploadFileList = new ArrayList<>();
        uploadFileList.add(new File(thumbnailPath));
        uploadFileList.add(new File(videoFilePath));

        AsyncListener asyncListener = new AsyncListener() {

            @Override
            public void onAsyncHttpFailed(String error) {
                // An upload error only shows a toast, and the entry on the server is left as it
                // was.
                Log.e(TAG, "onAsyncHttpFailed error :" + error);
                showToast(getString(R.string.class_story_upload_fail));
            }

            @Override
            public void onAsyncRunningEnd(boolean success) {

            }

            @Override
            public void onAsyncRunningEnd(int count, Boolean success, String result, ItemTest uploadjob) {
            }

            @Override
            public void onAsyncRunningEnd(boolean success, ArrayList<String> uriList) {
                Log.i(TAG, "> onAsyncRunningEnd : " + success + "#");
                // An unsuccessful run returns without a toast and without saving.
                if (!success) {
                    return;
                }


                // Index 0 is the thumbnail and index 1 is the video. This relies on the returned
                // URIs following the order of uploadFileList and azureFileNames.
                uploadUriThumbnail = uriList.get(0);
                uploadUriVideo = uriList.get(1);
                requestSaveClassGropFile(uploadUriVideo, uploadUriThumbnail);
                return;
            }
        };

        // Both cloud names share one stem generated from the class id, so the thumbnail and the
        // video differ only by extension.
        String cloudNameMid = GlobalContent.genCloudVideoFileName(paramLibraryData.getClsId());
        cloudVideoThumbFileName = cloudNameMid + ".jpg";
        cloudVideoFileName = cloudNameMid + ".mp4";

        Log.d(TAG, "Cloud Video File : " + cloudVideoThumbFileName);
        Log.d(TAG, "Cloud Video File : " + cloudVideoFileName);

        ArrayList<String> azureFileNames = new ArrayList<>();
        azureFileNames.add(cloudVideoThumbFileName);
        azureFileNames.add(cloudVideoFileName);


        // The upload runs as an async task; saving continues only from the listener callback
        // above.
        new AsyncCTPUpload(
                this,
                "mov",
                uploadFileList,
                paramLibraryData.getSemId(),
                paramLibraryData.getCorsId(),
                azureFileNames,
                asyncListener)
                .execute();

    }


    /**
     * Reduces each stored URL to its path part, dropping scheme, host and query, and passes both
     * paths to AzureManagerCTP.DeleteFile in one call. All conversions run before the delete, so a
     * malformed or empty URL throws before anything is deleted and is only printed. It is called
     * on the worker thread started in requestSaveClassGropFile.
     */
    private void deleteOldFile() {
        Log.d(TAG, "deleteOldFile()..IN");
        try {
            ArrayList<String> oldFileList = new ArrayList<String>();
            oldFileList.add(deleteOldVideoUri);
            oldFileList.add(deleteOldThumbnailUri);
            for (int i = 0; i < oldFileList.size(); i++) oldFileList.set(i, new URL(oldFileList.get(i)).getPath());
            AzureManagerCTP.DeleteFile(oldFileList.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "deleteOldFile()..OUT");
    }


    /**
     * Sends the edited fields with the given file URLs. On "OK" it stores the server time, deletes
     * a replaced file's old remote copies and shows the completion dialog. Any other outcome shows
     * a failure toast.
     */
    private void requestSaveClassGropFile(String videoUri, String thumbnailUri) {
        // The progress dialog stays up until the response or failure callback dismisses it.
        showProgressCircle(getString(R.string.class_story_upload_processing));
        Log.d(TAG, "requestSaveClassGropFile() videoUri:" + videoUri);
        Log.d(TAG, "requestSaveClassGropFile() thumbnailUri:" + thumbnailUri);
        String strTitle = etTitle.getText().toString();
        String strSelectCategory = ibCategory.getText().toString();
        String category1Lower = context.getString(R.string.upload_video_category_presentation_title).toLowerCase();
        String category2Lower = context.getString(R.string.upload_video_category_musical_title).toLowerCase();
        String category3Lower = context.getString(R.string.upload_video_category_moviel_news_title).toLowerCase();
        // Resolved from the button text at send time, so the category picked in the dialog is the
        // one that gets saved.
        String categoryCodeKey = getCategoryCode();
        Log.d(TAG, "strSelectCategory:" + strSelectCategory);
        Log.d(TAG, "categoryCode:" + categoryCodeKey);
        int isTearcherPick = 0;
        int isAllim = 0;
        // A selected toggle maps to 1 and an unselected one to 0, for both flags.
        if (ibTearcherPick.isSelected()) {
            isTearcherPick = 1;
        }

        if (ibPublicCheck.isSelected()) {
            isAllim = 1;
        }
        Log.d(TAG, "isAllim:" + isAllim);
        // ReqSaveClassGroupFile takes the entry itself plus the new values, and makeJsonObject
        // builds the request body from them.
        ReqSaveClassGroupFile reqSaveClassGroupFile = new ReqSaveClassGroupFile(paramLibraryData, videoUri, thumbnailUri, categoryCodeKey, strTitle, "", isTearcherPick, isAllim);
        JsonObject bodyParam = reqSaveClassGroupFile.makeJsonObject();

        BrabezoREST brabezoREST = ClientREST.getClient().create(BrabezoREST.class);
        Call<ResSaveClassGroupFile> call = brabezoREST.saveClassGroupFile(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, bodyParam);
        call.enqueue(new Callback<ResSaveClassGroupFile>() {
            @Override
            public void onResponse(Call<ResSaveClassGroupFile> call, Response<ResSaveClassGroupFile> rs) {
                dismissProgressCircle();
                ResSaveClassGroupFile resData = rs.body();
                if (resData != null) {
                    // The "OK" check ignores case; any other result shows the server's message.
                    if (resData.result.toUpperCase().equals("OK")) {
                        App.lastServerTime = resData.data.getServerTime();
                        // Once the entry points at the new upload, a replaced file's old remote
                        // copies are deleted on their own thread. Its failures are only printed.
                        if (!deleteOldVideoUri.isEmpty()) {
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        deleteOldFile();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            thread.start();
                        }
                        // The completion dialog is shown without waiting for the delete thread.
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
                // On a network failure the progress dialog closes, nothing is saved and the screen
                // stays open.
                dismissProgressCircle();
                showToast(getString(R.string.class_story_upload_fail));
            }
        });
    }


    /**
     * Confirming broadcasts a library update request and then returns to LibraryActivity.
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance and clears the activities above it.
     * The dialog cannot be cancelled, so Yes is the only way out.
     */
    private void showUploadComplete() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setCancelable(false);


        dialogBuilder.setMessage(context.getString(R.string.upload_completed_msg));

        dialogBuilder.setPositiveButton(R.string.yes, new AlertDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intentLibraryUpdt = new Intent("com.brabezo.ctp.ctp.ACTION_LIBRARY_UPDAT_REQ");
                sendBroadcast(intentLibraryUpdt);

                Intent intentLibraryView = new Intent(context, LibraryActivity.class);
                intentLibraryView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentLibraryView.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentLibraryView);
                finish();
            }
        });


        AlertDialog dialog = dialogBuilder.create();
        Drawable drawable = getDrawable(R.drawable.box_white_round);

        dialog.getWindow().setBackgroundDrawable(drawable);
        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code is not read. A null intent alone ends handling, and on that path super
        // is not called.
        Log.d(TAG, "onActivityResult:" + requestCode + ", " + resultCode);
        switch (requestCode) {
            case REQUEST_GALLERY_VIDEO_SELECT_COMPLETE:
                if (data == null) {
                    return;
                }

                Uri selectedContentUri = data.getData();

                // Stored as a URI string; MediaMetadataRetriever.setDataSource(String) and Glide
                // later read it in this form.
                videoFilePath = selectedContentUri.toString();
                addSingleVideoWithUri(videoFilePath);
                break;
            case REQUEST_GALLERY_SELECT_COMPLETE:
                if (data == null) {
                    return;
                }
                // A gallery image for the popup becomes the pending thumbnail, and the add button
                // is swapped for the delete layer.
                selectedContentUri = data.getData();
                String otherImageFilePath = selectedContentUri.toString();
                Log.d(TAG, "Other Image File Path:"+otherImageFilePath);
                selectedThumbnailPath = otherImageFilePath;
                isOtherImageSelected = true;

                Glide.with(context)
                        .load(otherImageFilePath)
                        .into(iv_other_image);

                btn_select_other_image.setVisibility(View.GONE);
                rl_other_delete_layer.setVisibility(View.VISIBLE);

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inflates a new full-screen popup on each call. isOtherImageSelected is reset, but
     * selectedThumbnailPath keeps its last value until Complete or the delete button changes it.
     */
    private void showEditThumbnailPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.dialog_edit_video_thubnail, null, false);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        isPopupWindowShowing = true;

        TextView tv_top_header_title = popupView.findViewById(R.id.tv_top_header_title);
        tv_top_header_title.setText(getString(R.string.upload_select_thumbnail_title));

        ImageButton btn_back = popupView.findViewById(R.id.btn_back);
        btn_back.setImageDrawable(getDrawable(R.drawable.btn_topbar_cancel));
        btn_back.setOnClickListener(popupWindowOnClickListener);

        ImageButton btn_select_complete = popupView.findViewById(R.id.btn_select_complete);
        btn_select_complete.setVisibility(View.VISIBLE);
        btn_select_complete.setOnClickListener(popupWindowOnClickListener);

        btn_select_other_image = popupView.findViewById(R.id.btn_select_other_image);
        btn_select_other_image.setOnClickListener(popupWindowOnClickListener);
        isOtherImageSelected = false;

        iv_other_image = popupView.findViewById(R.id.iv_other_image);
        iv_other_image.setClipToOutline(true);
        rl_other_delete_layer = popupView.findViewById(R.id.rl_other_delete_layer);
        btn_del_other_thumbnail = popupView.findViewById(R.id.btn_del_other_thumbnail);
        btn_del_other_thumbnail.setOnClickListener(popupWindowOnClickListener);
        rl_other_delete_layer.setVisibility(View.INVISIBLE);

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        // The views are found before the worker starts, so the frames that detectBitmapFromVideo
        // posts always have their targets.
        ivThumb1 = popupView.findViewById(R.id.iv_thumb1);
        ivThumb2 = popupView.findViewById(R.id.iv_thumb2);
        ivThumb3 = popupView.findViewById(R.id.iv_thumb3);
        ivThumb4 = popupView.findViewById(R.id.iv_thumb4);
        ivThumb5 = popupView.findViewById(R.id.iv_thumb5);
        ivThumb6 = popupView.findViewById(R.id.iv_thumb6);

        rbSelect1 = popupView.findViewById(R.id.rb_select1);
        rbSelect2 = popupView.findViewById(R.id.rb_select2);
        rbSelect3 = popupView.findViewById(R.id.rb_select3);
        rbSelect4 = popupView.findViewById(R.id.rb_select4);
        rbSelect5 = popupView.findViewById(R.id.rb_select5);
        rbSelect6 = popupView.findViewById(R.id.rb_select6);

        // The tags carry each radio's index, which popupWindowOnClickListener reads back.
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

        // Frames are extracted off the UI thread, and the progress dialog covers the work until
        // the posted end block runs.
        showProgressCircle("");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadThumbnail();
                runOnUiThread(()->{
                    // Defaults the choice to the first frame when at least one frame was written.
                    if (otherThumbnailList.size() > 0) {
                        selectedIndex = 0;
                        rbSelect1.setChecked(true);
                    }
                    dismissProgressCircle();
                });
            }
        });
        thread.start();
    }


    /**
     * Shared by every popup control and routed by view id.
     */
    private View.OnClickListener popupWindowOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_back:
                    // Cancel closes the popup without changing selectedThumbnailPath.
                    popupWindow.dismiss();
                    isPopupWindowShowing = false;
                    break;
                case R.id.btn_select_complete:

                    ImageView iv_item_thumb = rl_selected_file_item.findViewById(R.id.iv_item_thumb);
                    iv_item_thumb.setClipToOutline(true);

                    // A gallery image picked in the popup takes priority over the frame radio
                    // selection. A selectedIndex with no extracted frame also keeps the current
                    // selectedThumbnailPath.
                    if (isOtherImageSelected || selectedIndex <= -1 || selectedIndex >= otherThumbnailList.size()) {
                        Log.d(TAG, "change select thumb complete other:" + selectedThumbnailPath);
                    } else {
                        selectedThumbnailPath = otherThumbnailList.get(selectedIndex);
                        Log.d(TAG, "change select thumb complete [" + selectedIndex + "]" + selectedThumbnailPath);
                    }
                    // The main slot is redrawn from the chosen path with caching off, so the new
                    // choice is shown.
                    Glide.with(context)
                            .load(selectedThumbnailPath)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(iv_item_thumb);
                    popupWindow.dismiss();
                    isPopupWindowShowing = false;
                    break;
                case R.id.btn_select_other_image:
                    //call Gallery
                    Intent intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_NEED_COUNT", 1);
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_MEDIA_TYPE", GlobalContent.GALLERY_ATTACH_PHOTO);
                    intent.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_TYPE", GlobalContent.GALLERY_SELECT_TYPE_SINGLE);
                    startActivityForResult(intent, REQUEST_GALLERY_SELECT_COMPLETE);
                    break;
                case R.id.btn_del_other_thumbnail:
                    // With the path cleared, doUploadVideo falls back to the first frame unless
                    // Complete then sets a frame from selectedIndex.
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
                    // The tag was set in showEditThumbnailPopup: 0 for rb_select1 up to 5 for
                    // rb_select6.
                    int index = (int)view.getTag();
                    selectRadioBtnSelectThumb(index);
                    break;
            }
        }
    };

    /**
     * Unchecks all six radios and then checks the one for index, so exactly one stays checked. An
     * index outside 0 to 5 still sets selectedIndex but leaves every radio unchecked.
     */
    private void selectRadioBtnSelectThumb(int index) {
        selectedIndex = index;
        Log.d(TAG, "selectRadioBtnSelectThumb()..selectedIndex:"+selectedIndex);
        rbSelect1.setChecked(false);
        rbSelect2.setChecked(false);
        rbSelect3.setChecked(false);
        rbSelect4.setChecked(false);
        rbSelect5.setChecked(false);
        rbSelect6.setChecked(false);

        switch (index) {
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
     * Runs on the popup's worker thread and asks for six frames from the current new video.
     */
    private void loadThumbnail() {
        detectBitmapFromVideo(6, videoFilePath);
    }

    /**
     * Samples frames at even steps of duration divided by cntThumbnail, writes each frame to a
     * temp file and posts it to its preview view. otherThumbnailList is cleared first, so it only
     * ever holds frames from the latest call.
     */
    public void detectBitmapFromVideo(int cntThumbnail, String videoFilePath) {
        Log.d(TAG, "detectBitmapFromVideo():" + videoFilePath);

        MediaMetadataRetriever mMMR = new MediaMetadataRetriever();
        mMMR.setDataSource(videoFilePath);

        //api time unit is microsecond
        String durationStr = mMMR.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The duration metadata is in milliseconds and getFrameAtTime expects microseconds, hence
        // the factor of 1000. Example: 12,000 ms becomes 12,000,000 µs, and six thumbnails give a
        // step of 2,000,000.
        long duration = Long.parseLong(durationStr) * 1000;
        long tempPoint = duration / cntThumbnail;
        long cntIdx = 0;
        otherThumbnailList.clear();
        String tempPath = GlobalContent.createTempPath();
        String tempFileMid = GlobalContent.genTempFileName("temp");
        // For that example the sample times are 0, 2 s, 4 s and so on up to 12 s, which is seven
        // candidates; the loop stops once the sixth frame is stored.
        for (long i = 0; i <= duration; i += tempPoint) {
            Bitmap bmFrame = mMMR.getFrameAtTime(i);
            // A missing frame is skipped without advancing cntIdx, so file numbers and list
            // positions stay contiguous.
            if (bmFrame == null) {
                Log.e(TAG, "bmFrame is null break:" + cntIdx);
                continue;
            }
            Log.d(TAG, "bmFrame:size==>" + bmFrame.getWidth() + ", " + bmFrame.getHeight());

            if (cntIdx > 5) {
                break;
            }

            String fileName = tempPath + "/" + tempFileMid + "_" + cntIdx + ".jpg";
            int writeResult = writeFileWithBitmapData(fileName, bmFrame);
            // A failed write stops extraction, and the list keeps only the frames written before
            // it. Radios past that point then match no file, which the Complete check catches.
            if (writeResult != 0) {
                runOnUiThread(() -> showToast(context.getString(R.string.not_enough_disk_storage)));
                Log.d(TAG, "Disk Storage not enouth");
                break;
            }
            // Added before the view update, so the list position equals cntIdx and the radio tag
            // with the same number.
            otherThumbnailList.add(fileName);

            Log.d(TAG, "Make thumb file:" + i + "=>" + fileName);
            // Each frame is posted to the view for its index through the UI thread. bmFrame is a
            // fresh local in every pass, so each runnable keeps its own bitmap.
            if (cntIdx == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivThumb1.setImageBitmap(bmFrame);
                    }
                });
            } else if (cntIdx == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivThumb2.setImageBitmap(bmFrame);
                    }
                });
            } else if (cntIdx == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivThumb3.setImageBitmap(bmFrame);
                    }
                });
            } else if (cntIdx == 3) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivThumb4.setImageBitmap(bmFrame);
                    }
                });
            } else if (cntIdx == 4) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivThumb5.setImageBitmap(bmFrame);
                    }
                });
            } else if (cntIdx == 5) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivThumb6.setImageBitmap(bmFrame);
                    }
                });
                // The sixth frame ends the loop here.
                break;
            }
            cntIdx++;
        }
        try {
            mMMR.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // @return 0 is success, -1 is fail

    public int writeFileWithBitmapData(String fileFullName, Bitmap bmData) {
        // Starts at -1, so an early return or any exception reports failure.
        int opResult = -1;

        if (fileFullName == null || fileFullName.trim().length() == 0 || bmData == null) {
            Log.d(TAG, "writeFileWithBitmapData() has null param check.!!");
            return opResult;
        }

        File tmpFile = null;
        OutputStream pOut = null;

        try {
            tmpFile = new File(fileFullName);
            // An existing file is reused, since FileOutputStream truncates it before writing.
            tmpFile.createNewFile();
            pOut = new FileOutputStream(tmpFile);
            // Always written as PNG, whatever the file's extension. PNG is lossless and ignores
            // the quality value.
            bmData.compress(Bitmap.CompressFormat.PNG, 100, pOut);
            opResult = 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally on both paths; a close error is only printed and
            // does not change the result.
            try {
                if (pOut != null) {
                    pOut.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return opResult;
    }


    /**
     * Maps the displayed category text back to its code id, ignoring case. If nothing matches, it
     * falls back to the first entry's id. If the categories did not load, the stored code is kept.
     */
    private String getCategoryCode() {
        String strCategory = ibCategory.getText().toString().toLowerCase();
        String codeValue = categoryCodeList.isEmpty() ? paramLibraryData.getLibCategoryCode() : categoryCodeList.get(0).getCodeId();

        for (ItemCommonCode itemCommonCode : categoryCodeList) {
            String commonCodeValue = itemCommonCode.getCodeValue().toLowerCase();
            if (commonCodeValue.equals(strCategory)) {
                codeValue = itemCommonCode.getCodeId();
                break;
            }
        }
        return codeValue;
    }

    /**
     * Reverse of getCategoryCode: an exact, case-sensitive id match, falling back to the first
     * entry's value. It needs a non-empty categoryCodeList, which requestGetCommonCode checks
     * before calling.
     */
    private String getCategoryValue(String categoryCode) {
        String codeValue = categoryCodeList.get(0).getCodeValue();

        for (ItemCommonCode itemCommonCode : categoryCodeList) {
            String commonCode = itemCommonCode.getCodeId();
            if (commonCode.equals(categoryCode)) {
                codeValue = itemCommonCode.getCodeValue();
                break;
            }
        }
        return codeValue;
    }


    private void showProgressCircle(String msg) {
        // Each call creates a new dialog and overwrites progressDialog, so dismissProgressCircle
        // can only reach the most recent one.
        progressDialog = new ProgressDialog(this);

        Window window = progressDialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressDialog.show();
    }

    private void dismissProgressCircle() {
        // Does nothing when no dialog was ever created, so callbacks can call it without checking.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    public void showToast(String msg) {
        // Creates and shows a dialog, so it has to run on the UI thread; that is why
        // detectBitmapFromVideo posts its toast through runOnUiThread.
        ToastDialog toastDialog = new ToastDialog(this, R.style.TransparentProgressDialog);
        toastDialog.setMessage(msg);
        toastDialog.show();
    }

}
