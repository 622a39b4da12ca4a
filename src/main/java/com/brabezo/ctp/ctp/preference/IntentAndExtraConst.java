/*
 * Collects the string keys that screens use to pass Intent extras, plus one action name. Each
 * value is the package name followed by a label, and a sender and receiver match only when both
 * use the same constant.
 */
package com.brabezo.ctp.ctp.preference;

public class IntentAndExtraConst {
    /**
     * This is a separate copy of GlobalContent.SAVE_MEDIA_FOLDER_NAME with the same value.
     * Changing one does not change the other.
     */
    public static final String SAVE_MEDIA_FOLDER_NAME = "CTP";

    public final static String EXTRA_GALLERY_ATTACHED_FILES = "com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_FILES";
    public final static String EXTRA_GALLERY_ATTACHED_MIME_TYPE = "com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_MIME_TYPE";
    public final static String EXTRA_GALLERY_ATTACH_MEDIA_TYPE = "com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_MEDIA_TYPE";
    /**
     * The value ends in ATTACHED_TYPE rather than SELECT_TYPE. Code that matches on the raw string
     * must use the value, not the constant name.
     */
    public static final String EXTRA_GALLERY_SELECT_TYPE = "com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACHED_TYPE";
    public final static String EXTRA_GALLERY_ATTACH_NEED_COUNT = "com.brabezo.ctp.ctp.EXTRA_GALLERY_ATTACH_NEED_COUNT";
    // Video Player 용
    public final static String EXTRA_VIDEO_URL = "com.brabezo.ctp.ctp.EXTRA_VIDEO_URL";
    public final static String EXTRA_VIDEO_PLAY_FROM = "com.brabezo.ctp.ctp.EXTRA_VIDEO_PLAY_FROM";
    public final static String EXTRA_VIDEO_THUMB_URL = "com.brabezo.ctp.ctp.EXTRA_VIDEO_THUMB_URL";
    /**
     * The value's label is EXTRA_URL_TYPE, which differs from the constant name. It is still
     * distinct from every other key here.
     */
    public final static String EXTRA_FILE_PATH_TYPE = "com.brabezo.ctp.ctp.EXTRA_URL_TYPE";

    // 갤러리
    public final static String EXTRA_CLASS_STORY_LIBRARY_DATA = "com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_LIBRARY_DATA";
    public final static String EXTRA_CLASS_STORY_IMAGE_LIST = "com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_IMAGE_LIST";
    public final static String EXTRA_CLASS_STORY_IMAGE_LIST_POSITION = "com.brabezo.ctp.ctp.EXTRA_CLASS_STORY_IMAGE_LIST_POSITION";
    public static final String EXTRA_FILE_INFO_LIBRARY_DATA = "com.brabezo.ctp.ctp.EXTRA_FILE_INFO_LIBRARY_DATA";

    public static final String EXTRA_UPLOAD_STEP_IS_VIDEO = "com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_IS_VIDEO";
    public static final String EXTRA_UPLOAD_STEP_BRAND_INFO = "com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_BRAND_INFO";
    public static final String EXTRA_UPLOAD_STEP_BRANCH_INFO = "com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_BRANCH_INFO";
    public static final String EXTRA_UPLOAD_STEP_CLASS_INFO = "com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_CLASS_INFO";
    public static final String EXTRA_UPLOAD_STEP_GROUP_INFO = "com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_GROUP_INFO";
    public static final String EXTRA_UPLOAD_STEP_GROUP_STUDENT_INFO = "com.brabezo.ctp.ctp.EXTRA_UPLOAD_STEP_GROUP_STUDENT_INFO";

    /**
     * This is an Intent action string rather than an extra key, so it identifies the Intent itself
     * instead of a value inside it.
     */
    public final static String ACTION_LIBRARY_UPDAT_REQ = "com.brabezo.ctp.ctp.ACTION_LIBRARY_UPDAT_REQ";
}
