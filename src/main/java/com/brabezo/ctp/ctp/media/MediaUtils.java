package com.brabezo.ctp.ctp.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the photo screens: copying a Uri's content to a path and resolving a Uri to a
 * file path.
 */
public class MediaUtils {
    private static final String TAG = MediaUtils.class.getSimpleName();

    /**
     * Copies the content of src to destPath, creating the folder it writes to. Returns false when
     * the source cannot be read or the file cannot be written.
     */
    public static boolean savefile(Context context, Uri src, String destPath) {
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(src);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "savefile", e);
            return false;
        }
    }

    /**
     * The path of a file:// Uri, or the DATA column of a content:// Uri. When the media store has
     * no path for it, the Uri's own path is returned, so the result is never null.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    if (path != null) {
                        return path;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "getFilePathFromUri", e);
            }
        }
        return uri.getPath();
    }
}
