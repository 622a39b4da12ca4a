/*
 * Shared helpers let the upload tests drive Robolectric screens the way a user would, by clicking
 * buttons, dialog rows, row menus and gallery tiles. next and open turn the intent a screen
 * started into the next built activity, so a test chains screens by passing each result into the
 * next call. Other helpers write media files under external storage's CTP folder and register fake
 * video metadata for them. The remaining helpers seed, check and read blobs through the connection
 * from App.getAzureConnection(). FakeMedia answers media-store queries from its static ROWS list,
 * which every provider instance shares.
 */
package com.brabezo.ctp.ctp.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabezo.ctp.R;
import com.brabezo.ctp.TestEnv;
import com.brabezo.ctp.common.App;
import com.brabezo.ctp.ctp.activity.LibraryActivity;
import com.brabezo.ctp.dialog.ToastDialog;
import com.brabezo.stub.BackendServer;
import com.google.gson.JsonObject;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Steps shared by the upload and class-story tests: screens, media on the sdcard, blobs. */
public class CtpFlow {

    /** The feed, loaded; it also sets App.curLibraryData, which the upload screens read. */
    public static LibraryActivity feed(int rows) {
        // setup() runs the activity through create, start and resume, but the list fills
        // asynchronously, so this returns only once the list is visible and its adapter holds
        // exactly rows items.
        LibraryActivity feed = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        RecyclerView rv = feed.findViewById(R.id.rv_library_list);
        TestEnv.idleUntil(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() == rows);
        return feed;
    }

