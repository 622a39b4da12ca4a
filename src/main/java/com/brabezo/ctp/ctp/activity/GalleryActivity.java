/*
 * Lets the user browse videos or photos and hands the chosen files back to the calling screen as
 * an activity result. onCreate reads the caller's extras, builds the album list from MediaStore
 * buckets and first shows the app's own folder. Either loader (the app folder from disk or a
 * MediaStore album) refills the shared fields arrContentPath, thumbnailsselection and
 * curContentCount, then sets a fresh ImageAdapter that reads those fields. All three must
 * therefore be rebuilt together before the adapter is set. Results go back through resultComplete
 * for multi-select, a direct thumbnail tap for single select, or onActivityResult when the video
 * player returns OK.
 */
package com.brabezo.ctp.ctp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.brabezo.ctp.R;
import com.brabezo.ctp.ctp.preference.GlobalContent;
import com.brabezo.ctp.dialog.OneButtonDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class GalleryActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = GalleryActivity.class.getSimpleName();
    /**
     * Request code for the video player started by a single-select tap on the video tab;
     * onActivityResult matches it to pass the player's result back to this screen's caller.
     */
    private static final int REQUEST_GALLERY_VIDEO_SELECT_COMPLETE = 12;

    // Gallery Spinner 항목
    public static final int GALLERY_FOLTER_ITEM_TYPE_ALBUM = 1;
    /**
     * Values of topFolderType: CTP means the app's own folder, which is popup entry 0; ALBUM means
     * a MediaStore bucket chosen from a later entry.
     */
    public static final int GALLERY_FOLTER_ITEM_TYPE_CTP = 0;

    /**
     * Popup entries, rebuilt by initAlbumSpinner: entry 0 is defaultAlbumName and the rest are
     * distinct bucket names.
     */
    private ArrayList<String> albumFolderItemArrayList = new ArrayList<>();

    private GridView grdImages;
    private ImageAdapter imageAdapter;
    private Button btnTopSpinner;

    private ImageButton btnSelect;
    private Button videoTab;
    private Button photoTab;
    private ListPopupWindow popupWindow;
    /**
     * Last popup position picked; enableTabIndex passes the entry at this index to
     * setGalleryItemPath so switching tabs in album mode reloads the same bucket for the other
     * media type.
     */
    private int viewSpinnerIndex;

    private Context mContext;

    /**
     * MediaStore _ID of each cursor row, indexed by cursor row rather than by grid position, and
     * reallocated on every album load.
     */
    private int[] ids;
    /**
     * Cell count the adapter reports; each loader sets it to arrContentPath.size() after
     * filtering, so it matches both parallel lists.
     */
    private int curContentCount;

    /**
     * Grid items in display order (newest first); position i in the adapter reads item i here.
     */
    private ArrayList<GalleryItem> arrContentPath = new ArrayList<>();
    /**
     * Checked flag for each item of arrContentPath at the same index; both lists are cleared and
     * refilled together by each loader.
     */
    private ArrayList<Boolean> thumbnailsselection = new ArrayList<>();

    /**
     * 0 is video and 1 is photo; it picks the MediaStore URI or disk folder, the format filter,
     * and whether cells show a duration.
     */
    private int tabMenuIndex = 0;
    /**
     * Tells enableTabIndex whether to reload the app folder or the bucket at viewSpinnerIndex.
     */
    private int topFolderType = 0;

    /**
     * Label of popup entry 0 and the spinner button text while the app folder is shown.
     */
    private String defaultAlbumName = "SmartManager";

    /**
     * PARAM PASS 데이터
     */
    private int paramAttachNeedCount = 1;
    /**
     * Either GALLERY_ATTACH_ALL, which keeps both tabs, or a fixed tab index that onCreate copies
     * into tabMenuIndex.
     */
    private int paramMediaType = 0;
    /**
     * Chooses between returning a single tapped file (the two single types) and checkbox
     * multi-select with the complete button.
     */
    private int paramSelectType = 0;

    /**
     * Wires the views, then reads the extras and loads the first grid. Because enableTabIndex(0)
     * runs before the extras are read, it loads the app video folder with the default state;
     * setCtpFolder at the end reloads once tabMenuIndex reflects the requested media type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        mContext = this;

        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        btnTopSpinner = findViewById(R.id.btn_spinner);
        btnTopSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlbumListPopupMenu(v);
            }
        });
        btnTopSpinner.setText(defaultAlbumName);

        grdImages = findViewById(R.id.grdImages);

        btnSelect = findViewById(R.id.btn_gallery_select_complete);
        btnSelect.setOnClickListener(this);

        videoTab = findViewById(R.id.btn_tab_video);
        photoTab = findViewById(R.id.btn_tab_photo);

        videoTab.setOnClickListener(this);
        photoTab.setOnClickListener(this);

        enableTabIndex(0);

        // Read with a default of 1 when the caller passes nothing.
        paramAttachNeedCount = getIntent().getIntExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_NEED_COUNT", 1);

        paramMediaType = getIntent().getIntExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_MEDIA_TYPE", GlobalContent.GALLERY_ATTACH_ALL);
        paramSelectType = getIntent().getIntExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_TYPE", GlobalContent.GALLERY_SELECT_TYPE_SINGLE);

        // In single select, tapping an item either plays the video or returns the photo. In single
        // edit-only select, tapping returns the tapped file. Any other value enables multi-select and the
        // complete button.
        if (paramSelectType == GlobalContent.GALLERY_SELECT_TYPE_SINGLE || paramSelectType == GlobalContent.GALLERY_SELECT_TYPE_SINGLE_EDIT_ONLY) {
            btnSelect.setVisibility(View.GONE);
        }

        // A fixed media type hides the tab bar, so the user cannot leave that tab; for example a
        // value of 1 opens straight onto photos.
        if (paramMediaType != GlobalContent.GALLERY_ATTACH_ALL) {
            tabMenuIndex = paramMediaType; // 0:Video, 1:Photo
            LinearLayout llTab = findViewById(R.id.ll_tab);
            llTab.setVisibility(View.GONE);
        } else {
            tabMenuIndex = 0;
        }
        // Built before any popup can open, so albumFolderItemArrayList always has at least entry 0
        // when showAlbumListPopupMenu runs.
        initAlbumSpinner();

        topFolderType = GALLERY_FOLTER_ITEM_TYPE_CTP;
        // Always starts on the app folder whatever album was picked earlier, matching the button
        // text set above.
        setCtpFolder();
    }

    /**
     * Builds a new modal popup over albumFolderItemArrayList on every tap; picking an entry
     * reloads the grid and updates the button text, and the button shows as selected only while
     * the popup is open.
     */
    public void showAlbumListPopupMenu(View view) {
        popupWindow = new ListPopupWindow(mContext);

        ArrayAdapter<String> adapter
                = new ArrayAdapter<String>(this, R.layout.item_spinner, albumFolderItemArrayList);

        popupWindow.setAdapter(adapter);
        popupWindow.setHeight(GridView.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(GridView.LayoutParams.MATCH_PARENT);

        popupWindow.setModal(true);
        popupWindow.setAnchorView(view);

        popupWindow.setHorizontalOffset(-430); // 입맛에 따라 조절해주세요.
        // 아이템 클릭 이벤트를 처리해 줍니다.
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to the app folder; any other position is a bucket name looked up
                // in the same list the popup displays, so the two stay aligned.
                viewSpinnerIndex = position;

                String selectValue = defaultAlbumName;
                if (viewSpinnerIndex == 0) {
                    topFolderType = GALLERY_FOLTER_ITEM_TYPE_CTP;
                    setCtpFolder();
                } else {
                    topFolderType = GALLERY_FOLTER_ITEM_TYPE_ALBUM;
                    selectValue = albumFolderItemArrayList.get(viewSpinnerIndex);
                    setGalleryItemPath(selectValue);
                }
                Log.d(TAG, "Select menu" + selectValue);

                btnTopSpinner.setText(selectValue);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 팝업이 닫혔을 때, 버튼의 선택 상태를 해제합니다.
                btnTopSpinner.setSelected(false);
            }
        });

        // 팝업이 열려 있는 동안 버튼을 선택 상태로 표시합니다.
        btnTopSpinner.setSelected(true);
        popupWindow.show();
    }

    /**
     * Collects image buckets and then video buckets after the default entry. The LinkedHashSet
     * drops repeats but keeps first-seen order, so [SmartManager, Camera, Screenshots, Camera]
     * becomes [SmartManager, Camera, Screenshots], and a bucket holding both photos and videos
     * appears once.
     */
    private void initAlbumSpinner() {
        ArrayList folders = new ArrayList();
        folders.add(0, defaultAlbumName);
        folders.addAll(getGalleryImageAlbumList());
        folders.addAll(getGalleryVideoAlbumList());

        Set<String> s = new LinkedHashSet<String>(folders);
        albumFolderItemArrayList = new ArrayList<>(s);
    }

    /**
     * Back closes without setting a result, the complete button returns the checked files, and the
     * tab buttons switch media type.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_gallery_select_complete:
                resultComplete();
                break;

            case R.id.btn_tab_video:
                // Tapping the tab already shown returns early, so the grid is not reloaded and
                // current check marks are kept.
                if (tabMenuIndex == 0) {
                    Log.d(TAG, "Same Tab is Today Class!!");
                    return;
                }
                tabMenuIndex = 0;
                enableTabIndex(tabMenuIndex);
                break;

            case R.id.btn_tab_photo:
                if (tabMenuIndex == 1) {
                    Log.d(TAG, "Same Tab is Other Class!!");
                    return;
                }
                tabMenuIndex = 1;
                enableTabIndex(tabMenuIndex);
                break;

            default:
                break;
        }


    }

    /**
     * Gathers the paths whose flag is true, in grid order, and returns them as a string list
     * extra; with nothing checked it shows a toast and stays open.
     */
    private void resultComplete() {
        /* 파일 선택을 완료하면 이제 선택된 이미지를 리턴해 주면 됨. */
        int count = thumbnailsselection.size();
        ArrayList<String> selectImages = new ArrayList<>();
        int selectedCount = 0;
        for (int i = 0; i < count; i++) {
            if (thumbnailsselection.get(i)) {
                selectedCount++;
                selectImages.add(arrContentPath.get(i).path);
                Log.d(TAG, "selectImages:" + arrContentPath.get(i).path);
            }
        }
        // selectedCount equals selectImages.size(); zero means no flag was set, including the case
        // of an empty grid.
        if (selectedCount == 0) {
            Toast.makeText(getApplicationContext(), "Please select at least one image", Toast.LENGTH_LONG).show();
        } else {
            Log.d(TAG, "-=================SelectedImages attach count:" + arrContentPath.size());
            Intent intentResult = new Intent();
            intentResult.putStringArrayListExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_FILES", selectImages);
            setResult(Activity.RESULT_OK, intentResult);
            finish();
        }
    }

    /**
     * Marks the active tab with a 2dp bottom margin and clears it from the other, then reloads the
     * current source (app folder or bucket at viewSpinnerIndex) for the new media type. Reloading
     * rebuilds thumbnailsselection, so switching tabs drops all check marks.
     */
    public void enableTabIndex(int tabindex) {
        ArrayList<String> ctpVideoList = new ArrayList<>();
        if (tabindex == 0) {
            LinearLayout.MarginLayoutParams videoTabLp = (LinearLayout.MarginLayoutParams) videoTab.getLayoutParams();
            videoTabLp.setMargins(0, 0, 0, getDpToPixel(2));
            videoTab.setLayoutParams(videoTabLp);

            LinearLayout.MarginLayoutParams photoTabLp = (LinearLayout.MarginLayoutParams) photoTab.getLayoutParams();
            photoTabLp.setMargins(0, 0, 0, 0);
            photoTab.setLayoutParams(photoTabLp);

            if (topFolderType == GALLERY_FOLTER_ITEM_TYPE_CTP) {
                setCtpFolder();
            } else {
                setGalleryItemPath(albumFolderItemArrayList.get(viewSpinnerIndex));
            }
        } else {
            LinearLayout.MarginLayoutParams photoTabLp = (LinearLayout.MarginLayoutParams) photoTab.getLayoutParams();
            photoTabLp.setMargins(0, 0, 0, getDpToPixel(2));
            photoTab.setLayoutParams(photoTabLp);

            LinearLayout.MarginLayoutParams videoTabLp = (LinearLayout.MarginLayoutParams) videoTab.getLayoutParams();
            videoTabLp.setMargins(0, 0, 0, 0);
            videoTab.setLayoutParams(videoTabLp);

            if (topFolderType == GALLERY_FOLTER_ITEM_TYPE_CTP) {
                setCtpFolder();
            } else {
                setGalleryItemPath(albumFolderItemArrayList.get(viewSpinnerIndex));
            }
        }
    }

    /**
     * Converts dp to pixels, rounding half up: 2dp at density 2.75 gives 5.5 + 0.5 = 6.0, so 6 px.
     */
    private int getDpToPixel(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((dp) * density + 0.5f);
    }

    /**
     * Returns true when the path cannot be shown on the video tab; null counts as not supported.
     */
    private boolean checkNotSupportVideoFormat(String file) {
        /*
        1. 지원하는 동영상 형식 : mp4
         */

        if (file == null) {
            return true; // 포멧을 알 수 없으므로 미지원
        }

        // Lowercases first, so "/DCIM/CLIP.MP4" matches; the test is a substring match anywhere in
        // the path, not only at the end.
        if (file.toLowerCase().contains(".mp4")) {
            return false; // Support
        } else {
            return true; // Not Support
        }
    }

    /**
     * Returns true when the path cannot be shown on the photo tab; only the app-folder loader
     * calls it, album loads skip this filter.
     */
    private boolean checkNotSupportPhotoFormat(String file) {
        /*
        1. 지원하는 사진 형식 : JPG. JPEG
         */

        if (file == null) {
            return true; // 포멧을 알 수 없으므로 미지원
        }

        // "IMG_1.JPEG" lowercases to contain ".jpeg" and is accepted; "IMG_1.png" matches neither
        // and is rejected.
        if (file.toLowerCase().contains(".jpg")
                || file.toLowerCase().contains(".jpeg")) {
            return false; // Support
        } else {
            return true; // Not Support
        }
    }

    /**
     * Queries every image row for its bucket name only and returns the distinct non-null names in
     * cursor order.
     */
    private ArrayList<String> getGalleryImageAlbumList() {
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cur = getContentResolver().query(images,
                projection, // Which columns to return
                "", // Which rows to return (all rows)
                null, // Selection arguments (none)
                ""); // Ordering

        Log.i("ListingImages", " query count=" + cur.getCount());
        ArrayList<String> gallerlyImageAlbumList = new ArrayList<>();

        // moveToFirst is false on an empty result, which skips the loop and returns an empty list.
        if (cur.moveToFirst()) {
            String bucket;

            int bucketColumn = cur.getColumnIndex(
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            do {
                bucket = cur.getString(bucketColumn);
                // Null buckets are skipped and contains keeps each name once within this list;
                // repeats across images and videos are removed later by initAlbumSpinner.
                if (bucket != null && !gallerlyImageAlbumList.contains(bucket)) {
                    Log.i("ListingImages", " bucket=" + bucket);
                    gallerlyImageAlbumList.add(bucket);
                }

            } while (cur.moveToNext());
        }
        cur.close();

        return gallerlyImageAlbumList;
    }

    /**
     * Same as the image version but over the video table, so buckets that only hold videos still
     * appear in the popup.
     */
    private ArrayList<String> getGalleryVideoAlbumList() {
        String[] projection = {MediaStore.Video.Media.BUCKET_DISPLAY_NAME};

        Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = getContentResolver().query(video, projection, "", null, "");

        Log.i("ListingVideos", " query count=" + cursor.getCount());

        ArrayList<String> galleryVideoAlbumList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            String bucket;

            int bucketColumn = cursor.getColumnIndex(
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

            do {
                bucket = cursor.getString(bucketColumn);
                if (bucket != null && !galleryVideoAlbumList.contains(bucket)) {
                    Log.i("ListingVideos", " bucket=" + bucket);
                    galleryVideoAlbumList.add(bucket);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        return galleryVideoAlbumList;
    }

    /**
     * 선택한 앨범(bucket)의 동영상/사진 목록을 최신순으로 불러와 Grid에 표시한다.
     */
    private void setGalleryItemPath(String bucketName) {
        // Loads one bucket from the video or image table for the current tab, newest DATE_ADDED
        // first, keeping only supported videos on the video tab. It then rebuilds the parallel
        // lists, resets every flag to false and installs a new adapter.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        if (tabMenuIndex == 0) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (tabMenuIndex == 1) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        // These Images constants name columns the video table has too, so the same projection
        // serves both URIs.
        String[] projection = {
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED
        };

        //	get all items of the selected album
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] selectionArgs = {bucketName};
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

        // The bucket name goes in as a selection argument rather than being joined into the query
        // text, so names containing quotes still match exactly.
        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);

        int column_index_id = cursor.getColumnIndex(MediaStore.Images.Media._ID);

        curContentCount = cursor.getCount();

        // Sized to the raw row count before filtering; the continue below skips rows without
        // shrinking it.
        ids = new int[curContentCount];
        arrContentPath.clear();
        thumbnailsselection.clear();

        for (int i = 0; i < curContentCount; i++) {
            cursor.moveToPosition(i);
            ids[i] = cursor.getInt(column_index_id);  //get image id

            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int columnDate = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);

            int columnBucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            Log.d(TAG, "bucketName:" + cursor.getString(columnBucketName));

            String videoPath = cursor.getString(dataColumnIndex);
            // Only the video tab filters by extension here; photo rows of any image type in the
            // bucket are listed.
            if (tabMenuIndex == 0) {
                // 지원하는 동영상 포멧(mp4)만 표시.
                if (checkNotSupportVideoFormat(videoPath)) {
                    Log.d(TAG, "Not support video file ext : " + videoPath);
                    continue;
                }
            }
            // DATE_ADDED is in seconds, so it is multiplied by 1000 into milliseconds before
            // formatting; a day equal to today's formatted date is replaced by the label Today.
            String timeStr = new SimpleDateFormat("yyyy-MM-dd").format(cursor.getLong(columnDate) * 1000);
            if (timeStr.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                timeStr = "Today";
            }
            // Reads DATA again, the same value held in videoPath.
            arrContentPath.add(new GalleryItem(cursor.getString(dataColumnIndex), timeStr));
        }
        cursor.close();

        // 미지원 포멧으로 제외된 항목을 빼고 실제 표시할 개수로 맞춘다.
        curContentCount = arrContentPath.size();

        for (int i = 0; i < curContentCount; i++) {
            thumbnailsselection.add(false);
        }

        // A new adapter rather than a change notice makes the grid drop old cells and read the
        // refreshed fields from position 0.
        imageAdapter = new ImageAdapter();
        grdImages.setAdapter(imageAdapter);
    }

    /**
     * Lists the app's video or photo folder from GlobalContent, keeps supported extensions, sorts
     * by lastModified newest first, and rebuilds the lists and adapter just as the album loader
     * does.
     */
    private void setCtpFolder() {
        String path = "";

        if (tabMenuIndex == 0) {
            path = GlobalContent.createVideoPath();
        } else if (tabMenuIndex == 1) {
            path = GlobalContent.createPhotoPath();
        }
        Log.d(TAG, "Path: " + path);

        arrContentPath.clear();
        thumbnailsselection.clear();

        File[] listFile;
        File file = new File(path);
        // listFiles returns the folder's entries in no set order, which is why they are sorted
        // below.
        listFile = file.listFiles();
        Log.d(TAG, "Files count:" + listFile.length);

        ArrayList<AttachFileItem> fileItems = new ArrayList<>();

        for (int i = 0; i < listFile.length; i++) {
            // 지원하는 포멧(동영상: mp4, 사진: jpg/jpeg)의 파일만 표시.
            if (tabMenuIndex == 0) {
                if (checkNotSupportVideoFormat(listFile[i].getAbsolutePath())) {
                    Log.d(TAG, "Not support video file ext : " + listFile[i].getAbsolutePath());
                    continue;
                }
            } else {
                if (checkNotSupportPhotoFormat(listFile[i].getAbsolutePath())) {
                    Log.d(TAG, "Not support image file ext : " + listFile[i].getAbsolutePath());
                    continue;
                }
            }

            Log.d(TAG, "CTP/photo/file getAbsolutePath:" + listFile[i].lastModified() + ", " + listFile[i].getAbsolutePath());
            // Pairs each accepted file with its lastModified time so Descending can order them
            // before they become GalleryItems.
            fileItems.add(new AttachFileItem(listFile[i].lastModified(), listFile[i].getAbsolutePath()));
        }

        /*
        1. Thumb 역순정렬 (내림차순)
         */
        Collections.sort(fileItems, new Descending());

        for (int i = 0; i < fileItems.size(); i++) {
            AttachFileItem attachFileItem = fileItems.get(i);
            // lastModified is already in milliseconds, unlike DATE_ADDED, so it is formatted
            // directly.
            String timeStr = new SimpleDateFormat("yyyy-MM-dd").format(attachFileItem.getLastModified());
            if (timeStr.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
                timeStr = "Today";
            }
            arrContentPath.add(new GalleryItem(attachFileItem.getFilepath(), timeStr));
        }

        // Setting the count after the list is filled keeps getCount equal to the number of real
        // items.
        curContentCount = arrContentPath.size();

        for (int i = 0; i < curContentCount; i++) {
            thumbnailsselection.add(false);
        }

        imageAdapter = new ImageAdapter();
        grdImages.setAdapter(imageAdapter);
    }

    /**
     * Binds grid cells straight from the outer fields, so it shows whatever the latest loader
     * stored.
     */
    public class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Reads the shared count rather than a copy, so it must match arrContentPath and
         * thumbnailsselection.
         */
        public int getCount() {
            return curContentCount;
        }

        /**
         * Returns the position itself; callers that need data index into arrContentPath.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled cells through ViewHolder and rebinds everything per call: ids, check
         * state, both listeners, visibility, duration, date header and thumbnail.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {

                holder = new ViewHolder();
                // Inflated without a parent, so the grid supplies layout params when it adds the
                // cell.
                convertView = mInflater.inflate(R.layout.gallery_grid_item_layout, null);

                holder.imgThumb = convertView.findViewById(R.id.imgThumb);
                holder.chkImage = convertView.findViewById(R.id.chkImage);
                holder.llVideoInfo = convertView.findViewById(R.id.ll_video_info);
                holder.tvDuration = convertView.findViewById(R.id.tv_video_duration);
                holder.tvDate = convertView.findViewById(R.id.tv_date);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The view IDs are set to the adapter position, so the checkbox listener can read
            // which flag to toggle from the recycled view. The check follows that position's flag.
            holder.chkImage.setId(position);
            holder.chkImage.setChecked(thumbnailsselection.get(position));
            holder.imgThumb.setId(position);
            // Reads the row from the checkbox id instead of capturing position, so the toggle
            // follows the id set on this bind and changes both the box and the flag.
            holder.chkImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    int id = cb.getId();
                    if (thumbnailsselection.get(id)) {
                        cb.setChecked(false);
                        thumbnailsselection.set(id, false);
                    } else {
                        cb.setChecked(true);
                        thumbnailsselection.set(id, true);
                    }
                }
            });

            holder.imgThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured from this bind; a new listener replaces this one each
                    // time the cell is rebound.
                    GalleryItem item = arrContentPath.get(position);

                    // Edit-only select returns the file URI on this activity's launching intent,
                    // plus a MIME type extra taken from the current tab, then closes.
                    if (paramSelectType == GlobalContent.GALLERY_SELECT_TYPE_SINGLE_EDIT_ONLY) {
                        Uri returnUri = Uri.fromFile(new File(item.path));

                        Intent intentSdcard = getIntent();
                        intentSdcard.setData(returnUri);
                        if (tabMenuIndex == 0) {
                            intentSdcard.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_MIME_TYPE", "video/*");
                        } else {
                            intentSdcard.putExtra("com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_MIME_TYPE", "image/*");
                        }


                        setResult(Activity.RESULT_OK, intentSdcard);
                        finish();
                        return;
                    }

                    // Single select opens the player for a video and returns only when the player
                    // reports OK; a photo is returned at once on the launching intent.
                    if (paramSelectType == GlobalContent.GALLERY_SELECT_TYPE_SINGLE) {

                        if (tabMenuIndex == 0) {
                            Intent intent = new Intent(mContext, VideoPlayActivity.class);
                            intent.putExtra("com.brabezo.ctp.ctp.EXTRA_VIDEO_URL", item.path);  // 원본 URL
                            intent.putExtra("com.brabezo.ctp.ctp.EXTRA_VIDEO_THUMB_URL", item.path);  // 썸네일
                            intent.putExtra("com.brabezo.ctp.ctp.EXTRA_URL_TYPE", VideoPlayActivity.SDCARD);
                            intent.putExtra("com.brabezo.ctp.ctp.EXTRA_VIDEO_PLAY_FROM", GlobalContent.PLAY_FROM_GALLERY);
                            startActivityForResult(intent, REQUEST_GALLERY_VIDEO_SELECT_COMPLETE);
                        } else {
                            Uri returnUri = Uri.fromFile(new File(item.path));

                            Intent intentPhoto = getIntent();
                            intentPhoto.setData(returnUri);
                            setResult(Activity.RESULT_OK, intentPhoto);
                            finish();
                        }
                    } else { // Select
                        // Multi-select: tapping the thumbnail toggles the same flag as the
                        // checkbox, using the checkbox id, which this bind set to position.
                        if (tabMenuIndex == 0) {
                            int id = holder.chkImage.getId();
                            if (thumbnailsselection.get(id)) {
                                holder.chkImage.setChecked(false);
                                thumbnailsselection.set(id, false);
                            } else {
                                holder.chkImage.setChecked(true);
                                thumbnailsselection.set(id, true);
                            }
                        } else {
                            int id = holder.chkImage.getId();
                            if (thumbnailsselection.get(id)) {
                                holder.chkImage.setChecked(false);
                                thumbnailsselection.set(id, false);
                            } else {
                                holder.chkImage.setChecked(true);
                                thumbnailsselection.set(id, true);
                            }
                        }
                    }
                }
            });


            // Single modes hide the checkbox because a tap returns or plays the item instead.
            if (paramSelectType == GlobalContent.GALLERY_SELECT_TYPE_SINGLE || paramSelectType == GlobalContent.GALLERY_SELECT_TYPE_SINGLE_EDIT_ONLY) {
                holder.chkImage.setVisibility(View.GONE);
            }

            // The video tab shows the duration row and hides the checkbox in every mode, so there
            // video picks are shown only by the flag.
            if (tabMenuIndex == 0) {
                holder.llVideoInfo.setVisibility(View.VISIBLE);
                holder.chkImage.setVisibility(View.GONE);

                String videoDuration = "";
                // Duration is read from the file on each bind of a video cell.
                if (position < arrContentPath.size()) {
                    GalleryItem item = arrContentPath.get(position);
                    videoDuration = getPlayTime(item.path);

                }

                holder.tvDuration.setText(videoDuration);
            } else {
                holder.llVideoInfo.setVisibility(View.GONE);
            }

            // Items come sorted newest first, so a label is shown only where it differs from the
            // previous item: labels [Today, Today, X] show headers on positions 0 and 2.
            if (position == 0) {
                holder.tvDate.setText(arrContentPath.get(position).date);
                holder.tvDate.setVisibility(View.VISIBLE);
            } else {
                String currentDate = arrContentPath.get(position).date;
                String prevDate = arrContentPath.get(position - 1).date;

                if (currentDate.equals(prevDate)) {
                    holder.tvDate.setText("");
                    holder.tvDate.setVisibility(View.GONE);
                } else {
                    holder.tvDate.setText(arrContentPath.get(position).date);
                    holder.tvDate.setVisibility(View.VISIBLE);
                }
            }


            // Glide loads the file path into the thumbnail view.
            if (arrContentPath.size() != 0) {
                Glide.with(mContext)
                        .load(arrContentPath.get(position).path)
                        .into(holder.imgThumb);
            }
            // Stores the bound position on the holder, matching the ids set on the checkbox and
            // image.
            holder.id = position;
            return convertView;
        }

        /**
         * Turns the file's duration metadata into text. 3725000 ms gives 3725 s, hours 1, minutes
         * (3725-3600)/60 = 2, seconds 5, so "1:02:05"; 65000 ms gives "01:05" with no hour part.
         */
        private String getPlayTime(String videoPath) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Throws when the metadata is missing or not numeric, which sends control to the
                // catch block.
                long timeInMillisec = Long.parseLong(time);

                // seconds 계산.
                long second = timeInMillisec / 1000;
                long hours = second / 3600;
                long minutes = (second - (hours * 3600)) / 60;
                long seconds = second - ((hours * 3600) + (minutes * 60));

                String minutesText = String.format("%02d", minutes);
                String secondsText = String.format("%02d", seconds);
                // The hour part appears only when it is above zero; minutes and seconds are padded
                // to two digits.
                return (hours > 0 ? hours + ":" : "") + minutesText + ":" + secondsText;
            } catch (Exception e) {
                // Any failure shows a dialog that closes the gallery when confirmed or dismissed,
                // and reports the cause to Crashlytics when one exists; the method then returns
                // null.
                showFinishingDialog(getString(R.string.check_software_version));
                if (e.getCause() != null) {
                    FirebaseCrashlytics.getInstance().recordException(e.getCause());
                }
            } finally {
                try {
                    // Release runs in finally, so the retriever is freed on both the success and
                    // failure paths.
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /*
    1. Thumb 역순정렬
     */
    class Descending implements Comparator {

        /**
         * Orders newer lastModified first: for times 100 and 200, compare(item100, item200)
         * returns 1, so item200 sorts ahead; equal times return 0 and keep their relative order.
         */
        @Override
        public int compare(Object arg0, Object arg1) {
            AttachFileItem thumb1 = (AttachFileItem) arg0;
            AttachFileItem thumb2 = (AttachFileItem) arg1;
            if (thumb2.getLastModified() > thumb1.getLastModified())
                return 1;
            else if (thumb2.getLastModified() == thumb1.getLastModified())
                return 0;
            else
                return -1;
        }
    }

    /*
    1. Thumb 정렬을 위한 첨부파일 정보 Class
     */
    class AttachFileItem {
        /**
         * Milliseconds from File.lastModified, the sort key for Descending.
         */
        long lastModified;
        String filepath;

        public AttachFileItem(long lastModified, String filepath) {
            this.lastModified = lastModified;
            this.filepath = filepath;
        }

        public long getLastModified() {
            return lastModified;
        }

        public void setLastModified(long lastModified) {
            this.lastModified = lastModified;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }
    }

    /**
     * Child views of one grid cell, cached on the cell's tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        TextView tvDuration;
        TextView tvDate;
        ImageView imgThumb;
        CheckBox chkImage;
        int id;
        LinearLayout llVideoInfo;
    }

    /**
     * Path to load or return, and a display label that is either yyyy-MM-dd or Today; getView
     * compares adjacent labels to place date headers.
     */
    class GalleryItem {
        String path;
        String date;

        public GalleryItem(String path, String date) {
            this.path = path;
            this.date = date;
        }
    }

    /**
     * Both the button and any dismissal finish the activity, so the dialog always ends the
     * gallery.
     */
    public void showFinishingDialog(String message) {
        OneButtonDialog dialog = new OneButtonDialog(this, R.style.TransparentProgressDialog);
        dialog.setMessage(message);
        dialog.setConfirmButton("Ok", view -> {
            finish();
        });

        dialog.setOnDismissListener((dialog1) -> {
            finish();
        });
        dialog.show();
    }

    /**
     * Back reports RESULT_CANCELED explicitly before the default handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Only an OK result for the player request passes the player's data on as this screen's result
     * and closes; any other result leaves the gallery open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult:" + requestCode + ", " + resultCode);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GALLERY_VIDEO_SELECT_COMPLETE:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
