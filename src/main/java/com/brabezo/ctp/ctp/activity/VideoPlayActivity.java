/*
 * Plays one video whose source and mode come from the launching intent, with an ExoPlayer in a
 * PlayerView. For a remote URL, it checks for a saved copy under DCIM/CTP named after the URL's
 * last path segment and plays it if found. Otherwise it downloads the video with DownloadManager,
 * after a Wi-Fi check or the user's confirmation, and shows the percentage done in a progress
 * dialog. When the download finishes, the completion receiver prepares the player with the local
 * file. For a local path, it plays the file directly. The player listener drives the progress
 * dialog, the controller and the thumbnail, and onDestroy releases the player, the receiver and
 * the download observer.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.preference.GlobalContent;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.dialog.TwoButtonDialog;
import com.brabezo.ctp.util.Util;
import com.danikula.videocache.CacheListener;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener, CacheListener {
    /**
     * Values for filePathType, read from the intent extra; URL means a remote address to download
     * or reuse, SDCARD means videoURL is an absolute file path.
     */
    public static final int SDCARD = 2;
    public static final int URL = 1;
    private static final String TAG = VideoPlayActivity.class.getSimpleName();

    public static final String VIDEO_URL = "http://media.example/sample_video.mp4";
    private static int MSG_PROGRESS_DISMISS = 1;
    ImageView iv_thumbnail;
    private SimpleExoPlayer player;
    private ImageButton btnClose;
    private ImageButton btnSelect;
    private PlayerView videoView;
    private ProgressDialog progressDialog;

    private String videoURL;
    private String thumbnailURL;
    private int filePathType = URL;
    /**
     * Compared with GlobalContent.PLAY_FROM_LIBRARY in onCreate to decide whether the select
     * button is shown.
     */
    private int playFrom = 1;
    private long videoSize = 0;
    /**
     * Counts STATE_IDLE reports from the player; while it is 0 the one streaming retry has not yet
     * been made.
     */
    private int mIdleCnt = 0;

    private boolean isDownloading = false;

    /**
     * Pressing back while the progress dialog is showing closes the whole activity, so leaving
     * during a download or buffering exits the screen rather than just the dialog.
     */
    private ProgressDialog.ProgressListener mProgressListener = new ProgressDialog.ProgressListener() {

        @Override
        public void onBackPressedInDialog() {

            if (progressDialog != null && progressDialog.isShowing()) {
                finish();
            }
        }
    };

    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue in doDownloadVideo; both the completion receiver and the progress
     * observer use it to ignore other downloads.
     */
    private long downloadId;
    /**
     * Gets the completion broadcast for every download on the device, so it first filters on
     * downloadId and then re-queries DownloadManager for this download's status and local URI.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (id != downloadId) {
                return;
            }

            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);

            Cursor cursor = manager.query(query);
            // A missing row or a status other than successful returns early after closing the
            // cursor, so the player is not prepared from a partial file.
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if (DownloadManager.STATUS_SUCCESSFUL != status) {
                    Log.w("FourthFragment", "Download Failed");
                    cursor.close();
                    return;
                }
            } else {
                cursor.close();
                return;
            }
            isDownloading = false;
            dismissProgressCircle();

            // COLUMN_LOCAL_URI holds a URI string rather than a plain path, which is why it goes
            // through Uri.parse below instead of Uri.fromFile.
            String downloadedPackageUriString = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            cursor.close();

            Log.d("SB", "#### downloadedPackageUriString : " + downloadedPackageUriString);

            Uri uri = Uri.parse(downloadedPackageUriString);
            DataSource.Factory factory;

            factory = new DefaultDataSourceFactory(VideoPlayActivity.this, "smart-manager");

            MediaSource source = new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
            // Preparing then setting playWhenReady moves the player through buffering to ready,
            // and the listener in onCreate reacts to each state.
            player.prepare(source);
            player.setPlayWhenReady(true);
        }
    };

    private ContentObserver downloadObserver;
    private Cursor downloadCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Registered on the application context, so onDestroy must unregister on that same
        // context. It is registered before any download can be enqueued further down in onCreate.
        getApplicationContext().registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Intent intent = getIntent();
        filePathType = intent.getIntExtra("com.brabezo.ctp.ctp.EXTRA_URL_TYPE", URL);
        playFrom = intent.getIntExtra("com.brabezo.ctp.ctp.EXTRA_VIDEO_PLAY_FROM", GlobalContent.PLAY_FROM_LIBRARY);
        videoURL = intent.getStringExtra("com.brabezo.ctp.ctp.EXTRA_VIDEO_URL");
        thumbnailURL = intent.getStringExtra("com.brabezo.ctp.ctp.EXTRA_VIDEO_THUMB_URL");
        videoView = findViewById(R.id.view_video);
        // The controller stays hidden and unused until STATE_READY turns it on, leaving the
        // thumbnail visible while loading or downloading.
        videoView.hideController();
        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this::onClick);
        btnSelect = findViewById(R.id.btn_select);
        btnSelect.setOnClickListener(this::onClick);
        iv_thumbnail = findViewById(R.id.iv_thumbnail);
        // A thumbnail is loaded only for remote videos; local files start with an empty image
        // view.
        if (filePathType == URL) {
            Glide.with(this).load(thumbnailURL).into(iv_thumbnail);
        }

        if (playFrom == GlobalContent.PLAY_FROM_LIBRARY) {
            btnSelect.setVisibility(View.GONE);
        } else {
            btnSelect.setVisibility(View.VISIBLE);
        }

        player = newSimpleExoPlayer();
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_ENDED:
                        System.out.println("#### STATE_ENDED");
                        break;
                    case Player.STATE_IDLE:
                        System.out.println("#### STATE_IDLE");
                        // On the first idle report the player is re-prepared to stream videoURL
                        // directly over the network; any later idle report just dismisses the
                        // progress circle.
                        if (mIdleCnt == 0) {
                            System.out.println("#### retry with original URL");
                            player.prepare(newVideoSource(videoURL));
                            player.setPlayWhenReady(true);
                        } else {
                            dismissProgressCircle();
                        }
                        mIdleCnt++;
                        break;
                    case Player.STATE_BUFFERING:
                        System.out.println("#### STATE_BUFFERING");
                        // showProgressCircle does nothing if the dialog is already showing, so
                        // repeated buffering reports do not stack dialogs.
                        showProgressCircle();
                        break;

                    case Player.STATE_READY:
                        System.out.println("#### STATE_READY");
                        dismissProgressCircle();
                        // Once playable, the controls are enabled and shown, and the thumbnail is
                        // removed so the video surface is visible.
                        videoView.setUseController(true);
                        videoView.showController();
                        iv_thumbnail.setVisibility(View.GONE);
                    default:
                        break;
                }
            }
        });

        videoView.setPlayer(player);

        MediaSource source;
        DataSource.Factory factory;
        switch (filePathType) {
            case URL:
                String[] split = videoURL.split("/");
                String _name = split[split.length - 1];
                // This folder matches the destination doDownloadVideo sets with
                // setDestinationInExternalPublicDir(DIRECTORY_DCIM, "/CTP/" + name), so a finished
                // download is reused on later launches.
                String _path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DCIM + "/" + "CTP";
                File _file = new File(_path, _name);
                Uri _uri = Uri.fromFile(_file);
                // Play the previously downloaded copy if present, otherwise download it first
                if (_file.exists()) {
                    factory = new DefaultDataSourceFactory(this, "smart-manager");

                    source = new ProgressiveMediaSource.Factory(factory).createMediaSource(_uri);
                    player.prepare(source);
                    player.setPlayWhenReady(true);
                } else {
                    // Without Wi-Fi the user is warned first, and the download starts only if the
                    // dialog's button is pressed.
                    if (!Util.checkWifi(this)) {
                        showAlertDialog();
                    } else {
                        doDownloadVideo(videoURL);
                    }
                }
                break;
            case SDCARD:
                // In this mode videoURL is a file path, so it is wrapped with Uri.fromFile rather
                // than parsed as a URL.
                Uri uri = Uri.fromFile(new File(videoURL));
                factory = new DefaultDataSourceFactory(this, "smart-manager");
                source = new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
                player.prepare(source);
                player.setPlayWhenReady(true);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the progress circle, enqueues the download, and attaches an observer that updates the
     * dialog's percentage text. Completion is handled separately by downloadCompleteReceiver.
     */
    private void doDownloadVideo(String url) {
        showProgressCircle();
        String[] split = url.split("/");
        String _name = split[split.length - 1];

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false)
                .setTitle(_name)
                .allowScanningByMediaScanner();

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The destination is set only when external storage is mounted. Otherwise DownloadManager
        // picks its own location, which the lookup in onCreate does not check.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "/CTP/" + _name);
        }
        // downloadId is stored before the observer is created, so every onChange query filters on
        // the right download.
        downloadId = downloadManager.enqueue(request);
        downloadObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                if (cursor != null) {
                    long progress = 0;
                    long total = 0;
                    // The query filters on one id, so the loop sums at most one row; total stays 0
                    // until a row exists.
                    while (cursor.moveToNext()) {
                        progress += cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        total += cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    }
                    cursor.close();
                    // For example, 5,000,000 of 20,000,000 bytes gives "25.00". An unknown size
                    // (-1) or no row yet leaves the text as it was.
                    if (total > 0) {
                        String progressText = String.format("%.2f", progress * 100.0F / total);
                        progressDialog.setText(progressText + "%");
                    }
                    Log.d("SB", "#### onChanged : " + progress + "/" + total);
                }
            }
        };
        // The observer is attached to a cursor over all downloads, so any download change calls
        // onChange. onChange then re-queries by downloadId to report only this download. The
        // cursor stays open until onDestroy, which unregisters the observer and closes it.
        downloadCursor = downloadManager.query(new DownloadManager.Query());
        if (downloadCursor != null) {
            downloadCursor.registerContentObserver(downloadObserver);
        }
    }

    /**
     * Creates the player through SimpleExoPlayer.Builder with this activity as context; onDestroy
     * releases it.
     */
    private SimpleExoPlayer newSimpleExoPlayer() {

        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this);

        new DefaultLoadControl.Builder()
                .setAllocator(new DefaultAllocator(true, 16))
                .setTargetBufferBytes(-1)
                .setPrioritizeTimeOverSizeThresholds(true)
                .createDefaultLoadControl();

        return builder.build();
    }

    /**
     * Builds a progressive source that streams straight from the given URL; the listener uses it
     * for the single retry after an idle report.
     */
    private MediaSource newVideoSource(String videoUrl) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "smart-manager");
        new DefaultExtractorsFactory();
        System.out.println("#### videoURL:" + videoURL);
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoUrl));
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
    }

    /**
     * The dialog has only a confirm button; pressing it dismisses the dialog and starts the
     * download despite the missing Wi-Fi.
     */
    private void showAlertDialog() {
        final TwoButtonDialog dialog = new TwoButtonDialog(this, R.style.TransparentProgressDialog);
        dialog.setMessage(getString(R.string.alert_wifi));
        dialog.setConfirmButton("Ok", view -> {
            dialog.dismiss();
            doDownloadVideo(videoURL);
        });
        dialog.show();
    }


    /**
     * One dialog is created lazily and reused for both buffering and downloading. The isFinishing
     * checks keep it from being shown on an activity that is closing.
     */
    private void showProgressCircle() {
        if (!this.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this, mProgressListener);
            }

            if (!progressDialog.isShowing() && !this.isFinishing()) {
                // The transparent window background leaves only the dialog's own content drawn
                // over the video.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
            }
        }
    }

    /**
     * Does nothing if the activity is finishing or no dialog was ever created; the instance is
     * kept so showProgressCircle can show it again.
     */
    private void dismissProgressCircle() {
        if (!this.isFinishing() && progressDialog != null) {
            progressDialog.hide();
            progressDialog.dismiss();
        }
    }

    /**
     * The player is detached from the view before release so the view holds no released player.
     * The observer is removed only if doDownloadVideo created its cursor.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()..IN");
        if (videoView != null) {
            videoView.setPlayer(null);
            player.release();
            player = null;
        }
        // The receiver is registered in every onCreate on the application context, so this
        // unregister always has a matching registration.
        getApplicationContext().unregisterReceiver(downloadCompleteReceiver);
        if (downloadCursor != null) {
            downloadCursor.unregisterContentObserver(downloadObserver);
            downloadCursor.close();
        }
        super.onDestroy();

        Log.d(TAG, "onDestroy()..OUT");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                Log.d(TAG, "BEFORE Onclick");
                finish();
                Log.d(TAG, "AFTER Onclick");
                break;
            case R.id.btn_select:
                // Returns the launching intent with its data set to videoURL as an OK result, so
                // the caller gets back the same address it passed in.
                Uri videoPath = Uri.parse(videoURL);
                Intent resultData = getIntent();
                resultData.setData(videoPath);
                setResult(Activity.RESULT_OK, resultData);
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Groups four buffer constants, each described by its own comment, in a static nested class
     * reachable as VideoPlayActivity.VideoPlayerConfig.
     */
    public static class VideoPlayerConfig {
        //Minimum Video you want to buffer while Playing
        static final int MIN_BUFFER_DURATION = 2000;
        //Max Video you want to buffer during PlayBack
        static final int MAX_BUFFER_DURATION = 5000;
        //Min Video you want to buffer before start Playing it
        static final int MIN_PLAYBACK_START_BUFFER = 1500;
        //Min video You want to buffer when user resumes video
        static final int MIN_PLAYBACK_RESUME_BUFFER = 2000;
    }
}