    /** Titles of the feed's rows, laid out. */
    public static List<String> titles(LibraryActivity feed) {
        RecyclerView rv = feed.findViewById(R.id.rv_library_list);
        // Robolectric does not lay views out by itself, so the list is measured and laid out at a
        // fixed 1080 by 9000 pixels; the tall height lets the layout manager bind every row,
        // because findViewByPosition returns null for rows it has not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 9000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A row that was not laid out would give null here and throw, so this reads titles
            // only for feeds that fit in the 9000 pixel height.
            titles.add(((TextView) rv.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_title_feed)).getText().toString());
        }
        return titles;
    }

    /** Picks an item of a row's menu and returns the screen it starts. */
    public static <T extends Activity> T rowMenu(LibraryActivity feed, int position, int itemId, Class<T> cls) {
        // titles() is called for its layout side effect, so the row at position exists as a view
        // before its menu button is clicked.
        titles(feed);
        RecyclerView rv = feed.findViewById(R.id.rv_library_list);
        rv.getLayoutManager().findViewByPosition(position).findViewById(R.id.btn_library_list_item_menu).performClick();
        // The popup is not really shown, so its click listener is taken from the shadow and called
        // directly with the chosen item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        return open(feed, cls);
    }

    /** Builds the screen that `from` started last. */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        // The screen is built from the very intent the app started, so it receives the app's own
        // extras.
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    /**
     * Waits until from has started an activity, then pops that intent from the shadow's queue.
     * Each call therefore consumes one start, so an intent is read either here or through open(),
     * not both. The assertion fails the test when another class was started.
     */
    public static Intent next(Activity from, Class<?> cls) {
        TestEnv.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Chooses row `index` in the single-choice dialog that `button` opens. */
    public static void choose(Activity a, int button, int index) {
        a.findViewById(button).performClick();
        // clickOnItem selects by list position in the latest alert dialog, so the button must open
        // its single-choice dialog at once on click.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the "upload completed" dialog, confirms it and returns the feed it goes to. */
    public static LibraryActivity confirmCompleted(Activity a) {
        String done = a.getString(R.string.upload_completed_msg);
        // Matches on the message text as well, since other alerts can be the latest one while the
        // upload runs.
        TestEnv.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && done.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent intent = next(a, LibraryActivity.class);
        // Only the two checked flag bits are kept by the mask, so other flags the app sets do not
        // matter; both must be present.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // A fresh feed is built from that intent, because Robolectric does not resume the earlier
        // feed instance.
        return Robolectric.buildActivity(LibraryActivity.class, intent).setup().get();
    }

    /** A JPEG made by the test in CTP/photo. */
    public static File photo(String name, int color) throws Exception {
        // Missing parent folders are created, and an existing file of the same name is
        // overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), "CTP/photo/" + name);
        file.getParentFile().mkdirs();
        // A 320 by 240 bitmap of one colour, compressed as JPEG at quality 90, so different
        // colours give different bytes that tests compare with uploaded blobs.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A small "video" in CTP/video: 6 s long with a frame each second, as the shadowed retriever reports. */
    public static File video(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "CTP/video/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds only a short text marker; its duration and frames come from the
            // shadowed retriever, registered below under the same absolute path.
            out.write(("video " + name).getBytes(StandardCharsets.UTF_8));
        }
        String path = file.getAbsolutePath();
        // Duration 6000 ms, and frames at 0 through 5,000,000 microseconds (the retriever's time
        // unit), one per second. Each frame has a different red level, 0, 40, up to 200, so six
        // whole-second frame reads each find a picture.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        for (int i = 0; i < 6; i++) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(40 * i, 0, 0));
            ShadowMediaMetadataRetriever.addFrame(path, i * 1000000L, frame);
        }
        return file;
    }

    /** Taps the tile at `position` of the gallery grid (its views carry the position as id). */
    public static void tapTile(Activity gallery, int position) {
        GridView grid = gallery.findViewById(R.id.grdImages);
        // A fresh tile comes from the adapter without being attached to the grid, so the click
        // runs the adapter's own listener on it.
        View tile = grid.getAdapter().getView(position, null, grid);
        tile.findViewById(position).performClick();
    }

    public static int tileCount(Activity gallery) {
        return ((GridView) gallery.findViewById(R.id.grdImages)).getAdapter().getCount();
    }

    /**
     * A new client is made from the current connection string on each call, so a changed
     * App.getAzureConnection() takes effect on the next helper call.
     */
    private static CloudBlobClient blobs() throws Exception {
        return CloudStorageAccount.parse(App.getAzureConnection()).createCloudBlobClient();
    }

    /** Puts the seed entries' blobs into the emulator, each holding its own path as bytes. */
    public static void seedBlobs(BackendServer server) throws Exception {
        for (String path : server.getSeedBlobPaths()) {
            // The text before the first slash names the container and the rest, which may hold
            // more slashes, names the blob; for example mov/real/a.mp4 gives container mov and
            // blob real/a.mp4. A path with no slash makes substring throw.
            CloudBlobContainer container = blobs().getContainerReference(path.substring(0, path.indexOf('/')));
            // Access is set only when the container is newly made, to public read of blobs, so
            // blobBytes can fetch them by plain URL without credentials.
            if (container.createIfNotExists()) {
                BlobContainerPermissions permissions = new BlobContainerPermissions();
                permissions.setPublicAccess(BlobContainerPublicAccessType.BLOB);
                container.uploadPermissions(permissions);
            }
            byte[] bytes = path.getBytes(StandardCharsets.UTF_8);
            container.getBlockBlobReference(path.substring(path.indexOf('/') + 1)).uploadFromByteArray(bytes, 0, bytes.length);
        }
    }

    /** Whether the blob behind a URL the app stored exists. */
    public static boolean blobExists(String url) throws Exception {
        // The URL must start with BLOB_BASE; the rest splits into container and blob name as in
        // seedBlobs.
        String path = url.substring(BackendServer.BLOB_BASE.length());
        return blobs().getContainerReference(path.substring(0, path.indexOf('/'))).getBlockBlobReference(path.substring(path.indexOf('/') + 1)).exists();
    }

    public static byte[] blobBytes(String url) throws Exception {
        // A plain HTTP read with no credentials, so it succeeds only for publicly readable blobs;
        // an error response surfaces as an IOException.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A copy of the stand-in's library entry with this title, or null. */
    public static JsonObject entry(BackendServer server, String title) {
        // Holds the server's monitor while walking its library array. Entries without lib_title
        // are skipped and the first match wins. The deep copy lets the test read the entry after
        // the lock is released.
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.getData().getAsJsonArray("library")) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("lib_title") && title.equals(o.get("lib_title").getAsString())) return o.deepCopy();
            }
        }
        return null;
    }

    /**
     * The media store the gallery reads: rows {images|video, bucket, path}. Register with
     * Robolectric.setupContentProvider(FakeMedia.class, "media").
     */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates and the tests see one list. Each
         * row is {kind, bucket, path}, and any kind other than video counts as an image.
         */
        public static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the external video URI counts as video; every other URI gets the image rows.
            boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            MatrixCursor cursor = new MatrixCursor(projection);
            // id counts every row in ROWS, skipped ones included, so a row's _ID is its 1-based
            // place in the list; the second row added has _ID 2 even in a query that skips the
            // first.
            int id = 0;
            for (String[] r : ROWS) {
                id++;
                // When selection args are given, only the first is used, matched against the
                // bucket; the selection text itself is ignored.
                if (r[0].equals("video") != video || (args != null && !args[0].equals(r[1]))) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: values[i] = r[1]; break;
                        case MediaStore.MediaColumns.DATA: values[i] = r[2]; break;
                        case MediaStore.MediaColumns._ID: values[i] = id; break;
                        // DATE_ADDED is the file's modification time in seconds, and 0 for a
                        // missing file, since lastModified then returns 0.
                        case MediaStore.MediaColumns.DATE_ADDED: values[i] = new File(r[2]).lastModified() / 1000; break;
                        // Any other requested column gets the bare file name, such as c.jpg for a
                        // path ending in CTP/photo/c.jpg.
                        default: values[i] = new File(r[2]).getName();
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
