// Stands in for org.opencv.android.LoaderCallbackInterface of the OpenCV Android SDK (before 4.9),
// which no served package has for this JVM.
package org.opencv.android;

public interface LoaderCallbackInterface {

    int SUCCESS = 0;

    void onManagerConnected(int status);

    void onPackageInstall(int operation, InstallCallbackInterface callback);
}
