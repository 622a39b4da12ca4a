/*
 * Uploads several local files to an Azure container through AzureManagerCTP, one at a time,
 * showing an UploadProgressDialog while it runs and handing the collected URLs to an
 * AsyncListener. onPreExecute shows the dialog at 5 percent, doInBackground publishes a percentage
 * after each upload, and onPostExecute reports the result before dismissing the dialog. The loop
 * is driven by cloudFIleNameList, and the first null URL stops the batch with a false result, so
 * uploads already done are not reported.
 */
package com.brabezo.ctp.async;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.brabezo.ctp.dialog.UploadProgressDialog;
import com.brabezo.ctp.network.AzureManagerCTP;
import com.brabezo.ctp.network.ListenableInputStream;

import java.io.File;
import java.util.ArrayList;

public class AsyncCTPUpload extends AsyncTask<Void, Integer, Boolean> {
    private Context context;
    private AsyncListener listener;
    /**
     * Filled in upload order, so index i holds the URL for cloudFIleNameList entry i when every
     * upload succeeds.
     */
    private ArrayList<String> urlList = new ArrayList<>();

    private ArrayList<File> files; //저장한 파일
    private String containerName;
    private int semId;
    private int corsId;
    private ArrayList<String> cloudFIleNameList;

    private UploadProgressDialog progressDialog;

    private long uploadTestSize = 0;

    public AsyncCTPUpload(Context _context, String _containerName, ArrayList<File> _files,
                          int _semId, int _corsId, ArrayList<String> _cloudFIleNameList, AsyncListener _listener) {
        context = _context;
        files = _files;
        listener = _listener;
        containerName = _containerName;
        semId = _semId;
        corsId = _corsId;
        cloudFIleNameList = _cloudFIleNameList;
    }
    @Override
    protected void onPreExecute() {
        progressDialog = new UploadProgressDialog(context);
        progressDialog.setProgress(5);
        progressDialog.show();
    }
    @Override
    protected Boolean doInBackground(Void... unused) {
        ListenableInputStream.ReadListener rListener = new ListenableInputStream.ReadListener() {
            @Override
            public void readPerformed(long bytesRead) {
                uploadTestSize += bytesRead;
                System.out.println("#### upload : " + uploadTestSize);
            }
        };
        try {
            String url;
            // Files and names are paired by index, so files needs at least as many entries as
            // cloudFIleNameList.
            for(int i=0; i<cloudFIleNameList.size(); i++) {
                url = AzureManagerCTP.UploadFile(
                        containerName, semId, corsId, files.get(i), cloudFIleNameList.get(i), null);
                // UploadFile answers null for a file it could not upload.
                if (url == null) {
                    return false;
                }
                urlList.add(url);
                // Percent of files finished, using integer division: with three names the dialog
                // moves to 33, 66 and then 100.
                publishProgress(((i+1)*100)/cloudFIleNameList.size());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    @Override
    protected void onProgressUpdate(Integer ... values) {
        super.onProgressUpdate(values[0]);
        progressDialog.setProgress(values[0]);
    }
    @Override
    protected void onPostExecute(Boolean aResult) {
        // With an empty name list the loop never runs, so the result is true but urlList is empty
        // and a failure is reported.
        if (aResult == true) {
            if (urlList != null && !urlList.isEmpty()) {
                listener.onAsyncRunningEnd(true,urlList);
            } else {
                listener.onAsyncHttpFailed("Failed : URL is Empty.");
            }
        } else {
            listener.onAsyncHttpFailed("Connection Failed");
        }

        // The context must be an Activity; if it has been destroyed the dialog is left alone,
        // though the listener has already been called above.
        if (((Activity) context).isDestroyed()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
