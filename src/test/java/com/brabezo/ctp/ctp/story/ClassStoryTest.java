/*
 * Exercises the class story and video info screens under Robolectric with native graphics,
 * reaching them mostly through the feed row menus with CtpFlow helpers. Each test checks both the
 * UI and the stub backend's JSON data and blob store. The story tests cover showing and deleting a
 * story, paging, pinch-zooming and saving a photo, editing the photo set, and a failed upload. The
 * video tests cover an info-only edit, replacing the file and thumbnail after a refused first
 * save, keeping the stored category when categories fail to load, and the message shown when
 * thumbnail frames can't be written.
 */
package com.brabezo.ctp.ctp.story;

import static com.brabezo.ctp.ctp.upload.CtpFlow.blobBytes;
import static com.brabezo.ctp.ctp.upload.CtpFlow.blobExists;
import static com.brabezo.ctp.ctp.upload.CtpFlow.confirmCompleted;
import static com.brabezo.ctp.ctp.upload.CtpFlow.next;
import static com.brabezo.ctp.ctp.upload.CtpFlow.open;
import static com.brabezo.ctp.ctp.upload.CtpFlow.rowMenu;
import static com.brabezo.ctp.ctp.upload.CtpFlow.text;
import static com.brabezo.ctp.ctp.upload.CtpFlow.titles;
import static com.brabezo.ctp.TestEnv.toastShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.core.Config;
import com.brabezo.ctp.ctp.activity.ClassStoryActivity;
import com.brabezo.ctp.ctp.activity.EditClassStoryActivity;
import com.brabezo.ctp.ctp.activity.EditFileInfoActivity;
import com.brabezo.ctp.ctp.activity.GalleryActivity;
import com.brabezo.ctp.ctp.activity.LibraryActivity;
import com.brabezo.ctp.ctp.activity.PhotoDetailActivity;
import com.brabezo.ctp.ctp.upload.CtpFlow;
import com.brabezo.stub.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** Issue 10: viewing, saving, deleting and editing class stories, and editing a video's info. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassStoryTest {
    /**
     * Prefix shared by the intent extra keys the screens read and write.
     */
    static final String EXTRA = "com.brabezo.ctp.ctp.";
    /**
     * Path prefix of the story's photo blobs; the tests append "1.jpg", "2.jpg" and "_thumb" names
     * to it.
     */
    static final String IMG = BackendServer.BLOB_BASE + "img/real/301/11/5001_1700000100000_";
    /**
     * Video blob path without extension; the entry's file is this plus ".mp4" and its thumbnail
     * this plus ".jpg".
     */
    static final String MOV = BackendServer.BLOB_BASE + "mov/real/301/11/5001_1700000000000";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.backend();
        TestEnv.signIn("teacher1", "pass1234");
        CtpFlow.seedBlobs(server);
    }

    private ClassStoryActivity story() {
        // Opens the feed once it shows 2 rows and picks the edit action from row 1's menu, which
        // opens the story screen.
        return rowMenu(CtpFlow.feed(2), 1, R.id.action_menu_edit, ClassStoryActivity.class);
    }

    /**
     * An exact 1080x9000 measure and layout make the row at position exist as a view before it is
     * returned.
     */
    private static View laidOut(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 9000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void storyShowsItsPhotosAndDeleteRemovesBlobsAndEntry() throws Exception {
        ClassStoryActivity story = story();
        assertEquals("Our class", text(story, R.id.tv_title_feed));
        assertEquals("Reading time", text(story, R.id.tv_comment));
        // Only the date part is checked: the seeded entry's date, seven days before today.
        assertTrue(text(story, R.id.tv_update_time).startsWith(LocalDate.now().minusDays(7).toString()));
        RecyclerView photos = story.findViewById(R.id.rv_image_list);
        assertEquals(2, photos.getAdapter().getItemCount());
        // Tapping the second photo must open the detail screen with the whole list and index 1.
        laidOut(photos, 1).performClick();
        Intent detail = next(story, PhotoDetailActivity.class);
        assertEquals(Arrays.asList(IMG + "1.jpg", IMG + "2.jpg"), detail.getSerializableExtra(EXTRA + "EXTRA_CLASS_STORY_IMAGE_LIST"));
        assertEquals(1, detail.getIntExtra(EXTRA + "EXTRA_CLASS_STORY_IMAGE_LIST_POSITION", 0));

        story.findViewById(R.id.tv_delete_class_story).performClick();
        // Confirms the delete in the alert, after which the screen goes to the library.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(story, LibraryActivity.class);
        // Both the photos and their thumbnails go, while the video row's blob stays, so only this
        // entry's blobs are removed.
        assertFalse(blobExists(IMG + "1.jpg"));
        assertFalse(blobExists(IMG + "2_thumb.jpg"));
        assertTrue(blobExists(MOV + ".mp4"));
        // The library list drops from 2 entries to 1.
        assertEquals(1, server.getData().getAsJsonArray("library").size());
    }

    /**
     * Builds a finger touch event with one pointer per x value, with ids 0, 1, … and all at y 500
     * and the current uptime; the tests use it to script a pinch.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xs[i];
            c[i].y = 500;
            c[i].pressure = 1;
            c[i].size = 1;
        }
        long t = SystemClock.uptimeMillis();
        // Remaining arguments: no meta or button state, x and y precision 1, device 0, no edge
        // flags, touchscreen source, no flags.
        return MotionEvent.obtain(t, t, action, xs.length, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void photoDetailSwipesZoomsAndSavesThePhotoUnderCtpPhoto() throws Exception {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(IMG + "1.jpg", IMG + "2.jpg"));
        PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class)
                        .putExtra(EXTRA + "EXTRA_CLASS_STORY_IMAGE_LIST", urls)
                        .putExtra(EXTRA + "EXTRA_CLASS_STORY_IMAGE_LIST_POSITION", 1)).setup().get();
        // Position 1 is shown one-based as "2/2".
        assertEquals("2/2", text(detail, R.id.tv_page));
        ViewPager pager = detail.findViewById(R.id.image_viewpager);
        pager.setCurrentItem(0);
        assertEquals("1/2", text(detail, R.id.tv_page));

        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 400));
        // A second finger goes down at pointer index 1, shifted into the action's index bits; the
        // fingers start 200 apart.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 600));
        // The distance grows to 400 and then 600, a threefold spread, which must scale the pager
        // above 1.2.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300, 700));
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 800));
        assertTrue(pager.getScaleX() > 1.2f);

        // Saves the photo on the current page, index 0, which is photo 1.
        detail.findViewById(R.id.btn_save_photo).performClick();
        assertTrue(toastShown(detail.getString(R.string.preview_result_saved)));
        File folder = new File(Environment.getExternalStorageDirectory(), "CTP/photo");
        // The saved file must hold the bytes the stub backend serves for photo 1, which equal its
        // path text.
        byte[] expected = "img/real/301/11/5001_1700000100000_1.jpg".getBytes(StandardCharsets.UTF_8);
        // Saving finishes asynchronously: wait until CTP/photo holds exactly one file with those
        // bytes, and count a read error as not yet.
        TestEnv.idleUntil(() -> {
            File[] files = folder.listFiles();
            try {
                return files != null && files.length == 1 && Arrays.equals(expected, Files.readAllBytes(files[0].toPath()));
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    @Test
    public void editingAStoryRemovesAndAddsPhotos() throws Exception {
        ClassStoryActivity story = story();
        story.findViewById(R.id.tv_edit_class_story).performClick();
        EditClassStoryActivity edit = open(story, EditClassStoryActivity.class);
        assertEquals("Reading L1-A", text(edit, R.id.tv_class_name));
        // This story starts with the toggle off.
        assertFalse(edit.findViewById(R.id.ib_allim_app_toggle).isSelected());
        EditText title = edit.findViewById(R.id.et_title_content);
        // A title of only a space counts as empty, so saving is refused with a toast.
        title.setText(" ");
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(toastShown(edit.getString(R.string.upload_image_please_title)));
        title.setText("Our class 2");

        LinearLayout tiles = edit.findViewById(R.id.ll_image_list);
        // Removes the first tile, photo 1.
        tiles.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        File added = CtpFlow.photo("new.jpg", Color.MAGENTA);
        edit.findViewById(R.id.btn_select_a_file).performClick();
        Intent pick = next(edit, GalleryActivity.class);
        // Returns the gallery result as a list of absolute paths, which adds one tile next to the
        // kept photo.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(EXTRA + "EXTRA_GALLERY_ATTACHED_FILES", new ArrayList<>(Arrays.asList(added.getAbsolutePath()))));
        assertEquals(2, tiles.getChildCount());
        edit.findViewById(R.id.tv_save).performClick();
        // confirmCompleted finishes the save flow and returns the feed.
        confirmCompleted(edit);

        // Photo 1 and its thumbnail are deleted from the store while photo 2 stays.
        assertFalse(blobExists(IMG + "1.jpg"));
        assertFalse(blobExists(IMG + "1_thumb.jpg"));
        assertTrue(blobExists(IMG + "2.jpg"));
        JsonArray images = CtpFlow.entry(server, "Our class 2").getAsJsonArray("images");
        assertEquals(2, images.size());
        // The kept photo stays first and the new one comes after it, with blob bytes equal to the
        // local file and a thumbnail blob of its own.
        assertEquals(IMG + "2.jpg", images.get(0).getAsJsonObject().get("file").getAsString());
        JsonObject fresh = images.get(1).getAsJsonObject();
        assertArrayEquals(Files.readAllBytes(added.toPath()), blobBytes(fresh.get("file").getAsString()));
        assertTrue(blobExists(fresh.get("thumbnail").getAsString()));
    }

    @Test
    public void editingAStoryTellsOfAFailedPhotoUpload() throws Exception {
        ClassStoryActivity story = story();
        story.findViewById(R.id.tv_edit_class_story).performClick();
        EditClassStoryActivity edit = open(story, EditClassStoryActivity.class);
        File added = CtpFlow.photo("new.jpg", Color.MAGENTA);
        edit.findViewById(R.id.btn_select_a_file).performClick();
        shadowOf(edit).receiveResult(next(edit, GalleryActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(EXTRA + "EXTRA_GALLERY_ATTACHED_FILES", new ArrayList<>(Arrays.asList(added.getAbsolutePath()))));
        // No usable storage: the upload throws.
        System.setProperty("ctp.azure.connection", "UseDevelopmentStorage=false");
        edit.findViewById(R.id.tv_save).performClick();
        // Waits for the failure toast, since the upload fails off the main thread.
        TestEnv.idleUntil(() -> toastShown(edit.getString(R.string.class_story_upload_fail)));
    }

    private EditFileInfoActivity editVideo() {
        // Row 0 is the video; its menu opens the file info editor.
        EditFileInfoActivity edit = rowMenu(CtpFlow.feed(2), 0, R.id.action_edit_file_info, EditFileInfoActivity.class);
        // A non-empty category button means the categories have loaded.
        TestEnv.idleUntil(() -> !text(edit, R.id.btn_select_category).isEmpty());
        return edit;
    }

    @Test
    public void videoInfoEditKeepsTheFileAndShowsTheStoredCategory() {
        synchronized (server) {
            // Gives the video entry category code "AT02" before the screen reads it, holding the
            // server's lock while writing.
            server.getData().getAsJsonArray("library").get(0).getAsJsonObject().addProperty("lib_category_code", "AT02");
        }
        EditFileInfoActivity edit = editVideo();
        // The stored code is shown by its name, and teacher's pick starts selected, so one click
        // turns it off and the entry stores "N".
        assertEquals("Presentation", text(edit, R.id.btn_select_category));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_public_check).getVisibility());
        assertTrue(edit.findViewById(R.id.ib_teacher_pick_toggle).isSelected());
        ((EditText) edit.findViewById(R.id.et_title_content)).setText("Role play 2");
        edit.findViewById(R.id.ib_teacher_pick_toggle).performClick();
        edit.findViewById(R.id.tv_save).performClick();
        LibraryActivity feed = confirmCompleted(edit);

        JsonObject e = CtpFlow.entry(server, "Role play 2");
        assertEquals("AT02", e.get("lib_category_code").getAsString());
        assertEquals("N", e.get("is_teachers_pick").getAsString());
        // An info-only save keeps the same video file.
        assertEquals(MOV + ".mp4", e.get("file").getAsString());
        // The feed refreshes and shows the new title.
        TestEnv.idleUntil(() -> titles(feed).contains("Role play 2"));
    }

    @Test
    public void videoInfoEditWithANewFileReplacesTheBlobsInMov() throws Exception {
        EditFileInfoActivity edit = editVideo();
        // Deleting the file brings back the select-first panel, and saving without a file is
        // refused with a toast.
        edit.findViewById(R.id.btn_delete).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.rl_select_first).getVisibility());
        edit.findViewById(R.id.tv_save).performClick();
        assertTrue(toastShown(edit.getString(R.string.upload_video_please_select_file)));

        File video = CtpFlow.video("new.mp4");
        edit.findViewById(R.id.btn_select_a_file).performClick();
        Intent pick = next(edit, GalleryActivity.class);
        // The gallery returns the video's path as the result's data URI.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(video.getAbsolutePath())));
        edit.findViewById(R.id.btn_edit_thumbnail).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The thumbnail popup first checks frame 1; once it is checked, frame 3 is picked.
        TestEnv.idleUntil(() -> ((RadioButton) popup.findViewById(R.id.rb_select1)).isChecked());
        popup.findViewById(R.id.rb_select3).performClick();
        popup.findViewById(R.id.btn_select_complete).performClick();

        // A save the server refuses keeps the old blobs the entry still points at; a retry works.
        String auth = Config.getInstance(edit).getLastToken();
        // With a stale token the server refuses the save, and the old blobs must survive because
        // the entry still points at them; the real token is then restored for the retry.
        Config.getInstance(edit).setLastToken("expired");
        edit.findViewById(R.id.tv_save).performClick();
        TestEnv.idleUntil(() -> toastShown("Failed\ninvalid token"));
        assertTrue(blobExists(MOV + ".mp4") && blobExists(MOV + ".jpg"));
        Config.getInstance(edit).setLastToken(auth);
        edit.findViewById(R.id.tv_save).performClick();
        confirmCompleted(edit);

        JsonObject e = CtpFlow.entry(server, "Role play");
        String file = e.get("file").getAsString();
        // The new file sits in the same folder under a different name.
        assertTrue(file.startsWith(BackendServer.BLOB_BASE + "mov/real/301/11/5001_") && !file.equals(MOV + ".mp4"));
        assertTrue(blobExists(file));
        assertTrue(blobExists(e.get("thumbnail").getAsString()));
        // The old blobs are deleted asynchronously after the save; an error while checking counts
        // as not yet.
        TestEnv.idleUntil(() -> {
            try {
                return !blobExists(MOV + ".mp4") && !blobExists(MOV + ".jpg");
            } catch (Exception ex) {
                return false;
            }
        });
    }

    @Test
    public void videoInfoSaveKeepsTheStoredCategoryWhenCategoriesFailToLoad() {
        LibraryActivity feed = CtpFlow.feed(2);
        String auth = Config.getInstance(feed).getLastToken();
        // The token is stale only while the editor opens, so the category request fails; it is
        // restored before saving, and the stored "AT01" must survive.
        Config.getInstance(feed).setLastToken("expired");
        EditFileInfoActivity edit = rowMenu(feed, 0, R.id.action_edit_file_info, EditFileInfoActivity.class);
        Config.getInstance(feed).setLastToken(auth);
        edit.findViewById(R.id.tv_save).performClick();
        confirmCompleted(edit);
        assertEquals("AT01", CtpFlow.entry(server, "Role play").get("lib_category_code").getAsString());
    }

    @Test
    public void videoInfoFramesThatCannotBeWrittenShowTheStorageMessage() throws Exception {
        EditFileInfoActivity edit = editVideo();
        edit.findViewById(R.id.btn_delete).performClick();
        File video = CtpFlow.video("new.mp4");
        edit.findViewById(R.id.btn_select_a_file).performClick();
        shadowOf(edit).receiveResult(next(edit, GalleryActivity.class), Activity.RESULT_OK, new Intent().setData(Uri.parse(video.getAbsolutePath())));
        // A file where the temp folder belongs: no frame can be written, as on a full disk.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CTP/temp").createNewFile());
        edit.findViewById(R.id.btn_edit_thumbnail).performClick();
        TestEnv.idleUntil(() -> toastShown(edit.getString(R.string.not_enough_disk_storage)));
    }
}
