/*
 * Holds shared constants for asset folders, camera and gallery modes, plus helpers that build the
 * app's media layout on external storage: a CTP root with photo, video and temp subfolders. The
 * create*Path methods call CreateSDfolder first because mkdir makes one level only, so the root
 * must exist before a subfolder can be made. getTempFile and its wrappers only build path strings
 * and create no folders, so the matching create*Path must run before a file is written there.
 * Every file name is derived from the current time, so two calls close together can produce the
 * same name.
 */
package com.brabezo.ctp.ctp.preference;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GlobalContent {
    /**
     * AssetContentLoader appends a country subfolder to this path before listing it, so font
     * assets must sit one level deeper than this name.
     */
    public static final String ASSET_FONT_FOLODER = "font";
    public static final String ASSET_STICKER_FOLODER_FACE = "sticker/people";
    public static final String ASSET_STICKER_FOLODER_ANIMAL = "sticker/pet";
    public static final String ASSET_STICKER_FOLODER_FOOD = "sticker/food";
    public static final String ASSET_STICKER_FOLODER_ETC = "sticker/etc";
    public static final String ASSET_FRAME_FOLODER = "frame";
    public static final int MAX_IMAGE_ADD_LIMIT = 30;
    public static final int CAMERA_FACING_IS_BACK = 0;
    public static final int CAMERA_FACING_IS_FRONT = 1;
    public static final String SAVE_MEDIA_FOLDER_NAME = "CTP";
    public static final String SAVE_MEDIA_PHOTO_SUB_FOLDER_NAME = "photo";
    public static final String SAVE_MEDIA_VIDEO_SUB_FOLDER_NAME = "video";
    public static final String SAVE_MEDIA_TEMP_FOLDER_NAME = "temp";
    public static final int PLAY_FROM_LIBRARY = 0;
    public static final int PLAY_FROM_GALLERY = 1;
    public static final int GALLERY_ATTACH_VIDEO = 0;
    public static final int GALLERY_ATTACH_PHOTO = 1;
    public static final int GALLERY_ATTACH_ALL = 2;
    public static final String SERVER_URL_INFO = "";
    public static final int GALLERY_SELECT_TYPE_SINGLE = 0;
    public static final int GALLERY_SELECT_TYPE_MULTI = 1;
    public static final int GALLERY_SELECT_TYPE_SINGLE_EDIT_ONLY = 2;

    public static final String TAG = GlobalContent.class.getSimpleName();

    /**
     * Returns the root path even if mkdir fails, because mkdir's result is never checked. An
     * existing folder is logged and left untouched.
     */
    public static String CreateSDfolder() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SAVE_MEDIA_FOLDER_NAME;
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("folder", "exist");
        }
        return path;
    }

    public static String createVideoPath() {
        // The returned root path is replaced on the next line. The call is kept so that the CTP
        // parent exists before mkdir makes the subfolder.
        String path = CreateSDfolder();
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SAVE_MEDIA_FOLDER_NAME + "/" + SAVE_MEDIA_VIDEO_SUB_FOLDER_NAME;
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("folder", "exist");
        }

        return path;
    }

    public static String createPhotoPath() {
        String path = CreateSDfolder();
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SAVE_MEDIA_FOLDER_NAME + "/" + SAVE_MEDIA_PHOTO_SUB_FOLDER_NAME;
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("folder", "exist");
        }

        return path;
    }

    public static String createTempPath() {
        String path = CreateSDfolder();
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SAVE_MEDIA_FOLDER_NAME + "/" + SAVE_MEDIA_TEMP_FOLDER_NAME;
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("folder", "exist");
        }

        return path;
    }

    /**
     * Prefix "img" yields "img_" followed by the current epoch milliseconds. Two calls in the same
     * millisecond return the same name.
     */
    public static String genTempFileName(String prefix) {
        String fileName = new Date().getTime() + "";
        return String.format("%s_%s", prefix, fileName);
    }

    /**
     * Deletes only the direct children of the temp folder, and a non-empty subfolder fails to
     * delete. If the folder is missing, listFiles returns null and the resulting exception is only
     * logged.
     */
    public static void deleteTempPath(Context context) {
        try{
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SAVE_MEDIA_FOLDER_NAME + "/" + SAVE_MEDIA_TEMP_FOLDER_NAME;
            File dir = new File(path);
            File[] childFileList = dir.listFiles();
            for(int i = 0; i<childFileList.length; i++){
                childFileList[i].delete();
                Log.e(TAG, "Delete temp file : " +childFileList[i].getName());
            }
        }catch (Exception e){
            Log.e(TAG, "Error", e);
        }
    }

    public static String getRecordFilePath(){
        return getTempFile(true, false);
    }

    public static String getPhotoSaveFilePath(){
        return getTempFile(false, false);
    }

    public static String getTempFilePath(boolean isVideo){
        return getTempFile(isVideo, true);
    }

    /**
     * The name has one-second resolution. For example, a temp video becomes
     * <external>/CTP/temp/<yyyyMMdd_HH_mm_ss>.mp4, and a second call within the same second
     * returns the same path. When isTempLabel is true, isVideo only picks the extension.
     */
    public static String getTempFile(boolean isVideo, boolean isTempLabel) {
        String extension = isVideo ? ".mp4" : ".jpg";
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date());
        String imageFileName = timeStamp + extension;
        File storageDir = Environment.getExternalStorageDirectory();
        // 내파일 사용.
        String folderName = SAVE_MEDIA_FOLDER_NAME;
        File fileFolder = new File(storageDir, folderName);
        File tmpFile;
        if(isTempLabel){
            fileFolder = new File(fileFolder, SAVE_MEDIA_TEMP_FOLDER_NAME);
            tmpFile = new File(fileFolder, imageFileName);
        }else{
            if (isVideo){
                fileFolder = new File(fileFolder, SAVE_MEDIA_VIDEO_SUB_FOLDER_NAME);
                tmpFile = new File(fileFolder, imageFileName);
            } else {
                fileFolder = new File(fileFolder, SAVE_MEDIA_PHOTO_SUB_FOLDER_NAME);
                tmpFile = new File(fileFolder, imageFileName);
            }
        }

        String tmpFilePath = tmpFile.getAbsolutePath();
        Log.e(TAG, tmpFilePath);

        return tmpFilePath;
    }

    /**
     * User 7 gives "7_" plus epoch milliseconds. No extension is added, unlike the image names.
     */
    public static String genCloudVideoFileName(int user_idx){

        String fileName = new Date().getTime() + "";
        return String.format("%d_%s", user_idx, fileName);
    }

    public static ArrayList<String> genCloudImageFileName(int user_idx, int count){
        ArrayList<String> returnString = new ArrayList<>();
        String fileName = new Date().getTime() + "";

        // With count 4 and user 7, this gives 7_t_1.jpg, 7_t_2.jpg, 7_t_1_thumb.jpg and
        // 7_t_2_thumb.jpg, where t is one shared timestamp. With an odd count such as 3, count/2
        // is 1, which gives 7_t_1.jpg, 7_t_1_thumb.jpg and 7_t_2_thumb.jpg.
        for(int i = 0; i < count; i++){
            //thumb 파일이면, 파일 이름 다르게 처리 해줘야 함.
            String makeFileName = String.format("%d_%s_%d", user_idx, fileName, i+1);
            if(i >= count/2){   // 뒤쪽 절반은 앞쪽과 같은 번호에 _thumb 를 붙임
                makeFileName = String.format("%d_%s_%d", user_idx, fileName, i+1-count/2);
                makeFileName += "_thumb";
            }

            makeFileName += ".jpg";
            returnString.add(makeFileName);
        }

        return returnString;
    }

}
