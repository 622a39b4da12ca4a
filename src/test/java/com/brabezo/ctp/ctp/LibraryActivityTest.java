/*
 * Drives the library feed against the backend server and the Azure blob storage that CtpFlow seeds
 * before each test. Each test opens LibraryActivity in a signed-in session and waits until its
 * RecyclerView shows the expected number of entries. Tests act through row popup menus, the filter
 * activity's result intent, the edit-group popup window, and the async delete and upload tasks.
 * They then check the rendered rows together with the server's JSON data and the blobs. The
 * helpers share the controller and activity fields, so openFeed must run before row, rowMenu or
 * waitForRows.
 */
package com.brabezo.ctp.ctp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.upload.CtpFlow;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.async.AsyncAzureUpload;
import com.brabezo.ctp.async.AsyncCTPDelete;
import com.brabezo.ctp.async.AsyncCTPUpload;
import com.brabezo.ctp.async.AsyncListener;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.ctp.activity.LibraryActivity;
import com.brabezo.ctp.ctp.activity.LibraryFilterActivity;
import com.brabezo.ctp.ctp.adapter.LibraryViewPagerAdapter;
import com.brabezo.ctp.ctp.control.circleindicator.CircleIndicator;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.stub.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The library feed against the backend stand-in and Azurite (127.0.0.1:10000). */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {

    static final String VIDEO = BackendServer.BLOB_BASE + "mov/real/301/11/5001_1700000000000.mp4";
    /**
     * Thumbnail blob URL of the seeded video entry; it shares its base name with the video and
     * differs only in extension.
     */
    static final String THUMB = BackendServer.BLOB_BASE + "mov/real/301/11/5001_1700000000000.jpg";

    private BackendServer server;
    private ActivityController<LibraryActivity> controller;
    private LibraryActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.backend();
        TestEnv.signIn("teacher1", "pass1234");
        // Seeds the blobs before every test, because some tests delete blobs that later tests
        // expect to find.
        CtpFlow.seedBlobs(server);
    }

    /**
     * Builds and starts a new LibraryActivity, replacing the shared fields, then waits for the
     * given entry count.
     */
    private void openFeed(int rows) {
        controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        activity = controller.get();
        waitForRows(rows);
    }

    private void waitForRows(int rows) {
        RecyclerView rv = activity.findViewById(R.id.rv_library_list);
        // Waits until the list is visible and holds exactly this many entries; grouped rows count
        // as one entry, so the two image rows of the story count as 1.
        TestEnv.idleUntil(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == rows);
    }

    private View row(int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_library_list);
        // The list is measured at 1080 by 6000 with exact specs and laid out, so the layout
        // manager binds rows; without this, findViewByPosition returns null for positions that
        // have not been laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens a row's popup menu, asserts the wanted item is visible, then calls the menu's click
     * listener directly with that item.
     */
    private void rowMenu(int position, int itemId) {
        row(position).findViewById(R.id.btn_library_list_item_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        assertTrue(item.isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    }

    private JsonObject seedEntry(int index) {
        // Returns the live JsonObject held by the server, so edits to it change what the server
        // serves next.
        return server.getData().getAsJsonArray("library").get(index).getAsJsonObject();
    }

    @Test
    public void feedListsGroupedEntriesAndRefreshesOnBroadcast() {
        openFeed(2);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty_library_list).getVisibility());

        View video = row(0);
        assertEquals("Role play", text(video, R.id.tv_title_feed));
        // Only the suffix is checked, because the elapsed part depends on the clock.
        assertTrue(text(video, R.id.tv_upload_time).endsWith(" 전"));
        // The expected class-date text uses today's date, so the seeded class date must match the
        // day of the test run.
        assertEquals("Gangnam / Reading L1-A " + LocalDate.now() + " 16:00", text(video, R.id.tv_branch_class_info));
        assertEquals("Yuna, Brian", text(video, R.id.tv_nick_name));
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_teacher_pick).getVisibility());
        // A single-video entry hides the page indicator, while the story entry below shows one dot
        // per image.
        assertEquals(View.GONE, video.findViewById(R.id.indicator).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.btn_library_list_item_menu).getVisibility());

        // The two image rows of the class story are one entry with a two-dot indicator.
        View story = row(1);
        assertEquals("Our class", text(story, R.id.tv_title_feed));
        assertEquals(View.INVISIBLE, story.findViewById(R.id.iv_teacher_pick).getVisibility());
        CircleIndicator indicator = story.findViewById(R.id.indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(2, indicator.getChildCount());
        // The first page is selected when the row is first shown.
        assertTrue(indicator.getChildAt(0).isSelected());
        assertFalse(indicator.getChildAt(1).isSelected());

        row(0).findViewById(R.id.btn_library_list_item_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().findItem(R.id.action_menu_download).isVisible());
        assertTrue(popup.getMenu().findItem(R.id.action_menu_edit_group).isVisible());
        // For the video entry, download and edit-group are offered and plain edit is hidden.
        assertFalse(popup.getMenu().findItem(R.id.action_menu_edit).isVisible());

        synchronized (server) {
            // Renaming the seeded entry on the server lets the refresh after the broadcast be
            // observed in the row title.
            seedEntry(0).addProperty("lib_title", "Role play 2");
        }
        // The action string is sent exactly as the activity listens for it; a different spelling
        // would not reach the receiver.
        activity.sendBroadcast(new Intent("com.brabezo.ctp.ctp.ACTION_LIBRARY_UPDAT_REQ"));
        TestEnv.idleUntil(() -> true);
        // A pause and resume follow the broadcast, and the test then waits until row 0 shows the
        // new title.
        controller.pause().resume();
        TestEnv.idleUntil(() -> "Role play 2".equals(text(row(0), R.id.tv_title_feed)));
    }

    @Test
    public void storyRowKeepsItsPageWhenScrolledAwayAndBack() {
        openFeed(2);
        RecyclerView rv = activity.findViewById(R.id.rv_library_list);
        // Shrinking the viewport to half a row's height and scrolling by a full row moves row 0
        // out and brings row 1 in.
        int h = row(0).getHeight();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h / 2, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, h / 2);
        rv.scrollBy(0, h);
        ((ViewPager) rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.library_viewpager)).setCurrentItem(1);
        // Scrolling back pushes row 1 out of the layout, which the null check confirms, so its
        // views may be recycled.
        rv.scrollBy(0, -h);
        assertNull(rv.getLayoutManager().findViewByPosition(1));
        rv.scrollBy(0, h);
        // After row 1 is bound again, the pager must be back on page 1, so the page is kept
        // outside the row's views.
        assertEquals(1, ((ViewPager) rv.getLayoutManager().findViewByPosition(1).findViewById(R.id.library_viewpager)).getCurrentItem());
    }

    @Test
    public void pagerOfPlainImageUrlsShowsThePagesWithoutPlayButton() {
        openFeed(2);
        FrameLayout container = new FrameLayout(activity);
        // The list-of-URLs constructor builds a page for a plain image URL with the play button
        // gone.
        View page = (View) new LibraryViewPagerAdapter(new java.util.ArrayList<>(java.util.Arrays.asList(THUMB))).instantiateItem(container, 0);
        assertEquals(View.GONE, page.findViewById(R.id.btn_play_video).getVisibility());
        new LibraryViewPagerAdapter(activity, THUMB).instantiateItem(container, 0);
        // Each instantiateItem call adds one page to the container, so the two constructors
        // together leave 2 children.
        assertEquals(2, container.getChildCount());
    }

    @Test
    public void brandChoiceWithoutBrandInfoShowsAnEmptyList() {
        openFeed(2);
        // Clears brand info on the shared static App.curLibraryData, which the filter screen reads
        // when it is built.
        App.curLibraryData.setBrandInfo(null);
        LibraryFilterActivity filter = Robolectric.buildActivity(LibraryFilterActivity.class).setup().get();
        filter.findViewById(R.id.btn_select_brand).performClick();
        // Without brand info, the brand chooser still opens, with an empty list of 0 items.
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    /**
     * Taps a filter button until its choice dialog lists more than index items, then clicks that
     * item; dialogs that are not ready yet are dismissed so they do not pile up while the options
     * load.
     */
    private void pick(Activity filter, int buttonId, int index) {
        TestEnv.idleUntil(() -> {
            filter.findViewById(buttonId).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            boolean ready = dialog.getListView() != null && dialog.getListView().getAdapter().getCount() > index;
            if (ready) shadowOf(dialog).clickOnItem(index);
            else dialog.dismiss();
            return ready;
        });
    }

    @Test
    public void filterByClassDateNarrowsTheFeedAndResetClearsIt() {
        openFeed(2);
        shadowOf(activity).clickMenuItem(R.id.drawer_toolbar_menu_search);
        // The search menu item starts LibraryFilterActivity for a result, and its request intent
        // is reused to build the filter and to return results to the feed.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LibraryFilterActivity.class.getName(), request.getComponent().getClassName());

        LibraryFilterActivity filter = Robolectric.buildActivity(LibraryFilterActivity.class, request).setup().get();
        // The brand button starts preset to the signed-in brand, so the picks begin at the branch.
        assertEquals("april", ((TextView) filter.findViewById(R.id.btn_select_brand)).getText().toString());
        // Picks the first option at each level, from branch down to class date; pick waits for
        // each list to load before choosing.
        pick(filter, R.id.btn_select_branch, 0);
        pick(filter, R.id.btn_select_semester, 0);
        pick(filter, R.id.btn_select_level, 0);
        pick(filter, R.id.btn_select_class, 0);
        pick(filter, R.id.btn_select_class_date, 0);
        assertEquals(LocalDate.now().toString(), ((TextView) filter.findViewById(R.id.btn_select_class_date)).getText().toString());
        filter.findViewById(R.id.tv_apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        // The filter result carries the chosen date as "yyyy-MM-dd 00:00:00.001"; for today this
        // is LocalDate.now() plus that time suffix.
        assertEquals(LocalDate.now() + " 00:00:00.001", result.getStringExtra("FILTER_DATA"));

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        waitForRows(1);
        // Only the video entry falls on today's class date, so 1 entry remains.
        assertEquals("Role play", text(row(0), R.id.tv_title_feed));

        // A date with no entries shows the empty view.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("FILTER_APPLY", true).putExtra("FILTER_DATA", "2000-01-01 00:00:00.001"));
        // A date with no entries must show the empty view and hide the list.
        TestEnv.idleUntil(() -> activity.findViewById(R.id.tv_empty_library_list).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rv_library_list).getVisibility());

        LibraryFilterActivity again = Robolectric.buildActivity(LibraryFilterActivity.class, request).setup().get();
        // Reset asks for confirmation first; after the positive button, the result intent has
        // FILTER_APPLY false, and feeding it back restores both entries.
        again.findViewById(R.id.tv_reset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.idleUntil(() -> shadowOf(again).getResultIntent() != null);
        assertFalse(shadowOf(again).getResultIntent().getBooleanExtra("FILTER_APPLY", true));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        waitForRows(2);
    }

    @Test
    public void downloadSavesTheVideoBlobUnderCtpVideo() throws Exception {
        openFeed(2);
        // The download is expected to land in CTP/video under external storage, as the single file
        // in that folder.
        File folder = new File(Environment.getExternalStorageDirectory(), "CTP/video");
        rowMenu(0, R.id.action_menu_download);
        assertTrue(TestEnv.toastShown(activity.getString(R.string.library_download_started)));
        // The downloaded file is expected to hold the blob's path as UTF-8 bytes, which is what
        // the seeded blob contains.
        byte[] expected = "mov/real/301/11/5001_1700000000000.mp4".getBytes(StandardCharsets.UTF_8);
        TestEnv.idleUntil(() -> {
            File[] files = folder.listFiles();
            try {
                return files != null && files.length == 1 && Arrays.equals(expected, Files.readAllBytes(files[0].toPath()));
            } catch (java.io.IOException e) {
                // A read error counts as not done yet, so the wait keeps polling instead of
                // failing at once.
                return false;
            }
        });
        assertTrue(folder.listFiles()[0].getName().endsWith(".mp4"));
    }

    /** Waits until the AsyncTasks started so far have run, then delivers their results. */
    private static void finishTasks() throws Exception {
        // A countdown posted to the serial executor runs only after every task queued on it
        // before; awaiting it for up to 30 seconds means those tasks' background work is done.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        // Idling the main looper then delivers the tasks' results to their listeners.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedDownloadIsNotHandedToTheMediaScanner() throws Exception {
        // Points the first entry at a blob that does not exist before the feed loads, so the
        // download fails.
        seedEntry(0).addProperty("file", BackendServer.BLOB_BASE + "mov/real/301/11/missing.mp4");
        openFeed(2);
        rowMenu(0, R.id.action_menu_download);
        finishTasks();
        for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            // No broadcast of ACTION_MEDIA_SCANNER_SCAN_FILE may follow the failed download.
            assertFalse(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction()));
        }
    }

    @Test
    public void cloudTasksDeleteByPathAndReportAFailureOnceOnTheMainThread() throws Exception {
        openFeed(2);
        List<String> calls = new ArrayList<>();
        AsyncListener listener = new AsyncListener() {
            public void onAsyncRunningEnd(int dbIdx, Boolean ok, String url, ItemTest item) { calls.add("end"); }
            public void onAsyncRunningEnd(boolean ok, ArrayList<String> urls) { calls.add("end"); }
            public void onAsyncRunningEnd(boolean ok) { calls.add("end " + ok); }
            // Failure messages get " off main" appended when they arrive off the main looper, so
            // the expected list also proves they came on the main thread.
            public void onAsyncHttpFailed(String msg) { calls.add(msg + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main")); }
        };
        // Deletes by the blob path without the base URL; on success the listener records "end
        // true" and the thumbnail blob is gone.
        new AsyncCTPDelete(Arrays.asList("mov/real/301/11/5001_1700000000000.jpg"), "mov", listener).execute();
        finishTasks();
        assertFalse(CtpFlow.blobExists(THUMB));
        File empty = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg");
        empty.createNewFile();
        // An empty file given to the upload task adds the first "Connection Failed" to the calls.
        new AsyncCTPUpload(activity, "img", new ArrayList<>(Arrays.asList(empty)), 301, 11, new ArrayList<>(Arrays.asList("e.jpg")), listener).execute();
        finishTasks();

        // A broken connection string makes the three tasks below fail, and the finally block
        // restores the development-storage string for later tests.
        System.setProperty("ctp.azure.connection", "broken");
        try {
            new AsyncCTPDelete(Arrays.asList(THUMB), "mov", listener).execute();
            new AsyncCTPUpload(activity, "img", new ArrayList<>(Arrays.asList(CtpFlow.photo("a.jpg", Color.RED))),
                    301, 11, new ArrayList<>(Arrays.asList("a.jpg")), listener).execute();
            new AsyncAzureUpload(1, CtpFlow.photo("b.jpg", Color.RED), null, listener).execute();
            finishTasks();
        } finally {
            System.setProperty("ctp.azure.connection", "UseDevelopmentStorage=true");
        }
        // The expected list is 1 delete success plus 4 failures: 1 from the empty upload and 1
        // from each of the 3 broken-connection tasks, each reported once.
        assertEquals(Arrays.asList("end true", "Connection Failed", "Connection Failed", "Connection Failed", "Connection Failed"), calls);
    }

    @Test
    public void deleteRemovesBlobsEntryAndCachedCopy() throws Exception {
        // A local copy named like the video blob is placed under DCIM/CTP before the feed opens,
        // so that the delete can be seen to remove it.
        File cached = new File(Environment.getExternalStorageDirectory(), "DCIM/CTP/5001_1700000000000.mp4");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        openFeed(2);

        rowMenu(0, R.id.action_menu_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.library_delete_dialog_msg), shadowOf(confirm).getMessage().toString());
        // Only after the confirm dialog's positive button does the delete run.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitForRows(1);
        assertEquals("Our class", text(row(0), R.id.tv_title_feed));
        // The video and its thumbnail blobs are gone, while the story image blob stays, so only
        // the deleted entry's blobs are removed.
        assertFalse(CtpFlow.blobExists(BackendServer.BLOB_BASE + "mov/real/301/11/5001_1700000000000.mp4"));
        assertFalse(CtpFlow.blobExists(BackendServer.BLOB_BASE + "mov/real/301/11/5001_1700000000000.jpg"));
        assertTrue(CtpFlow.blobExists(BackendServer.BLOB_BASE + "img/real/301/11/5001_1700000100000_1.jpg"));
        // The server's library array drops from two entries to 1.
        assertEquals(1, server.getData().getAsJsonArray("library").size());
        assertFalse(cached.exists());
    }

    @Test
    public void editGroupChangesTheMembers() {
        openFeed(2);
        rowMenu(0, R.id.action_menu_edit_group);
        // The edit-group UI is a popup window, found through the application shadow's latest popup
        // window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Group 1", ((TextView) popup.findViewById(R.id.tv_group_name)).getText().toString());
        ListView students = popup.findViewById(R.id.lv_students_list);
        // Doyun is in group 2, so only Yuna and Brian (members) and Emma (no group) are offered.
        TestEnv.idleUntil(() -> students.getAdapter().getCount() == 3);
        // Lays out the list so its rows exist as child views, which ticks and performItemClick
        // need.
        students.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        students.layout(0, 0, 1080, 1600);
        // The group's members are ticked, the free student not; a tap ticks or unticks a box.
        assertEquals("[true, true, false]", ticks(students));
        // Taps the free student, ticking the box, then the second member, unticking it, which
        // gives [true, false, true].
        students.performItemClick(students.getChildAt(2), 2, 2);
        students.performItemClick(students.getChildAt(1), 1, 1);
        assertEquals("[true, false, true]", ticks(students));
        popup.findViewById(R.id.tv_edit_group_save).performClick();

        TestEnv.idleUntil(() -> "Yuna, Emma".equals(text(row(0), R.id.tv_nick_name)));
        // The server's first group, in the first journal of the first class, now lists the ids
        // 3001 and 3006.
        JsonArray group1 = server.getData().getAsJsonArray("classes").get(0).getAsJsonObject().getAsJsonArray("journals")
                .get(0).getAsJsonObject().getAsJsonArray("groups").get(0).getAsJsonObject().getAsJsonArray("std_ids");
        assertEquals("[3001,3006]", group1.toString());
    }

    /**
     * Reads the checkbox state of each child row; only rows that have been laid out are children,
     * so callers lay out the list first.
     */
    private static String ticks(ListView students) {
        List<Boolean> ticks = new ArrayList<>();
        for (int i = 0; i < students.getChildCount(); i++) {
            ticks.add(((android.widget.CheckBox) students.getChildAt(i).findViewById(R.id.checkBox1)).isChecked());
        }
        return ticks.toString();
    }

    @Test
    public void rejectedLoadShowsTheErrorAndKeepsTheEmptyView() {
        // An expired token makes the feed request fail; the test does not wait for any rows.
        Config.getInstance(RuntimeEnvironment.getApplication()).setLastToken("expired");
        controller = Robolectric.buildActivity(LibraryActivity.class).setup();
        activity = controller.get();
        // The expected toast joins the get_info_failed string, " : " and the server's error text.
        String message = activity.getString(R.string.get_info_failed) + " : invalid token";
        TestEnv.idleUntil(() -> TestEnv.toastShown(message));
        // After the failed load, the empty view remains visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty_library_list).getVisibility());
    }
}
