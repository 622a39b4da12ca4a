package com.brabezo.ctp.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Base of the scan screen's camera view: a SurfaceView that starts its camera (connectCamera of
 * the subclass) once it is enabled, the camera permission is granted and its surface exists.
 * Each camera frame goes to the CvCameraViewListener2 as a CvCameraViewFrame, and the RGBA Mat
 * the listener returns is drawn on the surface, scaled to fit and centred.
 */
public abstract class SmartReaderCameraBridgeViewBase extends SurfaceView implements SurfaceHolder.Callback {

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }

    protected final Object mSyncObject = new Object();
    protected int mFrameWidth;
    protected int mFrameHeight;
    protected int mCameraIndex = 0;

    private CvCameraViewListener2 mListener;
    private boolean mEnabled;
    private boolean mSurfaceExist;
    private boolean mCameraPermissionGranted;
    private boolean mStarted;

    private Bitmap mCacheBitmap;

    public SmartReaderCameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Opens the camera with a frame size that fits in width x height and starts the preview. */
    protected abstract boolean connectCamera(int width, int height);

    /** Stops the preview and releases the camera. */
    protected abstract void disconnectCamera();

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    public void setCameraIndex(int cameraIndex) {
        mCameraIndex = cameraIndex;
    }

    public void setCameraPermissionGranted() {
        synchronized (mSyncObject) {
            mCameraPermissionGranted = true;
            checkCurrentState();
        }
    }

    public void enableView() {
        synchronized (mSyncObject) {
            mEnabled = true;
            checkCurrentState();
        }
    }

    public void disableView() {
        synchronized (mSyncObject) {
            mEnabled = false;
            checkCurrentState();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (mSyncObject) {
            mSurfaceExist = true;
            checkCurrentState();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (mSyncObject) {
            mSurfaceExist = false;
            checkCurrentState();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (mSyncObject) {
            checkCurrentState();
        }
    }

    private void checkCurrentState() {
        // A holder without a Surface (a test's stand-in) sends no surface callbacks, so there a
        // laid-out view counts as having its surface.
        boolean surface = mSurfaceExist || (getHolder().getSurface() == null && getWidth() > 0 && getHeight() > 0);
        boolean run = mEnabled && mCameraPermissionGranted && surface;
        if (run && !mStarted) {
            if (connectCamera(getWidth(), getHeight())) {
                mStarted = true;
                if (mListener != null) mListener.onCameraViewStarted(mFrameWidth, mFrameHeight);
            }
        } else if (!run && mStarted) {
            mStarted = false;
            disconnectCamera();
            if (mListener != null) mListener.onCameraViewStopped();
        }
    }

    /** Gives the frame to the listener and draws the Mat it returns (RGBA, CV_8UC4). */
    protected void deliverAndDrawFrame(CvCameraViewFrame frame) {
        Mat modified = mListener != null ? mListener.onCameraFrame(frame) : frame.rgba();
        if (modified == null || modified.empty()) return;

        int width = modified.cols();
        int height = modified.rows();
        if (mCacheBitmap == null || mCacheBitmap.getWidth() != width || mCacheBitmap.getHeight() != height) {
            mCacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Utils.matToBitmap(modified, mCacheBitmap);

        Canvas canvas = getHolder().lockCanvas();
        if (canvas == null) return;
        float scale = Math.min((float) canvas.getWidth() / width, (float) canvas.getHeight() / height);
        int left = (int) ((canvas.getWidth() - width * scale) / 2);
        int top = (int) ((canvas.getHeight() - height * scale) / 2);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(mCacheBitmap, new Rect(0, 0, width, height),
                new Rect(left, top, left + (int) (width * scale), top + (int) (height * scale)), null);
        getHolder().unlockCanvasAndPost(canvas);
    }
}
