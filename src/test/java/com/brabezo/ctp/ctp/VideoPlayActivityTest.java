/*
 * Drives the video player screen under Robolectric, starting it with the intent the library feed
 * sends when its video row is tapped. Before each test, the setup signs in against the stub
 * backend and seeds its blobs. In one test a file already waits at the local path, and the player
 * must use it without queuing a download, then move to the remote URL once that file fails. In the
 * other, no local file exists, the Wi-Fi dialog is confirmed, and the test acts as the system
 * download service until the player switches to the downloaded file. A DownloadManager shadow
 * keeps static lists of every cursor it returns and every observer registered on them, so the test
 * can check that the screen releases both on destroy.
 */
package com.brabezo.ctp.ctp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.ctp.activity.LibraryActivity;
import com.brabezo.ctp.ctp.activity.VideoPlayActivity;
import com.brabezo.ctp.dialog.TwoButtonDialog;
import com.brabezo.stub.BackendServer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The player opened from a feed row: cached copy, Wi-Fi question, DownloadManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayActivityTest.ObservableDownloadManager.class)
public class VideoPlayActivityTest {

    /** Robolectric's download cursor refuses content observers; the platform's takes them. */
    @Implements(DownloadManager.class)
    public static class ObservableDownloadManager extends ShadowDownloadManager {
        /**
         * Every cursor that query hands out, kept so a test can check after destroy that each one
         * was closed; static because Robolectric creates the shadow instance and tests reach these
         * lists through the class.
         */
        static final List<Cursor> opened = new ArrayList<>();
        /**
         * Observers now registered on any wrapped cursor; unregistering removes them, so an empty
         * list after destroy means the screen removed each one it added.
         */
        static final List<ContentObserver> observers = new ArrayList<>();

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // The wrapper passes reads and close through to the shadow's own cursor and intercepts
            // only observer registration.
            Cursor cursor = new CursorWrapper(super.query(query)) {
                @Override
                public void registerContentObserver(ContentObserver observer) {
                    observers.add(observer);
                }

                @Override
                public void unregisterContentObserver(ContentObserver observer) {
                    observers.remove(observer);
                }
            };
            opened.add(cursor);
            return cursor;
        }
    }

    /**
     * URIs the player has moved to, in order, filled by recordSources; JUnit makes a new test
     * instance per method, so each test starts with an empty list.
     */
    private final List<Uri> sources = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // These lists are static and outlive a test, so they are cleared first; otherwise a
        // leftover observer would break get(0) and the isEmpty check at the end.
        ObservableDownloadManager.opened.clear();
        ObservableDownloadManager.observers.clear();
        BackendServer server = TestEnv.backend();
        TestEnv.signIn("teacher1", "pass1234");
        // Seeds the blobs the feed entries point at, so the video URL can later be opened
        // directly.
        com.brabezo.ctp.ctp.upload.CtpFlow.seedBlobs(server);
    }

    /** Taps the video row's thumbnail in the feed and returns the player screen it asks for. */
    private Intent tapVideoRow() {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        RecyclerView rv = library.findViewById(R.id.rv_library_list);
        // The feed loads asynchronously; both seeded rows must be in the adapter before layout.
        TestEnv.idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        // Robolectric runs no layout pass by itself; an exact 1080x6000 measure and layout make
        // row 0 exist as a child view for findViewByPosition.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.imageViewPage).performClick();
        // The feed only records the start request, so each test builds the player itself from this
        // intent and picks how far its lifecycle runs.
        Intent intent = shadowOf(library).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LibraryActivityTest.VIDEO, intent.getStringExtra("com.brabezo.ctp.ctp.EXTRA_VIDEO_URL"));
        assertEquals(LibraryActivityTest.THUMB, intent.getStringExtra("com.brabezo.ctp.ctp.EXTRA_VIDEO_THUMB_URL"));
        return intent;
    }

    /** Like TestEnv.idleUntil, but lets the clock run: the player's thread works on timed messages. */
    private void playUntil(BooleanSupplier cond) {
        // At most 200 rounds of 50 ms, so up to 10 seconds of simulated main-looper time, stopping
        // as soon as cond holds; the assertion then reports a timeout if it never did.
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /** Records the current source of the screen's player and every later one. */
    private void recordSources(VideoPlayActivity player) {
        Player p = ((PlayerView) player.findViewById(R.id.view_video)).getPlayer();
        // The item chosen while the screen was being created is recorded here, because the
        // listener added below only sees later transitions.
        if (p.getCurrentMediaItem() != null) sources.add(p.getCurrentMediaItem().playbackProperties.uri);
        p.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                sources.add(mediaItem.playbackProperties.uri);
            }
        });
    }

    @Test
    public void cachedCopyIsPlayedWithoutDownloadThenTheUrlWhenItFails() throws Exception {
        // Places a file under DCIM/CTP with the same name the download test expects as its
        // destination, so the player finds a local copy.
        File cached = new File(Environment.getExternalStorageDirectory(), "DCIM/CTP/5001_1700000000000.mp4");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{0, 1, 2, 3});

        // Only onCreate runs; the next assertions show that the local file is already the source
        // by then.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, tapVideoRow()).create().get();
        recordSources(player);
        assertEquals(Uri.fromFile(cached), sources.get(0));
        // With a local copy present, no download request may be queued.
        assertEquals(0, shadowOf((DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        // The copy is no video: the player fails, and streams the URL instead.
        playUntil(() -> sources.contains(Uri.parse(LibraryActivityTest.VIDEO)));
    }

    @Test
    public void offWifiAsksThenDownloadsIntoDcimAndPlaysTheDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // setup runs the full start-up, after which the Wi-Fi question must already be the latest
        // dialog.
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, tapVideoRow()).setup();
        VideoPlayActivity player = screen.get();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof TwoButtonDialog);
        assertEquals(player.getString(R.string.alert_wifi), ((TextView) ask.findViewById(R.id.tv_message_two_button_dialog)).getText().toString());
        // Confirming the dialog queues exactly one download.
        ask.findViewById(R.id.btn_confirm_two_button_dialog).performClick();

        DownloadManager manager = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        assertEquals(1, shadow.getRequestCount());
        // An unfiltered query lists every download, and only one exists, so the first row carries
        // its id; this cursor is recorded too, so it is closed here for the final all-closed
        // check.
        Cursor all = manager.query(new DownloadManager.Query());
        all.moveToFirst();
        long id = all.getLong(all.getColumnIndex(DownloadManager.COLUMN_ID));
        all.close();
        // A progress change while the download runs.
        ObservableDownloadManager.observers.get(0).onChange(false);
        // The request is looked up by id to read back the URL and destination that the screen
        // chose.
        DownloadManager.Request request = shadow.getRequest(id);
        assertEquals(Uri.parse(LibraryActivityTest.VIDEO), shadowOf(request).getUri());
        Uri destination = shadowOf(request).getDestination();
        // The system's download service: fetch the blob, mark it done and announce it.
        File file = new File(destination.getPath());
        assertTrue(file.getPath().endsWith("/DCIM/CTP/5001_1700000000000.mp4"));
        file.getParentFile().mkdirs();
        // Reads the video from the stub backend seeded in setUp and writes its bytes at the
        // requested destination.
        try (InputStream in = new URL(LibraryActivityTest.VIDEO).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // Marks the download successful before the broadcast, so the screen sees it as finished
        // when it checks the id.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Recording starts before the broadcast so that the switch to the downloaded file is
        // captured.
        recordSources(player);
        player.getApplicationContext().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Passes once the player has moved to the destination URI.
        playUntil(() -> sources.contains(destination));
        // Leaving the screen closes every download cursor it opened and drops its observer.
        screen.destroy();
        assertTrue(ObservableDownloadManager.observers.isEmpty());
        for (Cursor c : ObservableDownloadManager.opened) assertTrue(c.isClosed());
    }
}
