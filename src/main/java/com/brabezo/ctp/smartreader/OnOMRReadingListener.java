/*
 * Callbacks for one OMR reading pass: start, marker results with their points, then success with
 * images, student id and answers, or failure.
 */
package com.brabezo.ctp.smartreader;

import android.graphics.Bitmap;

import java.util.List;

import org.opencv.core.Point;

public interface OnOMRReadingListener {
    void onOMRReadingStarted();
    void onMarkerDetectDone(List<Boolean> markersFound, List<Point> markerPoints);
    void onOMRReadingSucceed(List<Bitmap> bitmaps, String stdId, List<List<String>> answers);
    void onOMRReadingFailed(String msg);
}
