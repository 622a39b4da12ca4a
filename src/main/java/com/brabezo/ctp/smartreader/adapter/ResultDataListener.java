package com.brabezo.ctp.smartreader.adapter;

/**
 * Tells a listener whether result data changed, so it can refresh.
 */
public interface ResultDataListener {
    void onDataUpdated(boolean isDataExist);
}
