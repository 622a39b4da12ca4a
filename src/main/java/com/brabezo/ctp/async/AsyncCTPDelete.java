/*
 * Deletes a list of cloud files through AzureManagerCTP in the background and reports success or
 * failure to an AsyncListener. Entries given as full http or https URLs are cut down to their path
 * before the delete call, while plain names pass through unchanged.
 */
package com.brabezo.ctp.async;

import android.os.AsyncTask;

import com.brabezo.ctp.network.AzureManagerCTP;
import com.brabezo.ctp.network.ListenableInputStream;

import java.net.URL;
import java.util.List;

public class AsyncCTPDelete extends AsyncTask<Void, Void, Boolean> {
    private AsyncListener listener;
    private String container;
    private List<String> cloudFIleNameList;
    private boolean isDeleting = false;

    private long deleteTestSize = 0;
    public AsyncCTPDelete(List<String> _cloudFIle, String _container, AsyncListener _listener) {
        listener = _listener;
        container = _container;
        cloudFIleNameList = _cloudFIle;
    }
    @Override
    protected void onPreExecute() {
        isDeleting = true;
    }
    @Override
    protected Boolean doInBackground(Void... unused) {
        ListenableInputStream.ReadListener rListener = new ListenableInputStream.ReadListener() {
            @Override
            public void readPerformed(long bytesRead) {
                deleteTestSize += bytesRead;
                System.out.println("#### delete : " + deleteTestSize);
            }
        };
        String[] cloudFiles = new String[cloudFIleNameList.size()];
        for (int i=0; i<cloudFIleNameList.size(); i++) {
            cloudFiles[i] = cloudFIleNameList.get(i);
            if (cloudFiles[i].toLowerCase().startsWith("http")) {
                try {
                    cloudFiles[i] = new URL(cloudFiles[i]).getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // One call receives every name at once, so any exception from it turns the whole batch
            // into a false result.
            AzureManagerCTP.DeleteFile(cloudFiles);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean aResult) {
        if (aResult == true) {
            listener.onAsyncRunningEnd(true);
        } else {
            listener.onAsyncHttpFailed("Connection Failed");
        }
        // isDeleting is true from onPreExecute until this point, after the listener has been
        // called.
        isDeleting = false;
    }
}
