/*
 * Static image helpers with no state: conversion between Android bitmaps and OpenCV Mats, joining
 * two bitmaps, half and quarter turns, and scaling to a longest side. They also handle PNG
 * encoding and decoding and writing a small JPEG thumbnail to the cache dir. None of them changes
 * its input image.
 */
package com.brabezo.ctp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Longest side, in pixels, of the thumbnails that getThumbnailFile writes.
     */
    private static final int THUMBNAIL_SIZE = 300;

    /**
     * An RGBA (CV_8UC4) Mat of the bitmap.
     */
    public static Mat bitmapToMat(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return mat;
    }

    public static Bitmap matToBitmap(Mat mat) {
        // The bitmap takes the Mat's size, with cols as width and rows as height, as
        // Utils.matToBitmap needs.
        Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }

    /**
     * Joins two images on a white ground: b below a when vertical, else b right of a. Null when
     * either is missing.
     */
    public static Bitmap combineImage(Bitmap a, Bitmap b, boolean vertical) {
        if (a == null || b == null) return null;

        // Example: 100x50 above 80x30 gives 100x80 when vertical, and 180x50 side by side.
        int width = vertical ? Math.max(a.getWidth(), b.getWidth()) : a.getWidth() + b.getWidth();
        int height = vertical ? a.getHeight() + b.getHeight() : Math.max(a.getHeight(), b.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Areas neither image covers stay white, such as columns 80 to 99 below a in the vertical
        // example.
        result.eraseColor(Color.WHITE);

        int[] pixels = new int[a.getWidth() * a.getHeight()];
        a.getPixels(pixels, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());
        result.setPixels(pixels, 0, a.getWidth(), 0, 0, a.getWidth(), a.getHeight());

        pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // b starts at column a.getWidth() beside a, or at row a.getHeight() below it.
        result.setPixels(pixels, 0, b.getWidth(), vertical ? 0 : a.getWidth(), vertical ? a.getHeight() : 0, b.getWidth(), b.getHeight());
        return result;
    }

    public static Mat getRotate180Mat(Mat src) {
        Mat dst = new Mat();
        Core.rotate(src, dst, Core.ROTATE_180);
        return dst;
    }

    /**
     * Turns the image a quarter clockwise.
     */
    public static Mat getRotate90Mat(Mat src) {
        Mat dst = new Mat();
        // Width and height swap, so a 640x480 image comes out 480x640.
        Core.rotate(src, dst, Core.ROTATE_90_CLOCKWISE);
        return dst;
    }

    /**
     * Scales the bitmap so that its longer side is maxSize.
     */
    public static Bitmap resizeBitmapImage(Bitmap source, int maxSize) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A square goes to the else branch with the same result. Example: 600x400 with maxSize 300
        // gives height round(400*300/600) = 200 and width 300; a smaller source is scaled up the
        // same way.
        if (width > height) {
            height = Math.round(height * (float) maxSize / width);
            width = maxSize;
        } else {
            width = Math.round(width * (float) maxSize / height);
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * PNG bytes of the bitmap, as stored in the scan table.
     */
    public static byte[] getBitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap byteArrayToBitmap(byte[] bytes) {
        if (bytes == null) return null;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes a JPEG of the image at srcImagePath, its longer side at most THUMBNAIL_SIZE, to the
     * app's cache dir under thumbFileName.
     */
    public static File getThumbnailFile(Context context, String srcImagePath, String thumbFileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcImagePath, options);
        int sampleSize = 1;
        // The sample size keeps doubling while one more halving still leaves the longer side at
        // least 300. Example: for 2000x1500, 2000/2 = 1000 and 2000/4 = 500 pass and 2000/8 = 250
        // fails, so sampleSize is 4 and about 500x375 is decoded.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= THUMBNAIL_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcImagePath, options);

        // Power-of-two sampling leaves the longer side below 600, so an exact resize finishes the
        // job: 500x375 becomes 300x225.
        if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > THUMBNAIL_SIZE) {
            bitmap = resizeBitmapImage(bitmap, THUMBNAIL_SIZE);
        }

        File thumbFile = new File(context.getCacheDir(), thumbFileName);
        // If writing fails, the exception is printed and the File is still returned.
        try (FileOutputStream out = new FileOutputStream(thumbFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return thumbFile;
    }
}
