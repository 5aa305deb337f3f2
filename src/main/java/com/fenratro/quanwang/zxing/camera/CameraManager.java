package com.fenratro.quanwang.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Drives the back camera for scanning: opens it on the preview surface, starts and stops the
 * preview, lights the torch, hands single preview frames to the decoder, and knows the framing
 * rectangle, the square in the middle of the screen where codes are read.
 * In portrait the preview is turned by 90 degrees on screen, and the frames are turned the same
 * way before decoding.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private Camera.Size previewSize;
    private boolean portrait;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the camera and shows its preview on the surface. Throws IOException when there is no
     * camera or the surface cannot take the preview.
     */
    public synchronized void open(SurfaceHolder holder) throws IOException {
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("No camera");
        }
        camera = theCamera;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        portrait = metrics.heightPixels > metrics.widthPixels;
        if (portrait) {
            camera.setDisplayOrientation(90);
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewDisplay(holder);
    }

    public synchronized void close() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            // The next camera may have another preview size.
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Turns the torch on or off, where the camera has one.
     */
    public synchronized void setTorch(boolean newSetting) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * Asks for the next preview frame. It arrives at the handler as the message given, with the
     * frame's bytes as obj and its width and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera theCamera) {
                    handler.obtainMessage(message, previewSize.width, previewSize.height, data).sendToTarget();
                }
            });
        }
    }

    /**
     * The framing rectangle in screen pixels: a centred square of five eighths of the screen's
     * shorter side.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            int left = (metrics.widthPixels - size) / 2;
            int top = (metrics.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * The framing rectangle in the pixels of a frame as decoded (turned upright in portrait).
     */
    private synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int frameWidth = portrait ? previewSize.height : previewSize.width;
            int frameHeight = portrait ? previewSize.width : previewSize.height;
            rect.left = rect.left * frameWidth / metrics.widthPixels;
            rect.right = rect.right * frameWidth / metrics.widthPixels;
            rect.top = rect.top * frameHeight / metrics.heightPixels;
            rect.bottom = rect.bottom * frameHeight / metrics.heightPixels;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * The part of a preview frame inside the framing rectangle, as zxing's input. In portrait the
     * frame's luminance plane is first turned by 90 degrees clockwise, as it is shown.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        if (portrait) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        Rect rect = getFramingRectInPreview();
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }
}
