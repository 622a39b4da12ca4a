/*
 * Robolectric tests walk the teacher's upload path end to end. The feed's upload menu item opens
 * step 1 (brand, branch, type), step 2 lists classes, and the group screen picks a group. The
 * video or photo screen then saves files and an entry, which the tests check in the backend data,
 * in blob storage and in a rebuilt feed. Each test signs in through TestEnv and empties FakeMedia
 * in setUp, then chains screens with the CtpFlow helpers. Failure paths are forced by pointing a
 * system property for the REST server or the storage connection at something unusable.
 */
package com.brabezo.ctp.ctp.upload;

import static com.brabezo.ctp.ctp.upload.CtpFlow.blobBytes;
import static com.brabezo.ctp.ctp.upload.CtpFlow.blobExists;
import static com.brabezo.ctp.ctp.upload.CtpFlow.choose;
import static com.brabezo.ctp.ctp.upload.CtpFlow.confirmCompleted;
import static com.brabezo.ctp.ctp.upload.CtpFlow.next;
import static com.brabezo.ctp.ctp.upload.CtpFlow.open;
import static com.brabezo.ctp.ctp.upload.CtpFlow.tapTile;
import static com.brabezo.ctp.ctp.upload.CtpFlow.text;
import static com.brabezo.ctp.ctp.upload.CtpFlow.tileCount;
import static com.brabezo.ctp.ctp.upload.CtpFlow.titles;
import static com.brabezo.ctp.TestEnv.toastShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.ctp.activity.GalleryActivity;
import com.brabezo.ctp.ctp.activity.LibraryActivity;
import com.brabezo.ctp.ctp.activity.UploadImageActivity;
import com.brabezo.ctp.ctp.activity.UploadSelectGroupActivity;
import com.brabezo.ctp.ctp.activity.UploadStep1Activity;
import com.brabezo.ctp.ctp.activity.UploadStep2Activity;
import com.brabezo.ctp.ctp.activity.UploadVideoActivity;
import com.brabezo.ctp.ctp.activity.VideoPlayActivity;
import com.brabezo.ctp.dialog.ProgressDialog;
import com.brabezo.ctp.item.ItemClass;
import com.brabezo.ctp.item.ItemClassStudentInfo;
import com.brabezo.ctp.item.ItemLibraryDataBranch;
import com.brabezo.stub.BackendServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.microsoft.azure.storage.CloudStorageAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** Issue 9: the upload steps, the video and photo uploads and the gallery, against the stand-in and Azurite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadFlowTest {
    /**
     * The app's intent extra keys are this prefix plus the constant's name, for example EXTRA +
     * "EXTRA_VIDEO_URL".
     */
    static final String EXTRA = "com.brabezo.ctp.ctp.";

    private BackendServer server;

    @Before
    public void setUp() {
        // TestEnv provides the backend and signs in; the backend object is kept so tests can look
        // up the entries that saves create.
        server = TestEnv.backend();
        TestEnv.signIn("teacher1", "pass1234");
        // ROWS is static and would otherwise carry rows from earlier tests; the provider is then
        // registered under the media authority so MediaStore queries reach it.
        CtpFlow.FakeMedia.ROWS.clear();
        Robolectric.setupContentProvider(CtpFlow.FakeMedia.class, "media");
    }

    private UploadStep1Activity step1() {
        // The feed must show two rows before the drawer's upload item is clicked.
        LibraryActivity feed = CtpFlow.feed(2);
        shadowOf(feed).clickMenuItem(R.id.drawer_toolbar_menu_upload);
        return open(feed, UploadStep1Activity.class);
    }

    /** Step 1 on april / Gangnam (video), step 2 on today's class. */
    private UploadSelectGroupActivity toGroups() {
        // Uses branch row 0 of the preselected first brand and leaves the type as is; step 2 must
        // list exactly one class before row 0 is picked.
        UploadStep1Activity s1 = step1();
        choose(s1, R.id.btn_select_branch, 0);
        s1.findViewById(R.id.btn_continue).performClick();
        UploadStep2Activity s2 = open(s1, UploadStep2Activity.class);
        ListView classes = s2.findViewById(R.id.lv_class_list);
        TestEnv.idleUntil(() -> classes.getAdapter().getCount() == 1);
        classes.performItemClick(null, 0, 0);
        s2.findViewById(R.id.btn_continue).performClick();
        return open(s2, UploadSelectGroupActivity.class);
    }

    private static View groupRow(UploadSelectGroupActivity a, int position) {
        ListView groups = a.findViewById(R.id.lv_group_list);
        // A fresh row view reflects the adapter's data at call time, which is why tests call this
        // again after a change rather than keep an old row.
        return groups.getAdapter().getView(position, null, groups);
    }

    @Test
    public void step1PreselectsTheFirstBrandAndShowsTheTypeOnlyForIGarten() {
        UploadStep1Activity s1 = step1();
        // At start the first brand is preselected, the type row is hidden and continue is
        // disabled.
        assertEquals("april", text(s1, R.id.btn_select_brand));
        assertEquals(View.GONE, s1.findViewById(R.id.ll_type_upload_step1).getVisibility());
        assertFalse(s1.findViewById(R.id.btn_continue).isEnabled());

        // Brand index 1 shows the type row, and type index 1 is a non-video choice, as the
        // IS_VIDEO extra below shows.
        choose(s1, R.id.btn_select_brand, 1);
        assertEquals(View.VISIBLE, s1.findViewById(R.id.ll_type_upload_step1).getVisibility());
        choose(s1, R.id.btn_select_branch, 0);
        assertEquals("Mapo", text(s1, R.id.btn_select_branch));
        choose(s1, R.id.btn_select_type, 1);
        s1.findViewById(R.id.btn_continue).performClick();

        Intent intent = next(s1, UploadStep2Activity.class);
        // Brand name, branch object and video flag go to step 2 as extras. The default of true
        // makes the false check fail if the extra is missing.
        assertEquals("i-garten", intent.getStringExtra(EXTRA + "EXTRA_UPLOAD_STEP_BRAND_INFO"));
        assertEquals(102, ((ItemLibraryDataBranch) intent.getSerializableExtra(EXTRA + "EXTRA_UPLOAD_STEP_BRANCH_INFO")).getBranchId());
        assertFalse(intent.getBooleanExtra(EXTRA + "EXTRA_UPLOAD_STEP_IS_VIDEO", true));
    }

    @Test
    public void step1ResetsTheTypeToVideoWhenAnotherBrandIsPicked() {
        UploadStep1Activity s1 = step1();
        // Choosing type 1 under brand 1 and then switching back to brand 0 must reset the type;
        // the default of false means the extra has to really be true.
        choose(s1, R.id.btn_select_brand, 1);
        choose(s1, R.id.btn_select_type, 1);
        choose(s1, R.id.btn_select_brand, 0);
        choose(s1, R.id.btn_select_branch, 0);
        s1.findViewById(R.id.btn_continue).performClick();
        assertTrue(next(s1, UploadStep2Activity.class).getBooleanExtra(EXTRA + "EXTRA_UPLOAD_STEP_IS_VIDEO", false));
    }

    @Test
    public void step2SplitsTodayAndOtherClassesAndPassesThePickedOne() {
        UploadStep1Activity s1 = step1();
        choose(s1, R.id.btn_select_branch, 0);
        s1.findViewById(R.id.btn_continue).performClick();
        UploadStep2Activity s2 = open(s1, UploadStep2Activity.class);
        ListView classes = s2.findViewById(R.id.lv_class_list);
        TestEnv.idleUntil(() -> classes.getAdapter().getCount() == 1);
        // Class rows read "name / date time". Expected dates use LocalDate.now() for the today tab
        // and seven days earlier for the other tab, so the check holds on any run day.
        assertEquals("Reading L1-A / " + LocalDate.now() + " 16:00", classes.getAdapter().getItem(0));
        assertFalse(s2.findViewById(R.id.btn_continue).isEnabled());

        // The other tab reuses the same list view, whose adapter then holds the earlier class.
        s2.findViewById(R.id.btn_tab_other_classes).performClick();
        assertEquals("Reading L1-A / " + LocalDate.now().minusDays(7) + " 16:00", classes.getAdapter().getItem(0));
        classes.performItemClick(null, 0, 0);
        s2.findViewById(R.id.btn_continue).performClick();
        Intent intent = next(s2, UploadSelectGroupActivity.class);
        // The extra carries the class picked on the other tab, as a serialized ItemClass.
        assertEquals(9002, ((ItemClass) intent.getSerializableExtra(EXTRA + "EXTRA_UPLOAD_STEP_CLASS_INFO")).getCjrnId().intValue());
    }

    @Test
    public void step2TellsOfAFailedClassLoad() {
        UploadStep1Activity s1 = step1();
        choose(s1, R.id.btn_select_branch, 0);
        s1.findViewById(R.id.btn_continue).performClick();
        // The property is changed after step 1 has already used the server, so only step 2's class
        // load goes to the unreachable address.
        System.setProperty("ctp.rest.server", "http://127.0.0.1:1/");
        UploadStep2Activity s2 = open(s1, UploadStep2Activity.class);
        TestEnv.idleUntil(() -> toastShown(s2.getString(R.string.get_info_failed)));
    }

    @Test
    public void groupsShowMembersAndAnEmptyGroupMustBeFilledBeforeGoingOn() {
        UploadSelectGroupActivity a = toGroups();
        ListView groups = a.findViewById(R.id.lv_group_list);
        // The group list fills asynchronously. Three groups are expected, the first with two
        // members and the uploaded mark, the second without the mark.
        TestEnv.idleUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3);
        View first = groupRow(a, 0);
        assertEquals("Group1", ((android.widget.TextView) first.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("2 students", ((android.widget.TextView) first.findViewById(R.id.tv_group_students_count)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_uploaded).getVisibility());
        assertEquals(View.INVISIBLE, groupRow(a, 1).findViewById(R.id.tv_uploaded).getVisibility());

        // Group 3 has no member: refused.
        groups.performItemClick(null, 2, 2);
        // Continuing with an empty group shows an alert, and peekNextStartedActivity confirms
        // nothing was started.
        a.findViewById(R.id.btn_continue).performClick();
        assertEquals(a.getString(R.string.upload_group_please_select_least_one_member),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(a).peekNextStartedActivity());

        // Edit group 3: only Emma is in no other group.
        groupRow(a, 2).findViewById(R.id.btn_group_edit).performClick();
        // The member editor is a popup window, reached through the application shadow's latest
        // popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView students = popup.findViewById(R.id.lv_students_list);
        assertEquals(1, students.getAdapter().getCount());
        // Picking the only listed student and completing updates the row asynchronously, so its
        // count is polled through fresh row views.
        students.performItemClick(null, 0, 0);
        popup.findViewById(R.id.btn_select_complete).performClick();
        TestEnv.idleUntil(() -> "1 students".equals(((android.widget.TextView) groupRow(a, 2).findViewById(R.id.tv_group_students_count)).getText().toString()));

        groups.performItemClick(null, 2, 2);
        a.findViewById(R.id.btn_continue).performClick();
        Intent intent = next(a, UploadVideoActivity.class);
        // The group number and chosen members go on to the video screen; the default of 0 keeps a
        // missing extra from passing.
        assertEquals(3, intent.getIntExtra(EXTRA + "EXTRA_UPLOAD_STEP_GROUP_INFO", 0));
        // Unchecked cast: the members arrive as a serialized ArrayList of ItemClassStudentInfo.
        ArrayList<ItemClassStudentInfo> members = (ArrayList<ItemClassStudentInfo>) intent.getSerializableExtra(EXTRA + "EXTRA_UPLOAD_STEP_GROUP_STUDENT_INFO");
        assertEquals(3006, members.get(0).getStdId().intValue());
    }

    @Test
    public void groupsTellOfAFailedLoad() {
        UploadSelectGroupActivity a = toGroups();
        // The group screen is rebuilt from the same intent after the REST address is made
        // unreachable; the toast text is read through the old activity, whose resources are the
        // same.
        System.setProperty("ctp.rest.server", "http://127.0.0.1:1/");
        Robolectric.buildActivity(UploadSelectGroupActivity.class, a.getIntent()).setup();
        TestEnv.idleUntil(() -> toastShown(a.getString(R.string.get_info_failed)));
    }

    /** The video upload screen for group 2, once its categories have loaded. */
    private UploadVideoActivity toVideoUpload() {
        UploadSelectGroupActivity groups = toGroups();
        ListView list = groups.findViewById(R.id.lv_group_list);
        TestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Row 1 is group 2. The wait below returns only once the category button shows Role play,
        // so tests start with categories loaded.
        list.performItemClick(null, 1, 1);
        groups.findViewById(R.id.btn_continue).performClick();
        UploadVideoActivity up = open(groups, UploadVideoActivity.class);
        TestEnv.idleUntil(() -> "Role play".equals(text(up, R.id.btn_select_category)));
        return up;
    }

    @Test
    public void videoUploadPutsBlobsInMovSavesTheEntryAndShowsItInTheFeed() throws Exception {
        UploadVideoActivity up = toVideoUpload();
        // Group 2 gives one student row.
        assertEquals(1, ((LinearLayout) up.findViewById(R.id.ll_students_list)).getChildCount());
        choose(up, R.id.btn_select_category, 1);
        // Category index 1 and the teacher's pick toggle are saved later as AT02 and Y.
        up.findViewById(R.id.ib_teacher_pick_toggle).performClick();

        // Saving before filling anything checks the order of validation: a missing title is
        // reported before a missing file.
        up.findViewById(R.id.btn_save).performClick();
        assertTrue(toastShown(up.getString(R.string.upload_video_please_title)));
        ((EditText) up.findViewById(R.id.et_title_content)).setText("Our play");
        up.findViewById(R.id.btn_save).performClick();
        assertTrue(toastShown(up.getString(R.string.upload_video_please_select_file)));

        // The video: gallery tile, then Select in the player (its result is handed back as the player gives it).
        File video = CtpFlow.video("play.mp4");
        File cover = CtpFlow.photo("cover.jpg", Color.BLUE);
        up.findViewById(R.id.btn_select_a_file).performClick();
        Intent pickVideo = next(up, GalleryActivity.class);
        // The gallery gets a copy, so nothing it does can alter the intent later passed to
        // receiveResult, which uses it to find the request.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(pickVideo)).setup().get();
        tapTile(gallery, 0);
        Intent play = next(gallery, VideoPlayActivity.class);
        // The gallery hands the video's absolute path and a play-from value of 1 to the player.
        assertEquals(video.getAbsolutePath(), play.getStringExtra(EXTRA + "EXTRA_VIDEO_URL"));
        assertEquals(1, play.getIntExtra(EXTRA + "EXTRA_VIDEO_PLAY_FROM", 0));
        // The player's answer is faked as OK with the path as data; the gallery's own result is
        // then delivered to the upload screen.
        shadowOf(gallery).receiveResult(play, Activity.RESULT_OK, new Intent().setData(Uri.parse(video.getAbsolutePath())));
        shadowOf(up).receiveResult(pickVideo, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        // The thumbnail popup extracts six frames; a gallery photo replaces them.
        up.findViewById(R.id.btn_edit_thumbnail).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Frames are extracted in the background; once the first radio button is checked, the
        // sixth image view must hold a frame.
        TestEnv.idleUntil(() -> ((RadioButton) popup.findViewById(R.id.rb_select1)).isChecked());
        assertTrue(((ImageView) popup.findViewById(R.id.iv_thumb6)).getDrawable() != null);
        // Choosing another image opens a second gallery started by the upload screen, so its
        // result is delivered there, and the first tile must be cover.jpg.
        popup.findViewById(R.id.btn_select_other_image).performClick();
        Intent pickPhoto = next(up, GalleryActivity.class);
        GalleryActivity photos = Robolectric.buildActivity(GalleryActivity.class, new Intent(pickPhoto)).setup().get();
        tapTile(photos, 0);
        assertEquals(Uri.fromFile(cover), shadowOf(photos).getResultIntent().getData());
        shadowOf(up).receiveResult(pickPhoto, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        popup.findViewById(R.id.btn_select_complete).performClick();

        // Off Wi-Fi the user is asked first.
        shadowOf((ConnectivityManager) up.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        up.findViewById(R.id.btn_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_two_button_dialog).performClick();
        LibraryActivity feed = confirmCompleted(up);

        JsonObject e = CtpFlow.entry(server, "Our play");
        // The entry matches the choices made: group 2, AT02, teacher's pick Y, and a file under
        // the mov container ending in .mp4. The thumbnail's bytes equal cover.jpg, so the gallery
        // photo was uploaded rather than an extracted frame.
        assertEquals(2, e.get("cjamvi_id").getAsInt());
        assertEquals("AT02", e.get("lib_category_code").getAsString());
        assertEquals("Y", e.get("is_teachers_pick").getAsString());
        assertTrue(e.get("file").getAsString().startsWith(BackendServer.BLOB_BASE + "mov/real/301/11/5001_"));
        assertTrue(e.get("file").getAsString().endsWith(".mp4"));
        assertTrue(blobExists(e.get("file").getAsString()));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), blobBytes(e.get("thumbnail").getAsString()));
        // The rebuilt feed loads asynchronously, so the new title is polled.
        TestEnv.idleUntil(() -> titles(feed).contains("Our play"));
    }

    @Test
    public void thumbnailPopupTellsOfFailedFrameWritesAndConfirmsWithoutFrames() throws Exception {
        UploadVideoActivity up = toVideoUpload();
        File video = CtpFlow.video("full.mp4");
        up.findViewById(R.id.btn_select_a_file).performClick();
        shadowOf(up).receiveResult(next(up, GalleryActivity.class), Activity.RESULT_OK, new Intent().setData(Uri.parse(video.getAbsolutePath())));

        // No frame file can be written: CTP/temp is a plain file.
        Files.write(new File(Environment.getExternalStorageDirectory(), "CTP/temp").toPath(), new byte[1]);
        // Every frame write fails, so the popup reports low storage. The wait also needs no
        // progress dialog showing, so extraction has ended before complete is pressed.
        up.findViewById(R.id.btn_edit_thumbnail).performClick();
        TestEnv.idleUntil(() -> toastShown(up.getString(R.string.not_enough_disk_storage))
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // Completing with no frames still closes the popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_select_complete).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void photoUploadPutsPhotosAndThumbnailsInImgAndShowsTheStoryInTheFeed() throws Exception {
        // Deleting img first makes the upload create the container, so its access level can be
        // checked at the end.
        CloudStorageAccount.parse(App.getAzureConnection()).createCloudBlobClient().getContainerReference("img").deleteIfExists();
        UploadStep1Activity s1 = step1();
        choose(s1, R.id.btn_select_brand, 1);
        choose(s1, R.id.btn_select_branch, 0);
        choose(s1, R.id.btn_select_type, 1);
        s1.findViewById(R.id.btn_continue).performClick();
        UploadStep2Activity s2 = open(s1, UploadStep2Activity.class);
        ListView classes = s2.findViewById(R.id.lv_class_list);
        TestEnv.idleUntil(() -> classes.getAdapter().getCount() == 1);
        classes.performItemClick(null, 0, 0);
        s2.findViewById(R.id.btn_continue).performClick();
        UploadImageActivity up = open(s2, UploadImageActivity.class);
        // The photo screen opens with the notice toggle selected, which is saved as is_allim y.
        assertTrue(up.findViewById(R.id.ib_allim_app_toggle).isSelected());

        up.findViewById(R.id.btn_save).performClick();
        assertTrue(toastShown(up.getString(R.string.upload_image_please_title)));
        ((EditText) up.findViewById(R.id.et_title_content)).setText("Kinder day");
        ((EditText) up.findViewById(R.id.et_explain_content)).setText("Songs");
        up.findViewById(R.id.btn_save).performClick();
        assertTrue(toastShown(up.getString(R.string.upload_image_please_select_a_file)));

        File a = CtpFlow.photo("a.jpg", Color.RED), b = CtpFlow.photo("b.jpg", Color.GREEN);
        up.findViewById(R.id.btn_select_a_file).performClick();
        Intent pick = next(up, GalleryActivity.class);
        // The photo picker is asked for up to 30 images.
        assertEquals(30, pick.getIntExtra(EXTRA + "EXTRA_GALLERY_ATTACH_NEED_COUNT", 0));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(pick)).setup().get();
        // Two tiles are checked and confirmed with the done button, and the upload screen then
        // shows two image views.
        tapTile(gallery, 0);
        tapTile(gallery, 1);
        gallery.findViewById(R.id.btn_gallery_select_complete).performClick();
        shadowOf(up).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        assertEquals(2, ((LinearLayout) up.findViewById(R.id.ll_image_list)).getChildCount());

        // With no usable storage the upload throws: the user is told, and a later save goes through.
        System.setProperty("ctp.azure.connection", "UseDevelopmentStorage=false");
        up.findViewById(R.id.btn_save).performClick();
        TestEnv.idleUntil(() -> toastShown(up.getString(R.string.class_story_upload_fail)));
        System.setProperty("ctp.azure.connection", "UseDevelopmentStorage=true");
        up.findViewById(R.id.btn_save).performClick();
        LibraryActivity feed = confirmCompleted(up);

        JsonObject e = CtpFlow.entry(server, "Kinder day");
        assertEquals("Songs", e.get("lib_explain").getAsString());
        assertEquals("y", e.get("is_allim").getAsString());
        JsonArray images = e.getAsJsonArray("images");
        assertEquals(2, images.size());
        byte[] first = blobBytes(images.get(0).getAsJsonObject().get("file").getAsString());
        // The upload order is not fixed, so the first image may hold either photo's bytes.
        assertTrue(Arrays.equals(Files.readAllBytes(a.toPath()), first) || Arrays.equals(Files.readAllBytes(b.toPath()), first));
        for (int i = 0; i < 2; i++) {
            JsonObject img = images.get(i).getAsJsonObject();
            // Each image sits under the img container's path for this class, and its thumbnail
            // blob exists.
            assertTrue(img.get("file").getAsString().startsWith(BackendServer.BLOB_BASE + "img/real/302/21/5002_"));
            assertTrue(blobExists(img.get("thumbnail").getAsString()));
        }
        // Listing the container anonymously must fail with an IOException: blob-level public
        // access lets anyone read a blob but not list the container.
        try {
            blobBytes(BackendServer.BLOB_BASE + "img?restype=container&comp=list");
            fail("the new container lists its files to anyone");
        } catch (IOException expected) {
        }
        TestEnv.idleUntil(() -> titles(feed).contains("Kinder day"));
    }

    @Test
    public void galleryListsAppFoldersAndMediaStoreAlbumsAndHandsBackTheChoice() throws Exception {
        File camera = CtpFlow.photo("c.jpg", Color.YELLOW);
        File movie = CtpFlow.video("m.mp4");
        CtpFlow.FakeMedia.ROWS.add(new String[]{"images", "Camera", camera.getAbsolutePath()});
        CtpFlow.FakeMedia.ROWS.add(new String[]{"video", "Movies", movie.getAbsolutePath()});

        // No extras: both tabs, view mode.
        GalleryActivity g = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertEquals(View.VISIBLE, g.findViewById(R.id.ll_tab).getVisibility());
        assertEquals(View.GONE, g.findViewById(R.id.btn_gallery_select_complete).getVisibility());
        // With no extras the album button starts on the SmartManager app folder. The album popup
        // lists three entries, the third being the Movies bucket from FakeMedia.
        assertEquals("SmartManager", text(g, R.id.btn_spinner));
        g.findViewById(R.id.btn_spinner).performClick();
        ListView albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        assertEquals(3, albums.getAdapter().getCount());
        assertEquals("Movies", albums.getAdapter().getItem(2));
        albums.performItemClick(null, 2, 2);
        // Choosing Movies shows its single video.
        assertEquals(1, tileCount(g));

        g.findViewById(R.id.btn_tab_photo).performClick();
        // The photo tab shows nothing for the Movies album. Album 1 is then chosen, and in view
        // mode tapping its first tile finishes the gallery with the camera photo's file URI as
        // result.
        assertEquals(0, tileCount(g));
        g.findViewById(R.id.btn_spinner).performClick();
        (shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView()).performItemClick(null, 1, 1);
        tapTile(g, 0);
        assertTrue(g.isFinishing());
        assertEquals(Uri.fromFile(camera), shadowOf(g).getResultIntent().getData());

        // Several photos: the done button refuses an empty choice.
        CtpFlow.photo("d.jpg", Color.BLUE);
        // Media type 1 with attached type 1 opens the multi-select mode, where done with nothing
        // checked shows a toast and leaves the screen open.
        GalleryActivity multi = Robolectric.buildActivity(GalleryActivity.class, new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra(EXTRA + "EXTRA_GALLERY_ATTACH_MEDIA_TYPE", 1).putExtra(EXTRA + "EXTRA_GALLERY_ATTACHED_TYPE", 1)).setup().get();
        multi.findViewById(R.id.btn_gallery_select_complete).performClick();
        assertEquals("Please select at least one image", ShadowToast.getTextOfLatestToast());
        assertFalse(multi.isFinishing());
        // A checked cell, recycled for the next photo, shows that photo's own (unchecked) state.
        GridView grid = multi.findViewById(R.id.grdImages);
        View cell = grid.getAdapter().getView(0, null, grid);
        // The check box is the second child of the parent of the view whose id is the position.
        CheckBox box = (CheckBox) ((ViewGroup) cell.findViewById(0).getParent()).getChildAt(1);
        box.performClick();
        assertTrue(box.isChecked());
        // Rebinding the same cell for position 1 must clear the box, so check state comes from
        // each position and not from the reused view.
        grid.getAdapter().getView(1, cell, grid);
        assertFalse(box.isChecked());
    }
}
