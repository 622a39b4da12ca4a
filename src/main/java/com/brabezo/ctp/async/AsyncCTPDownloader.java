/*
 * Downloads one file over HTTP into a local path chosen by type, then gives an
 * AsyncDownloadListener on the main thread either the saved file name or the error message. The
 * type string picks the target: "mov" prepares the video folder and uses the record file path,
 * "img" prepares the photo folder and uses the photo save path. Any exception during the download
 * is kept in error rather than thrown, and onPostExecute uses it to choose between the two
 * callbacks.
 */
package com.brabezo.ctp.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.brabezo.ctp.ctp.preference.GlobalContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncCTPDownloader extends AsyncTask<String, Void, Void> {
    private Context context;
    private AsyncDownloadListener asyncListener;
    private String downloadUri;
    private String type;
    private String fileName;
    /**
     * Set only in doInBackground; a non-null value makes onPostExecute report failure instead of
     * the file name.
     */
    private Exception error;

    public AsyncCTPDownloader(Context context, String type, String downloadUri, AsyncDownloadListener asyncListener) {
        this.context = context;
        this.asyncListener = asyncListener;
        this.type = type;
        this.downloadUri = downloadUri;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("SB", "> AsyncCTPDownloader onPreExecute");
    }

    @Override
    protected Void doInBackground(String... params) {
        Log.i("SB", "> AsyncCTPDownloader doInBackground");

        if(type.equals("mov")){
            GlobalContent.createVideoPath();
            fileName = GlobalContent.getRecordFilePath();
        }else if(type.equals("img")){
            GlobalContent.createPhotoPath();
            fileName = GlobalContent.getPhotoSaveFilePath();
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(downloadUri);
            conn = (HttpURLConnection) url.openConnection();
            //Download
            byte[] buffer = new byte[8192];
            is = conn.getInputStream();
            File file = new File(fileName);
            fos = new FileOutputStream(file);
            int length;

            // Copies in chunks of up to 8192 bytes until read signals end of stream with -1.
            while ((length = is.read(buffer)) > 0) {
                fos.write(buffer , 0, length);
            }
        }catch (Exception e){
            // Kept for onPostExecute, which reports it on the main thread instead of the file.
            error = e;
        } finally {
            // Both streams are closed and the connection released whether the copy finished or
            // failed; an error while closing is only printed and does not set error.
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Log.i("SB", "> AsyncCTPDownloader onPostExecute");
        super.onPostExecute(result);
        if (asyncListener != null) {
            if (error != null) {
                asyncListener.onAsyncFailed(error.getMessage());
            } else {
                asyncListener.onAsyncRunningEnd(fileName);
            }
        }
    }
}
