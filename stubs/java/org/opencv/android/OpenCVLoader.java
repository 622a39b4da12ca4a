// Stands in for org.opencv.android.OpenCVLoader of the OpenCV Android SDK (before 4.9), which no
// served package has for this JVM: initDebug loads the native library opencv_java4 from
// java.library.path.
package org.opencv.android;

public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            System.loadLibrary("opencv_java4");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
