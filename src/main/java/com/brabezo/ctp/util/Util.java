package com.brabezo.ctp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.opencv.core.Mat;
import org.opencv.imgcodecs.Imgcodecs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    /**
     * Today as yyyyMMdd, the form of the test keys and of aevt_date.
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    public static boolean checkWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Writes a debug image of the scan steps under /sdcard/CTP/log.
     */
    public static void write2File(Mat mat, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "CTP/log");
        dir.mkdirs();
        Imgcodecs.imwrite(new File(dir, name).getAbsolutePath(), mat);
    }
}
