/*
 * Completion callbacks for download tasks: AsyncCTPDownloader calls the file-name overload on
 * success and onAsyncFailed with the error message otherwise.
 */
package com.brabezo.ctp.async;

import com.brabezo.ctp.item.ItemTest;

import java.util.ArrayList;

public interface AsyncDownloadListener {
    void onAsyncRunningEnd(int dbIdx, Boolean aResultCode, String url, ItemTest item);
    void onAsyncRunningEnd(boolean aResultCode, ArrayList<String> urlList);
    void onAsyncRunningEnd(String aResultFilename);
    void onAsyncFailed(String errMsg);
}
