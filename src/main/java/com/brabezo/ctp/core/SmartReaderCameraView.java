/*
 * Runs the scan camera through android.hardware.Camera. connectCamera picks a preview size, routes
 * the preview to an off-screen SurfaceTexture and registers this view as the PreviewCallback. Each
 * NV21 frame is then copied into mYuvFrameData, converted by CameraFrame to RGBA and passed to
 * deliverAndDrawFrame. All of this happens under mSyncObject, the lock the base class also holds
 * while it connects or disconnects. disconnectCamera undoes every step and also serves as the
 * cleanup when opening fails.
 */
package com.brabezo.ctp.core;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import java.util.List;

/**
 * The camera view of activity_scan (cv_scan): opens android.hardware.Camera number mCameraIndex,
 * takes NV21 preview frames through a PreviewCallback, converts each to an RGBA Mat (CV_8UC4)
 * and delivers it through SmartReaderCameraBridgeViewBase on the callback's thread.
 */
public class SmartReaderCameraView extends SmartReaderCameraBridgeViewBase implements Camera.PreviewCallback {

    private static final String TAG = "SmartReaderCameraView";

    private Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    private Mat mYuvFrameData;
    private CameraFrame mCameraFrame;

    public SmartReaderCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean connectCamera(int width, int height) {
        try {
            mCamera = Camera.open(mCameraIndex);
            Camera.Parameters params = mCamera.getParameters();

            // The largest preview size that fits in the view; the current one if none fits.
            Camera.Size frameSize = params.getPreviewSize();
            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            if (sizes != null) {
                int bestArea = 0;
                for (Camera.Size size : sizes) {
                    // E.g. a 1280x720 view with sizes 1920x1080, 1280x720 and 640x480 keeps
                    // 1280x720, the largest that fits both ways; if none fits, bestArea stays 0
                    // and the current preview size is kept.
                    if (size.width <= width && size.height <= height && size.width * size.height > bestArea) {
                        bestArea = size.width * size.height;
                        frameSize = size;
                    }
                }
            }
            params.setPreviewFormat(ImageFormat.NV21);
            params.setPreviewSize(frameSize.width, frameSize.height);
            mCamera.setParameters(params);

            mFrameWidth = frameSize.width;
            mFrameHeight = frameSize.height;
            // NV21 holds a full-size Y plane followed by interleaved VU at half height, so 640x480
            // needs 720 rows of 640 single-channel bytes.
            mYuvFrameData = new Mat(mFrameHeight + mFrameHeight / 2, mFrameWidth, CvType.CV_8UC1);
            mCameraFrame = new CameraFrame(mYuvFrameData, mFrameWidth, mFrameHeight);

            // The preview goes to an unseen texture; this view draws the processed frames itself.
            mSurfaceTexture = new SurfaceTexture(10);
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "camera open failed", e);
            // Releases whatever was created before the failure, so the base class sees the camera
            // as not started.
            disconnectCamera();
            return false;
        }
    }

    @Override
    protected void disconnectCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            // The callback is cleared before release so no further frames arrive for released
            // Mats.
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        // The frame is released before mYuvFrameData, the Mat it wraps but does not own; each
        // field is null-checked, so a partly finished connectCamera is undone too.
        if (mCameraFrame != null) {
            mCameraFrame.release();
            mCameraFrame = null;
        }
        if (mYuvFrameData != null) {
            mYuvFrameData.release();
            mYuvFrameData = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        synchronized (mSyncObject) {
            // A frame arriving after disconnectCamera finds mCamera null and is dropped; holding
            // the lock keeps disconnection from releasing the Mats mid-frame.
            if (mCamera == null || data == null) return;
            mYuvFrameData.put(0, 0, data);
            mCameraFrame.convert();
            deliverAndDrawFrame(mCameraFrame);
        }
    }

    private static class CameraFrame implements CvCameraViewFrame {
        private final Mat mYuv;
        private final Mat mRgba = new Mat();
        private final int mWidth;
        private final int mHeight;

        CameraFrame(Mat yuv, int width, int height) {
            mYuv = yuv;
            mWidth = width;
            mHeight = height;
        }

        void convert() {
            Imgproc.cvtColor(mYuv, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
        }

        @Override
        public Mat rgba() {
            return mRgba;
        }

        @Override
        public Mat gray() {
            // The top mHeight rows of the NV21 buffer are the Y plane, a grey image; the submat
            // shares its data with mYuv.
            return mYuv.submat(0, mHeight, 0, mWidth);
        }

        void release() {
            mRgba.release();
        }
    }
}
