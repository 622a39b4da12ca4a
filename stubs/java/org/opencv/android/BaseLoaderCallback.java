// Stands in for org.opencv.android.BaseLoaderCallback of the OpenCV Android SDK (before 4.9),
// which no served package has for this JVM. There is no OpenCV Manager here: a status other than
// SUCCESS closes the activity, and no package is installed.
package org.opencv.android;

import android.app.Activity;
import android.content.Context;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status != SUCCESS && mAppContext instanceof Activity) {
            ((Activity) mAppContext).finish();
        }
    }

    @Override
    public void onPackageInstall(int operation, InstallCallbackInterface callback) {
    }
}
