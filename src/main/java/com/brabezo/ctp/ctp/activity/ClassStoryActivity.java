/*
 * Displays one class story passed in as a serialized ItemLibrary extra: its title, creation date,
 * explanation and a list of its image files. Edit and delete appear only when the item's editable
 * flag is "y" in either case. Editing opens EditClassStoryActivity, and this screen finishes when
 * that returns RESULT_OK. Deleting runs in two stages: after confirmation, AsyncCTPDelete is given
 * every image's file and thumbnail paths, and only when asyncListener reports success does
 * requestDeleteLibrary send the REST delete. On an OK reply it broadcasts a library update and
 * returns to LibraryActivity.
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
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabezo.ctp.R;
import com.brabezo.ctp.async.AsyncCTPDelete;
import com.brabezo.ctp.async.AsyncListener;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.core.Const;
import com.brabezo.ctp.ctp.adapter.ClassStoryListAdapter;
import com.brabezo.ctp.ctp.network.request.ReqDeleteLibrary;
import com.brabezo.ctp.ctp.network.request.data.ImageData;
import com.brabezo.ctp.databinding.ActivityClassStoryBinding;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.dto.ResDeleteLibrary;
import com.brabezo.ctp.item.ItemLibrary;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.network.BrabezoREST;
import com.brabezo.ctp.network.ClientREST;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClassStoryActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ClassStoryActivity.class.getSimpleName();

    private ActivityClassStoryBinding binding;

    /**
     * Holds only the file value of each ImageData, filled once in onCreate and handed to the
     * adapter.
     */
    private ArrayList<String> classStoryList = new ArrayList<>();
    private ClassStoryListAdapter classStoryListAdapter;

    private ItemLibrary libraryData;

    private ProgressDialog progressDialog;

    private Context context;

    private final static int REQUEST_EDIT_CLASS_STORY = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The same extra key is used when forwarding libraryData to EditClassStoryActivity.
        libraryData = (ItemLibrary) intent.getSerializableExtra("com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_LIBRARY_DATA");


        binding = DataBindingUtil.setContentView(this, R.layout.activity_class_story);

        binding.btnBack.setOnClickListener(this);
        binding.tvEditClassStory.setOnClickListener(this);
        binding.tvDeleteClassStory.setOnClickListener(this);

        for (ImageData data : libraryData.getImageDataList()) {
            classStoryList.add(data.getFile());
        }
        classStoryListAdapter = new ClassStoryListAdapter(ClassStoryActivity.this, classStoryList);

        binding.tvTitleFeed.setText(libraryData.getLibTitle());
        binding.tvUpdateTime.setText(libraryData.getLibCreateDate());
        binding.tvComment.setText(libraryData.getLibExplain());

        binding.rvImageList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvImageList.setAdapter(classStoryListAdapter);
        classStoryListAdapter.notifyDataSetChanged();

        // scroll bar를 맨 위로 올림
        binding.svContents.post(new Runnable() {
            @Override
            public void run() {
                binding.svContents.fullScroll(View.FOCUS_UP);
            }
        });

        String editable = libraryData.getIsEditable();
        // Case-insensitive check: "Y" or "y" keeps both actions; null or any other value hides
        // both.
        if (editable == null || !editable.toLowerCase().equals("y")) {
            binding.tvEditClassStory.setVisibility(View.GONE);
            binding.tvDeleteClassStory.setVisibility(View.GONE);
        }

        // context is assigned last but is only read later, when the delete dialog opens or the
        // network reply arrives.
        context = this;

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back :
                finish();
                break;
            case R.id.tv_edit_class_story :
                Intent intent = new Intent(getBaseContext(), EditClassStoryActivity.class);
                intent.putExtra("com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_LIBRARY_DATA", libraryData);
                startActivityForResult(intent, REQUEST_EDIT_CLASS_STORY);
                break;
            case R.id.tv_delete_class_story :

                showDeleteComfirmDialog();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult:" + requestCode + ", " + resultCode);

        // A successful edit closes this screen instead of refreshing it, because the data shown
        // came from the launch intent.
        if (requestCode == REQUEST_EDIT_CLASS_STORY && resultCode == RESULT_OK) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only notifies the adapter; classStoryList is not reloaded here.
        classStoryListAdapter.notifyDataSetChanged();
    }

    private void showDeleteComfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the dialog closes only through Yes or No; exceptions from
        // doDeleteLibrary are printed and otherwise ignored.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.library_delete_dialog_msg));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    doDeleteLibrary();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton(R.string.no, null);
        AlertDialog classStoryDetailDeleteDialog = builder.create();
        classStoryDetailDeleteDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.box_white_round));
        classStoryDetailDeleteDialog.show();
    }

    private void doDeleteLibrary() throws Exception {
        showProgressCircle(getString(R.string.class_story_upload_processing));
        // Two entries per image, file then thumbnail, so three images give six paths.
        List<String> deleteFilePaths = new ArrayList<>();
        for (ImageData data : libraryData.getImageDataList()) {
            deleteFilePaths.add(data.getFile());
            deleteFilePaths.add(data.getThumbnail());
        }
        // Runs asynchronously; the outcome arrives in asyncListener, which decides whether the
        // server record is deleted.
        new AsyncCTPDelete(deleteFilePaths, "img", asyncListener).execute();
    }

    private void requestDeleteLibrary() {
        ReqDeleteLibrary reqDeleteLibrary = new ReqDeleteLibrary(libraryData);
        JsonObject jsonElement = reqDeleteLibrary.makeJsonObject();
        BrabezoREST restService = ClientREST.getClient().create(BrabezoREST.class);
        // The request sends the last stored token and the fixed audience constant, with a body
        // built from libraryData by ReqDeleteLibrary.makeJsonObject.
        Call<ResDeleteLibrary> deleteLibraryCall = restService.deleteLibrary(Config.getInstance(this).getLastToken(), Const.JWT_X_AUDIENCE, jsonElement);
        deleteLibraryCall.enqueue(new Callback<ResDeleteLibrary>() {
            @Override
            public void onResponse(Call<ResDeleteLibrary> call, Response<ResDeleteLibrary> response) {
                dismissProgressCircle();

                ResDeleteLibrary resDeleteLibrary = response.body();
                // A null body, as Retrofit returns for a non-successful response, shows a generic
                // failure and logs the HTTP code; a body whose result is not "OK" in any case
                // shows the server's msg.
                if (resDeleteLibrary != null) {
                    if (resDeleteLibrary.result.toUpperCase().equals("OK")) {
                        // The reply's server time is stored in App.lastServerTime before the
                        // update broadcast goes out.
                        App.lastServerTime = resDeleteLibrary.data.getServerTime();
                        Log.i(TAG, "> request Delete Library : " + getString(R.string.delete_success) + " : " +  resDeleteLibrary.msg);
                        Intent sendIntent = new Intent("com.brabezo.ctp.ctp.ACTION_LIBRARY_UPDAT_REQ");
                        sendBroadcast(sendIntent);

                        Intent intent = new Intent(context, LibraryActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing LibraryActivity forward and
                        // removes activities above it; this one then finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        ClassStoryActivity.this.finish();
                    } else {
                        showToast(getString(R.string.delete_failed) + " : " + resDeleteLibrary.msg);
                    }
                } else {
                    showToast(getString(R.string.delete_failed));
                    Log.e(TAG, "> request Delete Library : " + getString(R.string.delete_failed) + " : " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResDeleteLibrary> call, Throwable t) {
                showToast(getString(R.string.delete_failed));
                Log.e(TAG, "> requestSaveClassGropImages : " + getString(R.string.delete_failed));
            }
        });
    }

    private void showProgressCircle(String message) {
        // Skipped while the activity is finishing so no dialog is attached to a closing window;
        // each call replaces the progressDialog field.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();
        }
    }

    private void dismissProgressCircle() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private AsyncListener asyncListener = new AsyncListener()
    {
        // The progress is dismissed here, before the REST stage starts; a false result stops the
        // deletion without contacting the server.
        @Override
        public void onAsyncRunningEnd(boolean result) {
            Log.i(TAG, "> onAsyncRunningEnd : " + result + "#");

            dismissProgressCircle();
            if (result) {
                requestDeleteLibrary();
            }
        }

        @Override
        public void onAsyncRunningEnd(int count, Boolean result, String msg, ItemTest testData) {
            // N/A
        }

        @Override
        public void onAsyncRunningEnd(boolean result, ArrayList<String> errorFilePathList) {

        }

        // An HTTP failure during file deletion only logs and dismisses the progress, so the server
        // record is left in place.
        @Override
        public void onAsyncHttpFailed(String msg) {
            Log.e(TAG, "onAsyncHttpFailed error :" + msg);
            dismissProgressCircle();
        }
    };

    /**
     * Builds a new ToastDialog with the transparent style on every call.
     */
    public void showToast(String msg) {
        final ToastDialog toastDialog = new ToastDialog(this, R.style.TransparentProgressDialog);
        toastDialog.setMessage(msg);
        toastDialog.show();
    }
}
