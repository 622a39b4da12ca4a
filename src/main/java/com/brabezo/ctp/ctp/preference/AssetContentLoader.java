/*
 * Collects and copies the app's bundled assets. getAssetContentList walks an asset folder
 * depth-first and returns every leaf entry as an AssetFileItem, so nested folders are flattened
 * into one list. copyAssetFileOrDir mirrors an asset file or folder into /data/data/<package>: it
 * creates each folder before recursing into it, and hands each leaf to copyFile. In every method,
 * I/O errors are only logged, and whatever was collected or copied up to that point stays.
 */
package com.brabezo.ctp.ctp.preference;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.brabezo.ctp.common.App;
import com.brabezo.ctp.ctp.model.AssetFileItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AssetContentLoader {

    /**
     * Returns file paths relative to the asset root, for example "sticker/pet/a.png", in the order
     * AssetManager lists them. A path with no entries, whether a file or a missing folder, gives
     * an empty list.
     */
    public static ArrayList<AssetFileItem> getAssetContentList(Context context, String path) {
        // AssetFileItem 을 담는 raw 리스트
        ArrayList paths = new ArrayList<>();
        try {
            String targetFolder = path;
            // 국가코드 붙이기
            if(targetFolder.equals(GlobalContent.ASSET_FONT_FOLODER)) {
                targetFolder = targetFolder + "/" + App.getCountry().name();
                Log.d("READ", "Font path:" + targetFolder);
            } else {
                Log.d("READ", "Root path:" + targetFolder);
            }

            String[] tempPaths = context.getAssets().list(targetFolder);
            if(tempPaths.length > 0) {
                for (String p : tempPaths) {
                    String newPath = targetFolder + "/" + p;
                    Log.d("READ", "Read path:" + newPath);
                    // Asset paths are not files on disk: a path with entries of its own is a folder.
                    if (context.getAssets().list(newPath).length > 0) {
                        paths.addAll(getAssetContentList(context, newPath));
                    } else {
                        AssetFileItem afi = new AssetFileItem();
                        afi.uri = newPath;
                        afi.date = "";
                        paths.add(afi);
                    }
                }
            } else {
                Log.d("READ", "Else Paths lenth == 0:" + tempPaths);
            }
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        return paths;
    }



    /**
     * A path with no listed entries is copied as a file. Otherwise it is treated as a folder and
     * each child is copied under it.
     */
    public static void copyAssetFileOrDir(Context context, String fileOrDir) {
        AssetManager assetManager = context.getAssets();
        String assets[] = null;
        try {
            assets = assetManager.list(fileOrDir);
            if (assets.length == 0) {
                copyFile(context, fileOrDir);
            } else {
                String fullPath = "/data/data/" + context.getPackageName() + "/" + fileOrDir;
                File dir = new File(fullPath);
                // mkdir creates only the last path segment. This works because recursion goes
                // top-down, so each parent folder already exists before its children are copied.
                if (!dir.exists())
                    dir.mkdir();
                for (int i = 0; i < assets.length; ++i) {
                    copyAssetFileOrDir(context, fileOrDir + "/" + assets[i]);
                }
            }
        } catch (IOException ex) {
            Log.e("tag", "I/O Exception", ex);
        }
    }

    /**
     * Copies one asset to the same relative path under the app's data directory, replacing any
     * existing file there. Failures are only logged, and a partly written copy is removed.
     */
    public static void copyFile(Context context, String filename) {
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(filename);
            // The target's parent folder must already exist or FileOutputStream throws.
            // copyAssetFileOrDir guarantees that by creating folders first.
            String newFileName = "/data/data/" + context.getPackageName() + "/" + filename;
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Both streams are set to null after a clean close, so the finally block does not
            // close them again. The catch block reads out != null as the sign of a half-written
            // file.
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            Log.e("tag", "I/O Exception", e);
            if (out != null) new File("/data/data/" + context.getPackageName() + "/" + filename).delete();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                Log.e("tag", "I/O Exception", e);
            }
        }

    }
}
