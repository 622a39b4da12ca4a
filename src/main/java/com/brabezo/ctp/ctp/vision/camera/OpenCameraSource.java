/*
 * Wraps a legacy Camera that the constructor opens and configures. start sends the preview to a
 * SurfaceHolder and installs a per-frame callback. While mRecorderSurface is set, that callback
 * turns each NV21 frame into a JPEG, decodes it, and draws it scaled onto the recorder surface's
 * canvas. setRecorder and releaseRecord switch this copying on and off. takePicture decodes the
 * JPEG and rotates it by the same angle used for the display. release stops the preview, frees the
 * camera and sets mCamera to null.
 */
package com.brabezo.ctp.ctp.vision.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.brabezo.ctp.ctp.preference.GlobalContent;
import com.google.android.gms.common.images.Size;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The device camera (android.hardware.Camera) for the camera screen: the preview, taking a
 * picture, and, while a MediaRecorder with VideoSource.SURFACE records, copying each preview frame
 * into the recorder's surface. The screen is portrait, so pictures are turned upright.
 */
public class OpenCameraSource {
    private static final String TAG = OpenCameraSource.class.getSimpleName();

    /**
     * Upper limits for preview size selection; a candidate size is accepted only if both its width
     * and its height fit.
     */
    private static final int MAX_PREVIEW_WIDTH = 1280;
    private static final int MAX_PREVIEW_HEIGHT = 960;

    public interface PictureCallback {
        void onPictureTaken(Bitmap picture);
    }

    private Camera mCamera;
    private int mFacing;
    /**
     * The angle passed to setDisplayOrientation; takePicture reuses it to rotate stills.
     */
    private int mRotation;
    private Size mPreviewSize;
    /**
     * Frame copying is on exactly while this is non-null, that is, between setRecorder and
     * releaseRecord.
     */
    private Surface mRecorderSurface;

    /**
     * Opens the camera of the given facing (GlobalContent.CAMERA_FACING_IS_BACK or _FRONT) and
     * picks the largest preview size up to 1280x960.
     */
    public OpenCameraSource(int facing) {
        mFacing = facing;

        // Stays 0 if no camera matches, so a missing facing falls back to the first camera. The
        // GlobalContent value is compared directly with CameraInfo.facing.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        mCamera = Camera.open(cameraId);
        Camera.getCameraInfo(cameraId, info);
        if (facing == GlobalContent.CAMERA_FACING_IS_FRONT) {
            // The outer modulo maps 360 to 0: orientation 270 gives (360 - 270) % 360 = 90, and
            // orientation 0 gives 360 % 360 = 0.
            mRotation = (360 - info.orientation % 360) % 360;
        } else {
            mRotation = info.orientation;
        }
        mCamera.setDisplayOrientation(mRotation);

        Camera.Parameters parameters = mCamera.getParameters();
        // Starts from the current preview size, which is kept if no supported size is larger
        // within the caps. For example, with current 640x480 and supported 1920x1080, 1280x720 and
        // 640x480, 1920 fails the width cap and 1280x720 (921,600 px) beats 307,200 px, so
        // 1280x720 is chosen.
        Camera.Size best = parameters.getPreviewSize();
        for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
            if (s.width <= MAX_PREVIEW_WIDTH && s.height <= MAX_PREVIEW_HEIGHT
                    && s.width * s.height > best.width * best.height) {
                best = s;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        mCamera.setParameters(parameters);
        // Kept because drawFrameToRecorder needs the frame's width and height to read the raw NV21
        // bytes.
        mPreviewSize = new Size(best.width, best.height);
    }

    public Size getPreviewSize() {
        return mPreviewSize;
    }

    public int getCameraFacing() {
        return mFacing;
    }

    public void start(SurfaceHolder holder) throws IOException {
        mCamera.setPreviewDisplay(holder);
        // Called for every preview frame; without a recorder surface it does nothing.
        mCamera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                if (mRecorderSurface != null) {
                    drawFrameToRecorder(data);
                }
            }
        });
        mCamera.startPreview();
    }

    public void stop() {
        if (mCamera != null) {
            // The callback is removed before stopping, so no frame reaches the recorder after the
            // preview ends.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        }
    }

    public void release() {
        stop();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Takes a JPEG picture, turns it upright (and mirrors it for the front camera) and restarts the
     * preview, which the camera stops after a picture.
     */
    public void takePicture(final PictureCallback callback) {
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The camera stops the preview after a picture, so it is restarted before the
                // slower decode and transform.
                camera.startPreview();
                Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                Matrix matrix = new Matrix();
                // postScale comes after the rotation, so the front-camera mirror flips the image
                // left to right after it has been turned upright.
                matrix.postRotate(mRotation);
                if (mFacing == GlobalContent.CAMERA_FACING_IS_FRONT) {
                    matrix.postScale(-1, 1);
                }
                // With a 90 or 270 degree rotation, the new bitmap's width and height are swapped
                // relative to the JPEG; filtering is on.
                callback.onPictureTaken(Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true));
            }
        });
    }

    /**
     * Called by VideoRecorder after prepare() and before start(): from now on the preview frames
     * also go to the recorder's surface.
     */
    public void setRecorder(MediaRecorder recorder) {
        mRecorderSurface = recorder.getSurface();
    }

    public void releaseRecord() {
        // Only stops the frame copying; the MediaRecorder is not touched here.
        mRecorderSurface = null;
    }

    private void drawFrameToRecorder(byte[] data) {
        int w = mPreviewSize.getWidth();
        int h = mPreviewSize.getHeight();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The frame is read as NV21 at mPreviewSize and compressed at quality 80 of 100; JPEG is
        // the route from YUV bytes to a Bitmap here.
        new YuvImage(data, ImageFormat.NV21, w, h, null).compressToJpeg(new Rect(0, 0, w, h), 80, out);
        byte[] jpeg = out.toByteArray();
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        try {
            Canvas canvas = mRecorderSurface.lockCanvas(null);
            // The destination rectangle is the whole canvas, so the frame is stretched to the
            // recorder surface's size; no rotation is applied.
            canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            mRecorderSurface.unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            // A failed frame is logged and dropped; the next preview frame tries again.
            Log.e(TAG, "Could not draw a frame to the recorder.", e);
        }
    }
}
