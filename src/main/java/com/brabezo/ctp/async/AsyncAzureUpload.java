/*
 * Uploads one saved file through AzureManager on a background thread, tagging it with the current
 * branch, test type and the ids carried by the ItemTest, then reports the outcome to an
 * AsyncListener on the main thread. doInBackground stores the returned URL in a field, and
 * onPostExecute checks it: success needs both a true result and a non-empty URL.
 */
package com.brabezo.ctp.async;

import android.os.AsyncTask;

import com.brabezo.ctp.common.App;
import com.brabezo.ctp.item.ItemTest;
import com.brabezo.ctp.network.AzureManager;
import com.brabezo.ctp.network.ListenableInputStream;

import java.io.File;

public class AsyncAzureUpload extends AsyncTask<Void, Void, Boolean> {
    private AsyncListener listener;
    private String url = "";

    private int dbIdx; //DB Index
    private File file; //저장한 파일
    private ItemTest testKey; //evta_id, evts_seq, cls_id 진단평가에 따라 달라지는것

    /**
     * Running byte total fed by the read listener during the upload; it is only printed, never
     * passed to the listener.
     */
    private long uploadTestSize = 0;
    public AsyncAzureUpload(int _dbIdx, File _file, ItemTest _testKey, AsyncListener _listener) {
        dbIdx = _dbIdx;
        file = _file;
        testKey = _testKey;
        listener = _listener;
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
            url = AzureManager.UploadFile(
                App.curBranchItem.getBranchId(), App.curTestType, testKey.getAevtId(), testKey.getAevtsSeq(), testKey.getClsId(), file, rListener
            );
            return true;
        } catch (Exception e) {
            // The false result below leads onPostExecute to report the failure.
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean aResult) {
        // A true result with a null or empty URL is still reported as a failure, so listeners only
        // see onAsyncRunningEnd with a usable URL.
        if (aResult == true) {
            if (url != null && !url.isEmpty()) {
                listener.onAsyncRunningEnd(dbIdx, true, url, testKey);
            } else {
                listener.onAsyncHttpFailed("Failed\nURL is Empty.");
            }
        } else {
            listener.onAsyncHttpFailed("Connection Failed");
        }
    }
}
