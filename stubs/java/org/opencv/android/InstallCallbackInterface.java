// Stands in for org.opencv.android.InstallCallbackInterface of the OpenCV Android SDK (before 4.9),
// which no served package has for this JVM; the callers only pass it on.
package org.opencv.android;

public interface InstallCallbackInterface {
}
