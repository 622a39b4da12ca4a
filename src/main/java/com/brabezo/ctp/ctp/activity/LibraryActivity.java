/*
 * Shows the user's media library as a list and lets them edit, delete, download or regroup
 * entries. requestLibraryInfo posts the last server stamp and the optional search date, then
 * getRemakeLibraryList folds rows that share class, journal and creation date into one entry that
 * carries all their files as images. A row's menu button records the row index, and each menu
 * action reads the entry at that index in remakeLibraryList. Deleting removes the stored files
 * with AsyncCTPDelete first, then the server record, then any local copy, and then reloads the
 * list. Group editing opens a full-screen popup, fetches the class's students and groups, and
 * sends one ADD or DEL per listed student.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;
import com.brabezo.ctp.async.AsyncCTPDelete;
import com.brabezo.ctp.async.AsyncCTPDownloader;
import com.brabezo.ctp.async.AsyncDownloadListener;
import com.brabezo.ctp.async.AsyncListener;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.ctp.adapter.LibraryListAdapter;
import com.brabezo.ctp.ctp.network.request.ReqDeleteLibrary;
import com.brabezo.ctp.ctp.network.request.ReqGetClassGroup;
import com.brabezo.ctp.ctp.network.request.ReqSaveClassGroup;
import com.brabezo.ctp.ctp.network.request.data.GroupMemberData;
import com.brabezo.ctp.ctp.network.request.data.ImageData;
import com.brabezo.ctp.databinding.ActivityLibraryBinding;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.dto.ResDeleteLibrary;
import com.brabezo.ctp.dto.ResGetClassGroup;
import com.brabezo.ctp.dto.ResGetLibrary;
import com.brabezo.ctp.dto.ResSaveClassGroup;
import com.brabezo.ctp.item.ItemBrand;
import com.brabezo.ctp.item.ItemClassStudentInfo;
import com.brabezo.ctp.item.ItemGroupInfo;
import com.brabezo.ctp.item.ItemGroupStudentInfo;
import com.brabezo.ctp.item.ItemLibrary;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens both to its own camera button and to the library adapter's per-row menu button.
 */
public class LibraryActivity extends AppCompatActivity implements View.OnClickListener, LibraryListAdapter.ListBtnClickListener {

    private static final String TAG = LibraryActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult; onActivityResult acts only on
     * REQUEST_FILTER.
     */
    private static final int REQUEST_UPLOAD = 10;
    private static final int REQUEST_FILTER = 11;

    private ActivityLibraryBinding binding;
    private Context context;

    private BroadcastReceiver broadcastReceiver;
    private List<ItemBrand> brandInfo;
    /**
     * Backing list for LibraryListAdapter, refilled in place with clear/addAll so the object
     * handed to the adapter in onCreate stays the one in use.
     */
    private ArrayList<ItemLibrary> libraryList = new ArrayList<ItemLibrary>();
    /**
     * Grouped entries from the last load; row positions from the adapter and currentIndex are used
     * as indexes into this list.
     */
    private ArrayList<ItemLibrary> remakeLibraryList = new ArrayList<ItemLibrary>();
    private LibraryListAdapter libraryListAdapter;
    private ProgressDialog progressDialog;

    /**
     * Row index from the most recent menu-button click, read later by the popup menu actions and
     * by both delete steps.
     */
    private int currentIndex = 0;

    PopupWindow popupWindow;
    private CheckableChoiceListViewAdapter editGroupAdapter;
    /**
     * True while the group-edit popup is open, so the back key closes the popup instead of leaving
     * the activity.
     */
    boolean isPopupWindowShowing = false;
    /**
     * Library entry whose group is being edited; displayGroupList and requestSaveClassGroup both
     * read it.
     */
    private ItemLibrary selectItemLibrary;

    /**
     * Students shown in the group popup, in display order; popupCheckedValue is kept parallel to
     * it, same size and same order.
     */
    private ArrayList<ItemClassStudentInfo> popupStudentList = new ArrayList<ItemClassStudentInfo>();
    /**
     * Checked state per popup row, toggled on tap and turned into ADD or DEL when saving.
     */
    private ArrayList<Boolean> popupCheckedValue = new ArrayList<>();
    /**
     * Groups and students from the last class-group response; displayGroupList builds the popup
     * rows from these two lists.
     */
    private ArrayList<ItemGroupInfo> allGroupInfo = new ArrayList<ItemGroupInfo>();
    private ArrayList<ItemClassStudentInfo> allStdInfo = new ArrayList<ItemClassStudentInfo>();

    /**
     * Sent as search_date; the empty string means no filter.
     */
    private String filterValue = "";


