package com.brabezo.ctp.async;

import com.brabezo.ctp.item.ItemTest;

import java.util.ArrayList;

/**
 * Shared completion callbacks. Each task calls only the overload matching its result.
 */
public interface AsyncListener {
    void onAsyncRunningEnd(int dbIdx, Boolean aResultCode, String url, ItemTest item);
    void onAsyncRunningEnd(boolean aResultCode, ArrayList<String> urlList);
    void onAsyncRunningEnd(boolean aResultCode);
    void onAsyncHttpFailed(String errMsg);
}
