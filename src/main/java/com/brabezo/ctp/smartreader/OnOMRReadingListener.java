package com.brabezo.ctp.smartreader;

import android.graphics.Bitmap;

import java.util.List;

import org.opencv.core.Point;

/**
 * Receives progress and outcome callbacks for one OMR reading.
 */
public interface OnOMRReadingListener {
    void onOMRReadingStarted();
    void onMarkerDetectDone(List<Boolean> markerResult, List<Point> quadCornerPoints);
    void onOMRReadingSucceed(List<Bitmap> listMarkedBmp, String answerPattern, List<List<String>> reply);
    void onOMRReadingFailed(String msg);
}
