/*
 * A FrameLayout that adds its own full-size SurfaceView at index 0, so children from the layout
 * draw above the preview. start stores the camera source and marks a request as pending. The
 * camera only starts when a request and a live surface both exist. Whichever comes second triggers
 * startIfReady: the start call or surfaceCreated. stop and release pass through to the source, and
 * release also drops the reference.
 */
package com.brabezo.ctp.ctp.vision.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Hosts the camera preview: a SurfaceView the OpenCameraSource draws into. Other children (the
 * decoration overlay) lie above it.
 */
public class CameraSourcePreview extends FrameLayout {
    private static final String TAG = CameraSourcePreview.class.getSimpleName();

    private SurfaceView mSurfaceView;
    private boolean mStartRequested = false;
    /**
     * Set and cleared by SurfaceCallback; together with mStartRequested it forms the two-part gate
     * checked in startIfReady.
     */
    private boolean mSurfaceAvailable = false;
    private OpenCameraSource mCameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        // Index 0 puts the surface beneath any children inflated from XML, which are added before
        // this view exists.
        addView(mSurfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Starts the camera preview once the preview surface exists.
     */
    public void start(OpenCameraSource cameraSource) throws IOException {
        mCameraSource = cameraSource;
        mStartRequested = true;
        startIfReady();
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (mStartRequested && mSurfaceAvailable) {
            mCameraSource.start(mSurfaceView.getHolder());
            // Cleared only after start returns, so if start throws, the request stays pending and
            // the next surfaceCreated tries again.
            mStartRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                // The failure is only logged; the caller of start got no exception because the
                // surface was not yet ready at that time.
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // The camera is not stopped here. Because mStartRequested was already cleared, a
            // surface that is created again does not restart the preview until start is called
            // again.
            mSurfaceAvailable = false;
        }
    }

    /**
     * Draws the view as it is now into a new bitmap of the view's size. The view must be laid out.
     */
    public static Bitmap getBitmapFromView(View view) {
        // Uses four bytes per pixel. A view that has not been laid out has width or height 0, and
        // createBitmap rejects that size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