    // 업로드 페이지 갔다가 돌아오면 Broadcast 받아서 Library 화면 업데이트 플래그
    private boolean isLibraryUpdatRequest = false;

    /**
     * Sets up the list, registers the update receiver and starts the first load with no filter, so
     * the progress dialog appears right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_library);

        setSupportActionBar(binding.libraryToolbar);

        context = this;

        binding.btnCamera.setOnClickListener(this);

        libraryListAdapter = new LibraryListAdapter(this, libraryList, this);
        binding.rvLibraryList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvLibraryList.setAdapter(libraryListAdapter);

        binding.tvEmptyLibraryList.setVisibility(View.VISIBLE);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        initReceiver();

        // Filter, Request List update
        filterValue = "";
        requestLibraryInfo();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initReceiver, which runs in every onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The flag is cleared before the reload, so each received broadcast causes at most one
        // reload when the screen returns.
        if (isLibraryUpdatRequest) {
            isLibraryUpdatRequest = false;
            requestLibraryInfo();
        }

    }

    /**
     * The receiver only sets a flag; the reload itself waits for onPostResume, so it runs while
     * this screen is in front.
     */
    private void initReceiver() {

        // Library 갱신 Broadcast 수신자 만들기
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d(TAG, "onReceive:" + action);
                // Any other action delivered to this receiver is ignored.
                if (action.equals("com.brabezo.ctp.ctp.ACTION_LIBRARY_UPDAT_REQ")) {
                    isLibraryUpdatRequest = true;
                }
            }
        };

        // Library 갱신 Broadcast 수신자 등록하기
        IntentFilter intentFilter = new IntentFilter("com.brabezo.ctp.ctp.ACTION_LIBRARY_UPDAT_REQ");
        registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    public void onBackPressed() {
        if (isPopupWindowShowing) {
            popupWindow.dismiss();
            isPopupWindowShowing = false;
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult:" + requestCode + ", " + resultCode);

        // A cancelled child activity leaves the list and the filter as they were.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                // Nothing to do here; a finished upload refreshes the list through the broadcast
                // flag instead.
                case REQUEST_UPLOAD:
                    break;
                case REQUEST_FILTER:
                    // data is read only for a filter result with RESULT_OK. Turning the filter off
                    // there clears the search date and reloads everything.
                    Boolean isFilterApply = data.getBooleanExtra("FILTER_APPLY", false);
                    if (isFilterApply ) {
                        filterValue = data.getStringExtra("FILTER_DATA");
                    } else {
                        filterValue = "";
                    }
                    Log.d(TAG, "FILTER value:" + filterValue);
                    requestLibraryInfo();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the library for the current filter and replaces the displayed rows. It runs at start,
     * after a filter change, after an update broadcast, after a delete and after a group save.
     */
    private void requestLibraryInfo() {

        showProgressCircle("Library loging");

        Log.i("sdj", "> requestLibraryInfo()");
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        BrabezoREST brabezo = ClientREST.getClient().create(BrabezoREST.class);

        // The body is built by string concatenation, for example stamp "X" and filter "" give
        // {"stamp":"X", "search_date":""}; the string is then parsed into a JsonObject for the
        // call.
        String reqeustBodyJson = "{\"stamp\":\"" + App.lastServerTime + "\", \"search_date\":\"" + filterValue + "\"}";
        JsonObject jsonObject = new JsonParser().parse(reqeustBodyJson).getAsJsonObject();
        Log.d("sdj", "reqLibraryInfo : " + reqeustBodyJson);
        // Every request in this screen sends the stored token and the same audience constant.
        Call<ResGetLibrary> res = brabezo.getLibrary(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, jsonObject);
        res.enqueue(new Callback<ResGetLibrary>() {
            @Override
            public void onResponse(Call<ResGetLibrary> call, Response<ResGetLibrary> response) {
                dismissProgressCircle();
                ResGetLibrary resBody = response.body();
                if (resBody != null) {
                    // The result text is compared case-insensitively, so "ok" also counts as
                    // success.
                    if (resBody.result.toUpperCase().equals("OK")) {
                        // Other screens read App.curLibraryData. requestGetClassGroup takes its
                        // stamp from it, so group editing needs a successful load first.
                        App.lastServerTime = resBody.data.getServerTime();
                        App.curLibraryData = resBody.data;

                        brandInfo = resBody.data.getBrandInfo();
                        // An empty server list shows the empty label and leaves the previous rows
                        // in libraryList untouched.
                        if (resBody.data.getLibInfo().size() == 0) {
                            binding.tvEmptyLibraryList.setVisibility(View.VISIBLE);
                            binding.rvLibraryList.setVisibility(View.GONE);
                        } else {
                            binding.tvEmptyLibraryList.setVisibility(View.GONE);
                            binding.rvLibraryList.setVisibility(View.VISIBLE);
                            libraryList.clear();
                            libraryList.addAll(resBody.data.getLibInfo());

                                // REMAKE START
                                remakeLibraryList.clear();
                                // Grouping drops rows without a file URL, so a non-empty response
                                // can still end up with no entries.
                                remakeLibraryList = (ArrayList<ItemLibrary>) getRemakeLibraryList(libraryList);
                                // When every row was dropped, only the empty label is shown and
                                // the adapter is not notified.
                                if (remakeLibraryList.size() == 0) {
                                    binding.tvEmptyLibraryList.setVisibility(View.VISIBLE);
                                    binding.rvLibraryList.setVisibility(View.GONE);
                                    Log.d(TAG, "Remake filtered size is Empty!!");
                                } else {
                                    // The adapter's list now holds exactly the grouped entries, so
                                    // adapter positions line up with remakeLibraryList.
                                    libraryList.clear();
                                    libraryList.addAll(remakeLibraryList);
                                    libraryListAdapter.notifyDataSetChanged();
                                }
                                // REMAKE END

                        }
                    } else {
                        // A non-OK result is both reported to Crashlytics and shown to the user
                        // with the server message.
                        FirebaseCrashlytics.getInstance().recordException(new Throwable(getString(R.string.get_info_failed) + " : " + resBody.msg));
                        showToast(getString(R.string.get_info_failed) + " : " + resBody.msg);
                    }
                } else {
                    // An empty body is only recorded; the user sees no message.
                    FirebaseCrashlytics.getInstance().recordException(new Throwable("resBody is null / " + response.message()));
                }
            }

            @Override
            public void onFailure(Call<ResGetLibrary> call, Throwable t) {
                // Network or parsing failure: the progress dialog is closed and a generic failure
                // toast is shown.
                dismissProgressCircle();
                FirebaseCrashlytics.getInstance().log(t.getMessage());
                FirebaseCrashlytics.getInstance().recordException(t);
                showToast(getString(R.string.get_info_failed));
            }
        });
    }

    // 같은 수업/일지/생성일의 항목을 하나로 묶고 파일을 이미지 목록에 추가
    private List<ItemLibrary> getRemakeLibraryList(List<ItemLibrary> inList) {
        // Works in input order with a linear search over what has been collected so far. Example:
        // A and B share class 1, journal 2 and the same date, C has journal 3; the result is [A
        // holding A's and B's files, C holding its own]. The first matching row becomes the kept
        // entry, and the list objects of the input items are changed in place.
        List<ItemLibrary> remakeList = new ArrayList<>();
        for (ItemLibrary item : inList) {

            // Rows with a null or empty file URL never reach the result.
            if(item.getLibFileURL()==null || item.getLibFileURL().isEmpty()) {
                Log.d(TAG, "Remake list continue because file is empty!!");
                continue;
            }

            boolean isInRemakeList = false;

            //Check
            for (int i = 0; i < remakeList.size(); i++) {
                ItemLibrary c1 = remakeList.get(i);

                // A row joins an earlier entry only when class id, journal id and creation date
                // text all match.
                if (item.getClsId() == c1.getClsId() && item.getCjrnId() == c1.getCjrnId() &&
                        item.getLibCreateDate().equals(c1.getLibCreateDate())
                ) {

                    List<ImageData> imageDataList = c1.getImageDataList();
                    // The file URL and thumbnail URL are stored together in one ImageData.
                    ImageData data = new ImageData(item.getLibFileURL(), 1024, item.getLibThumbnailURL(), 0);
                    imageDataList.add(data);
                    c1.setImageDataList(imageDataList);

                    remakeList.set(i, c1);

                    isInRemakeList = true;
                    break;
                }
            }

            // The first row of each group gets its own file added to its image list, so a one-file
            // entry still has one ImageData.
            if (!isInRemakeList) {
                List<ImageData> imageDataList = item.getImageDataList();
                ImageData data = new ImageData(item.getLibFileURL(), 1024, item.getLibThumbnailURL(), 0);
                imageDataList.add(data);
                item.setImageDataList(imageDataList);

                remakeList.add(item);
            }
        }
        return remakeList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cpt_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both toolbar actions open a child screen for a result; onActivityResult handles what
        // comes back.
        switch (item.getItemId()) {
            case R.id.drawer_toolbar_menu_upload:
                Intent uploadIntent = new Intent(this, UploadStep1Activity.class);
                startActivityForResult(uploadIntent, REQUEST_UPLOAD);
                return true;
            case R.id.drawer_toolbar_menu_search:
                Intent filterIntent = new Intent(this, LibraryFilterActivity.class);
                startActivityForResult(filterIntent, REQUEST_FILTER);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void requestDeleteLibrary() {

        // Uses the row chosen by the last menu click; this runs after the stored files were
        // already removed by AsyncCTPDelete.
        ItemLibrary itemLibrary = remakeLibraryList.get(currentIndex);

        ReqDeleteLibrary reqDeleteLibrary = new ReqDeleteLibrary(itemLibrary);
        JsonObject jsonObject = reqDeleteLibrary.makeJsonObject();

        BrabezoREST brabezo = ClientREST.getClient().create(BrabezoREST.class);
        Call<ResDeleteLibrary> res = brabezo.deleteLibrary(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, jsonObject);
        res.enqueue(new Callback<ResDeleteLibrary>() {
            @Override
            public void onResponse(Call<ResDeleteLibrary> call, Response<ResDeleteLibrary> response) {
                // Closes the dialog opened by doDeleteLibrary if it is still up; the async
                // listener normally closed it already.
                dismissProgressCircle();
                ResDeleteLibrary resBody = response.body();
                if (resBody != null) {
                    if (resBody.result.toUpperCase().equals("OK")) {
                        // The local copy is removed only after the server confirms the delete.
                        deleteLocalFile(itemLibrary.getLibFileURL());
                        App.lastServerTime = resBody.data.getServerTime();
                        Log.i(TAG, "> request Delete Library : " + getString(R.string.delete_success) + " : " + resBody.msg);
                        // Reloading rebuilds remakeLibraryList, so currentIndex no longer refers
                        // to the deleted row.
                        requestLibraryInfo();
                    } else {
                        showToast(getString(R.string.delete_failed) + " : " + resBody.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResDeleteLibrary> call, Throwable t) {
                showToast(getString(R.string.delete_failed));
                Log.e(TAG, "> requestSaveClassGropImages : " + getString(R.string.delete_failed));
            }
        });
    }

    private void deleteLocalFile(String fileURL) {
        // Takes the text after the last slash, for example "a/b/clip.mp4" gives "clip.mp4".
        String strFileName = fileURL.split("/")[fileURL.split("/").length -1];
        // Looks for a file with that name in the CTP folder under DCIM on external storage; if
        // none exists nothing happens.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ Environment.DIRECTORY_DCIM + "/" + "CTP", strFileName);
        if (file.exists() == true) {
            file.delete();
        }
    }

    @Override
    public void onListBtnClick(View view, int currentIndex) {
        // Stored before the menu is shown, because the menu's click handler reads the index from
        // this field.
        this.currentIndex = currentIndex;
        showListItemPopupMenu(view, currentIndex);
    }

    /**
     * Which actions appear depends on the entry type and on the editable flag; everything else
     * comes from the menu resource.
     */
    public void showListItemPopupMenu(View view, int position) {

        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Read at click time from currentIndex, which onListBtnClick set to the same
                // position this menu was opened for.
                ItemLibrary itemLibrary = remakeLibraryList.get(currentIndex);

                switch (item.getItemId()) {

                    case R.id.action_edit_file_info :
                        Log.d(TAG, "action_edit_file_info");
                        Intent intent = new Intent(LibraryActivity.this, EditFileInfoActivity.class);
                        intent.putExtra("com.brabezo.ctp.ctp.EXTRA_FILE_INFO_LIBRARY_DATA", itemLibrary);
                        startActivity(intent);
                        break;
                    case R.id.action_menu_edit:
                        Intent storyIntent = new Intent(LibraryActivity.this, ClassStoryActivity.class);
                        storyIntent.putExtra("com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_LIBRARY_DATA", itemLibrary);
                        startActivity(storyIntent);
                        break;
                    case R.id.action_menu_delete:
                        Log.d(TAG, "action_menu_delete");
                        showDeleteComfirmDialog();
                        break;
                    case R.id.action_menu_download:
                        Log.d(TAG, "action_menu_download");
                        // Download only runs for video entries; for other types this action does
                        // nothing.
                        if (itemLibrary.getLibType().toLowerCase().equals("video")) {
                            showToast(getString(R.string.library_download_started));
                            new AsyncCTPDownloader(context, "mov", itemLibrary.getLibFileURL(), asyncDownloadListener).execute();
                        }
                        break;

                    case R.id.action_menu_edit_group :
                        Log.d(TAG, "action_menu_edit_group");
                        showEditGroup(position);
                        break;

                }
                return true;
            }
        });

        popup.inflate(R.menu.menu_main);

        // The entry is looked up by the position passed in, before the menu is shown.
        ItemLibrary itemLibrary = remakeLibraryList.get(position);

        // Image entries add the class-story edit action; video entries add download, file info and
        // group edit.
        if (itemLibrary.getLibType().toLowerCase().equals("image")) {
            popup.getMenu().findItem(R.id.action_menu_edit).setVisible(true);
        } else if (itemLibrary.getLibType().toLowerCase().equals("video")) {
            popup.getMenu().findItem(R.id.action_menu_download).setVisible(true);
            popup.getMenu().findItem(R.id.action_edit_file_info).setVisible(true);
            popup.getMenu().findItem(R.id.action_menu_edit_group).setVisible(true);
        }

        // 편집 권한이 없는 경우는 삭제/편집 메뉴 숨기기
        String isEditable = itemLibrary.getIsEditable();
        // Anything but "y" in any letter case, or null, hides delete and the three edit actions;
        // download stays for video.
        if (isEditable == null || !isEditable.toLowerCase().equals("y")) {
            popup.getMenu().findItem(R.id.action_menu_delete).setVisible(false);
            popup.getMenu().findItem(R.id.action_menu_edit).setVisible(false);
            popup.getMenu().findItem(R.id.action_edit_file_info).setVisible(false);
            popup.getMenu().findItem(R.id.action_menu_edit_group).setVisible(false);
        }
        popup.show();
    }

    /**
     * Asks for confirmation first; only the Yes button starts the delete, and tapping outside
     * cannot dismiss the dialog.
     */
    private void showDeleteComfirmDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.library_delete_dialog_msg));
        dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                try {
                    // An exception while starting the delete is printed and the dialog simply
                    // closes.
                    doDeleteLibrary();
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        dialog.setNegativeButton(R.string.no, null);
        AlertDialog alertDialog = dialog.create();
        alertDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));
        alertDialog.show();
    }

    /**
     * First step of a delete: removes the stored files, and asyncListener starts the server delete
     * once that succeeds.
     */
    private void doDeleteLibrary() throws Exception {
        showProgressCircle(getString(R.string.class_story_upload_processing));

        ItemLibrary itemLibrary = remakeLibraryList.get(currentIndex);

        // Image entries send every file and thumbnail pair from their grouped image list, for
        // example two images give four paths.
        if (itemLibrary.getLibType().toLowerCase().equals("image")) {
            List<String> dataList = new ArrayList<>();
            for (ImageData imageData : itemLibrary.getImageDataList()) {
                dataList.add(imageData.getFile());
                dataList.add(imageData.getThumbnail());
            }
            // The type tag "img" or "mov" passed to AsyncCTPDelete follows the entry type.
            new AsyncCTPDelete(dataList, "img", asyncListener).execute();
        } else {
            List<String> dataList = new ArrayList<>();
            dataList.add(itemLibrary.getLibFileURL());
            dataList.add(itemLibrary.getLibThumbnailURL());
            // Non-image entries send only the entry's own file and thumbnail.
            new AsyncCTPDelete(dataList, "mov", asyncListener).execute();
        }

    }

    /**
     * Receives the end of AsyncCTPDelete; only the one-argument boolean callback and the HTTP
     * failure callback do anything here.
     */
    private AsyncListener asyncListener = new AsyncListener() {
        @Override
        public void onAsyncRunningEnd(int uploadType, Boolean isSucc, String msg, ItemTest item) {}
        @Override
        public void onAsyncRunningEnd(boolean isSucc, ArrayList<String> msgList) {}
        @Override
        public void onAsyncRunningEnd(boolean isSucc) {
            // The progress dialog closes either way, and the server delete runs only when file
            // removal succeeded.
            Log.i(TAG, "> onAsyncRunningEnd : " + isSucc + "#");
            dismissProgressCircle();
            if (isSucc) {
                // Request Delete
                requestDeleteLibrary();
            }
        }
        @Override
        public void onAsyncHttpFailed(String e) {
            // File removal failed: the dialog closes and the entry stays on the server and in the
            // list.
            Log.e(TAG, "onAsyncHttpFailed error :" + e);
            dismissProgressCircle();
        }
    };

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_camera:
                goFaceDetectActivity();
                break;
        }
    }

    private void goFaceDetectActivity() {
        startActivity(new Intent(this, FaceDetectActivity.class));
    }

    /**
     * Creates a new dialog on each call and keeps only the latest in progressDialog; the title
     * text is not shown.
     */
    private void showProgressCircle(String title) {
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }
    }

    private void dismissProgressCircle() {
        // Skips dismissing while the activity is finishing, and does nothing when no dialog is
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) progressDialog.dismiss();
        }
    }

    /**
     * Shows the message in the app's ToastDialog rather than a system toast, and only while the
     * activity is not finishing.
     */
    public void showToast(String message) {
        if (!isFinishing()) {
            ToastDialog toastDialog = new ToastDialog(this, R.style.TransparentProgressDialog);
            toastDialog.setMessage(message);
            toastDialog.show();
        }
    }

    /**
     * Receives the end of AsyncCTPDownloader; a finished file is passed to the media scanner so it
     * shows up in the gallery.
     */
    private AsyncDownloadListener asyncDownloadListener = new AsyncDownloadListener() {
        @Override
        public void onAsyncRunningEnd(int uploadType, Boolean isSucc, String msg, ItemTest item) {}
        @Override
        public void onAsyncRunningEnd(boolean isSucc, ArrayList<String> msgList) {}
        @Override
        public void onAsyncRunningEnd(String filePath) {
            Log.i(TAG, "> onAsyncRunningEnd : " + filePath + "#");
            dismissProgressCircle();
            // The scan request is a broadcast with the downloaded file's path as a file URI.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(new File(filePath)));
            context.sendBroadcast(scanIntent);
        }
        @Override
        public void onAsyncFailed(String e) {
            Log.e(TAG, "onAsyncHttpFailed error :" + e);
            dismissProgressCircle();
        }
    };

    /**
     * Opens the full-screen group editor for the row at position; the student rows are filled in
     * later, when requestGetClassGroup gets its answer.
     */
    private void showEditGroup(int position) {
        selectItemLibrary = remakeLibraryList.get(position);
        // Entries with an empty group name open no popup.
        if (selectItemLibrary.getGroupName().isEmpty()) {
            Log.d(TAG, "Gropu Name Error");
            return;
        }

        View view = getLayoutInflater().inflate(R.layout.dialog_edit_group_info, null, false);

        // The popup fills the screen and is shown centred, with its own cancel and save buttons.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        //팝업창 닫힐때 리스너
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Keeps isPopupWindowShowing correct whichever way the popup closes.
            @Override
            public void onDismiss() {  // 팝업창 바깥 쪽을 touch or back key pressed
                isPopupWindowShowing = false;
            }
        });

        // Set before the popup is shown so a back press from then on closes the popup.
        isPopupWindowShowing = true;

        TextView cancelButton =  view.findViewById(R.id.tv_edit_group_cancel);
        cancelButton.setOnClickListener(popupWindowOnClickListener);

        TextView saveButton =  view.findViewById(R.id.tv_edit_group_save);
        saveButton.setOnClickListener(popupWindowOnClickListener);

        TextView tvGroupName =  view.findViewById(R.id.tv_group_name);
        tvGroupName.setText(selectItemLibrary.getGroupName());

        editGroupAdapter = new CheckableChoiceListViewAdapter();
        ListView listview =  view.findViewById(R.id.lv_students_list);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id)
            {
                // Tapping a row flips the same index in popupCheckedValue, which save later reads.
                Boolean curChecked = popupCheckedValue.get(position);
                popupCheckedValue.set(position, !curChecked);
            }
        });

        // Assign adapter to ListView
        listview.setAdapter(editGroupAdapter);

        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Needs App.curLibraryData from an earlier successful load; the reply fills allStdInfo and
        // allGroupInfo and then builds the rows.
        requestGetClassGroup(selectItemLibrary.getClsId(), selectItemLibrary.getCjrnId());

    }

    /**
     * Plain message box with a single Yes button that only closes it.
     */
    private void showAlertDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));
        alertDialog.show();
    }

    /**
     * Handles the popup's cancel and save buttons.
     */
    private View.OnClickListener popupWindowOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_edit_group_cancel :
                    popupWindow.dismiss();
                    isPopupWindowShowing = false;
                    break;

                case R.id.tv_edit_group_save :
                    // With students listed, at least one must be checked; with none listed, save
                    // just closes the popup.
                    if (popupStudentList.size() > 0) {
                        boolean isSelect = false;
                        for (int i = 0; i < popupCheckedValue.size(); i++) {
                            if (popupCheckedValue.get(i)) {
                                isSelect = true;
                                break;
                            }
                        }

                        // Nothing checked: the alert is shown, the popup stays open and no request
                        // is sent.
                        if (!isSelect) {
                            String message = context.getString(R.string.upload_group_please_select_least_one_member);
                            showAlertDialog(message);
                            break;
                        } else {
                            requestSaveClassGroup();
                        }
                    } else {
                        popupWindow.dismiss();
                        isPopupWindowShowing = false;
                    }
                    break;
            }
        }
    };

    /**
     * Sends one entry per listed student, so unchecked students are sent as removals, not left
     * out.
     */
    private void requestSaveClassGroup() {
        ItemLibrary itemLibrary = selectItemLibrary;
        // The id sent with the request comes from getCjamviId of the selected entry.
        int librayId = itemLibrary.getCjamviId();
        ArrayList<GroupMemberData> groups = new ArrayList<GroupMemberData>();
        for (int i = 0; i < popupStudentList.size(); i++) {
            // Example: students 1 checked and 3 unchecked give [1 ADD, 3 DEL].
            GroupMemberData grp = new GroupMemberData(popupStudentList.get(i).getStdId(), popupCheckedValue.get(i) ? "ADD" : "DEL");
            groups.add(grp);
        }
        ReqSaveClassGroup reqSaveClassGroup = new ReqSaveClassGroup(itemLibrary, librayId, groups);
        JsonObject jsonObject = reqSaveClassGroup.makeJsonObject();

        BrabezoREST brabezo = ClientREST.getClient().create(BrabezoREST.class);
        Call<ResSaveClassGroup> res = brabezo.saveClassGroup(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, jsonObject);
        res.enqueue(new Callback<ResSaveClassGroup>() {
            @Override
            public void onResponse(Call<ResSaveClassGroup> call, Response<ResSaveClassGroup> response) {
                dismissProgressCircle();
                ResSaveClassGroup resBody = response.body();
                if (resBody != null) {

                    // Only on success does the popup close and the list reload; on failure it
                    // stays open with a toast.
                    if (resBody.result.toUpperCase().equals("OK")) {
                        App.lastServerTime = resBody.data.getServerTime();

                        popupWindow.dismiss();
                        isPopupWindowShowing = false;

                        requestLibraryInfo();

                    } else {
                        showToast("Failed\n"+resBody.msg);
                    }
                }else {
                    showToast("Failed");
                }

            }

            @Override
            public void onFailure(Call<ResSaveClassGroup> call, Throwable t) {
                showToast(getString(R.string.class_story_upload_fail));
            }
        });
    }

    /**
     * Dp를 pixel로 변환하는 method
     * @param dp
     * @return
     */
    private int getDpToPixel(int dp){
        float d = LibraryActivity.this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest, for example 66 dp at density 2.0 gives
        // 132.5 and then 132 pixels.
        return (int)(dp * d + 0.5f) ;
    }

    // 학생/그룹 정보 가져오기
    private void requestGetClassGroup(int clsId, int cjrnId) {
        // Takes the stamp from the last loaded library data, not from App.lastServerTime.
        String stamp = App.curLibraryData.getServerTime();
        String userType = App.curLibraryData.getUserType();
        ReqGetClassGroup reqGetClassGroup = new ReqGetClassGroup(stamp, clsId, cjrnId);
        JsonObject jsonObject = reqGetClassGroup.makeJsonObject();

        BrabezoREST brabezo = ClientREST.getClient().create(BrabezoREST.class);
        Call<ResGetClassGroup> res = brabezo.getClassGroup(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, jsonObject);
        res.enqueue(new Callback<ResGetClassGroup>() {
            @Override
            public void onResponse(Call<ResGetClassGroup> call, Response<ResGetClassGroup> response) {
                dismissProgressCircle();
                ResGetClassGroup resBody = response.body();
                if (resBody != null) {
                    // A non-OK result, an empty body or a failure leaves the popup without rows.
                    if (resBody.result.toUpperCase().equals("OK")) {
                        App.lastServerTime = resBody.data.getSrvTime();

                        allStdInfo.clear();
                        allGroupInfo.clear();
                        allStdInfo.addAll(resBody.data.getClsStdInfo());
                        allGroupInfo.addAll(resBody.data.getGroupInfo());

                        // Only called after both lists were replaced, so the rows always match
                        // this reply.
                        displayGroupList();

                    }
                }

            }

            // A failure here is ignored; the popup stays open and empty.
            @Override
            public void onFailure(Call<ResGetClassGroup> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the popup rows. Lists every class student who is not in some other group, and checks
     * those already in the selected group. Example: group 3 has student 1 and group 5 has student
     * 2; with group "Group 3" student 1 is listed checked, student 2 is not listed and student 3
     * is listed unchecked.
     */
    public void displayGroupList() {
        // The group name is matched to group ids by removing spaces and lower-casing, for example
        // "Group 3" gives "group3".
        String selectGroupKey = selectItemLibrary.getGroupName().replace(" ", "").trim().toLowerCase();

        popupStudentList.clear();
        popupCheckedValue.clear();

        selectItemLibrary.getGroupMember();
        // The two output lists are appended together for each student, which keeps them parallel.
        for ( ItemClassStudentInfo student : allStdInfo) {
            int stdId = student.getStdId();
            ArrayList<ItemGroupStudentInfo> curStudentArray = new ArrayList<ItemGroupStudentInfo>();

            boolean bCheck = false;
            boolean bExist = false;
            // Groups are scanned in server order; the scan stops at the first other group that
            // contains the student.
            for ( ItemGroupInfo itemGroupInfo : allGroupInfo) {
                String tempGroupKey = "group"+itemGroupInfo.getGroupId();
                Log.d(TAG, "itemGroupInfo of AllGroup=>"+itemGroupInfo.getGroupId());
                Log.d(TAG, "tempGrpupKey:"+tempGroupKey+", selectGroupKey: "+selectGroupKey);
                // The matching group's members are copied, and later used to decide whether the
                // student starts checked.
                if ( tempGroupKey.equals(selectGroupKey) ) {

                    curStudentArray.clear();
                    curStudentArray.addAll(itemGroupInfo.getGroupStdInfo());
                    Log.d(TAG, "itemGroupInfo.getGroupId().intValue() == groupIndex continue=>"+itemGroupInfo.getGroupId());
                } else {
                    Log.d(TAG, "Chek start stdid=>"+stdId);
                    for ( ItemGroupStudentInfo itemStudent : itemGroupInfo.getGroupStdInfo()) {
                        if (itemStudent.getStdId() == stdId ) {
                            bExist = true;
                            Log.d(TAG, "itemGroupInfo..exist stdid=>"+itemGroupInfo.getGroupId()+":"+stdId);
                            break;
                        }
                    }

                    // Once the student is found in another group, the remaining groups are not
                    // checked.
                    if ( bExist )
                        break;
                }
            }

            // Only students who belong to no other group are listed.
            if (!bExist) {

                for ( int index =0; index < curStudentArray.size(); index++) {
                    if ( curStudentArray.get(index).getStdId() == stdId ) {
                        bCheck = true;
                        break;
                    }
                }

                Log.d(TAG, "popupStudentList..add stdid=>"+student.getName()+":"+student.getStdId());
                // Checked value and student are added at the same index.
                popupCheckedValue.add(bCheck);
                popupStudentList.add(student);

            }
        }

        Log.d(TAG, "ShowEditGroup : List size:"+popupStudentList.size());
        Log.d(TAG, "ShowEditGroup : popupCheckedValue List size:"+popupCheckedValue.size());
        // Gives the adapter its own copy of the rows before redrawing.
        editGroupAdapter.addAllItem(popupStudentList);
        editGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Row adapter for the group popup; it keeps its own copy of the students and takes checked
     * states from the activity's popupCheckedValue by position.
     */
    public class CheckableChoiceListViewAdapter extends BaseAdapter
    {
        // Adapter에 추가된 데이터를 저장하기 위한 ArrayList
        private ArrayList<ItemClassStudentInfo> listViewItemList = new ArrayList<ItemClassStudentInfo>();

        // Adapter의 생성자
        public CheckableChoiceListViewAdapter() {

        }

        // Adapter에 사용되는 데이터의 개수를 리턴. : 필수 구현
        @Override
        public int getCount() {
            // Row count is the size of the copy made by addAllItem, which matches
            // popupCheckedValue after displayGroupList.
            return listViewItemList.size() ;
        }

        // position에 위치한 데이터를 화면에 출력하는데 사용될 View를 리턴. : 필수 구현
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Reuses convertView when given and otherwise inflates a new row.
            final Context context = parent.getContext();

            // "listview_item" Layout을 inflate하여 convertView 참조 획득.
            if (convertView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_checkbox_list, parent, false);
            }

            final ImageView iconImageView = convertView.findViewById(R.id.imageView1) ;
            iconImageView.setClipToOutline(true);
            final TextView titleTextView = convertView.findViewById(R.id.textView1) ;

            final ItemClassStudentInfo listViewItem = listViewItemList.get(position);

            // The check mark comes from the parallel list; the size check skips it while that list
            // is still empty.
            if ( popupCheckedValue.size() > 0 ) {
                Boolean checked = popupCheckedValue.get(position);
                ((ListView) parent).setItemChecked(position, checked);
            }

            Glide.with(context)
                    .load(listViewItem.getStdPhoto())
                    .into(iconImageView);
            titleTextView.setText(listViewItem.getName());

            // Every row is forced to 66 dp high after being filled.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = getDpToPixel(66);
            convertView.setLayoutParams(layoutParams);

            return convertView;
        }

        // 지정한 위치(position)에 있는 데이터 리턴 : 필수 구현
        @Override
        public Object getItem(int position)
        {
            return listViewItemList.get(position) ;
        }

        public void addItem(Drawable icon, String title)
        {
        }

        /**
         * Replaces the contents instead of appending, so rebuilding the rows never duplicates
         * students.
         */
        public void addAllItem(ArrayList<ItemClassStudentInfo> items)
        {
            listViewItemList.clear();
            listViewItemList.addAll(items);

        }

        /**
         * Row ids are simply positions, so they change when the list is rebuilt.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }


}
