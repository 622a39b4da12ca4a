package com.brabezo.ctp.smartreader.adapter;

/**
 * Tells a listener whether any result rows remain after a reload, so it can refresh.
 */
public interface ResultDataListener {
    void onDataUpdated(boolean isDataExist);
}
