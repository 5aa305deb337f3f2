/*
 * Bitmap and background-task helpers for the cropping screens. cropBitmap fits a bitmap to an
 * exact target size in one of two ways: it centers a too-small image on a blank canvas, or it
 * scales the image to fit one side and center-crops the other. showProgressAndRun shows a
 * non-cancelable indeterminate progress dialog, then runs the job on a new thread wrapped in
 * BackgroundJob. BackgroundJob registers itself as a lifecycle listener of the MonitoredActivity.
 * When the job ends, a runnable posted to the given handler removes that listener and dismisses
 * the dialog, and destroying the activity does the same at once.
 */
package com.fenratro.quanwang.crop;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;

import java.io.Closeable;

public class Util {

    /**
     * Scales and center-crops the bitmap to the given size.
     *
     * @param matrix    The matrix used for scaling.
     * @param bitmap    The source bitmap.
     * @param desWidth  The target width.
     * @param desHeight The target height.
     * @param scaleUp   Whether a bitmap smaller than the target may be scaled up.
     * @return The cropped bitmap.
     */
    public static Bitmap cropBitmap(Matrix matrix, Bitmap bitmap, int desWidth,
                                    int desHeight, boolean scaleUp) {

        // A positive delta means the source is larger than the target in that dimension; for
        // example, a 200x100 bitmap into 150x150 gives deltaX 50 and deltaY -50.
        int deltaX = bitmap.getWidth() - desWidth;
        int deltaY = bitmap.getHeight() - desHeight;


        /* scaleUp为假且图片小于目标尺寸时，居中绘制到目标大小的画布上 */
        Bitmap b2;
        if (!scaleUp && ((deltaX < 0) || (deltaY < 0))) {
            b2 = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b2);

            // In that example src_left = 25 and src_top = max(0, -25) = 0, so the middle 150
            // columns and all 100 rows are taken.
            int src_left = Math.max(0, deltaX / 2);

            int src_top = Math.max(0, deltaY / 2);

            // The dst offsets center the smaller part: dst_left = (150 - 150) / 2 = 0 and dst_top
            // = (150 - 100) / 2 = 25, so the strip lands in rows 25 to 125 and the rest of the
            // canvas stays blank.
            int dst_left = (desWidth - Math.min(desWidth, bitmap.getWidth())) / 2;
            int dst_top = (desHeight - Math.min(desHeight, bitmap.getHeight())) / 2;
            Rect src = new Rect(src_left, src_top, src_left
                    + Math.min(desWidth, bitmap.getWidth()), src_top
                    + Math.min(desHeight, bitmap.getHeight()));
            Rect dst = new Rect(dst_left, dst_top, desWidth - dst_left, desHeight
                    - dst_top);
            canvas.drawBitmap(bitmap, src, dst, null);
            return b2;
        } else {

            // Comparing aspect ratios picks the side to fit: the scaled image matches the target
            // exactly on that side and overshoots on the other, and the crop below trims the
            // overshoot.
            float bitmapRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

            float desRatio = (float) desWidth / (float) desHeight;

            // 合理调整图片大小
            float scale = 0;
            // For 1000x400 into 300x300, bitmapRatio 2.5 is greater than 1, so scale = 300 / 400 =
            // 0.75 and the scaled image is 750x300.
            if (bitmapRatio > desRatio) {
                // bitmap比目标更宽，按照图片高度进行缩放
                scale = (float) desHeight / (float) bitmap.getHeight();
                // Factors from 0.9 to 1.0 inclusive skip scaling and the source is cropped
                // directly; only the local reference is nulled, and the caller's Matrix changes
                // only through setScale.
                if (scale < 0.9F || scale > 1.0F) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            } else {
                // bitmap比目标更高，按照图片宽度进行缩放
                scale = (float) desWidth / (float) bitmap.getWidth();

                // For 400x1000 into 300x300 this branch gives scale = 300 / 400 = 0.75, which is
                // outside the skip band, so the result is 300x750.
                if (scale < 0.9F || scale > 1.0F) {
                    matrix.setScale(scale, scale);
                } else {
                    matrix = null;
                }
            }

            // 开始进行缩放剪裁
            if (matrix != null) {
                // The final true asks for filtering during the transform, which gives smoother
                // scaled pixels.
                b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
            } else {
                b2 = bitmap;
            }
            // The leftover is split evenly between the two sides; 750x300 into 300x300 gives dx1 =
            // 450, so the crop starts at x = 225.
            int dx1 = Math.max(0, b2.getWidth() - desWidth);
            int dy1 = Math.max(0, b2.getHeight() - desHeight);

            Bitmap oriBitmap = null;
            // createBitmap may return b2 itself when the region covers all of it, which is why the
            // recycle check below also compares against oriBitmap.
            oriBitmap = Bitmap.createBitmap(b2, dx1 / 2, dy1 / 2, desWidth, desHeight);

            // Only the intermediate scaled copy is recycled; the caller's bitmap and the returned
            // bitmap stay usable.
            if (b2 != bitmap && b2 != oriBitmap) {
                b2.recycle();
            }
            return oriBitmap;
        }
    }

    /**
     * Closes target when it is non-null and swallows anything thrown, errors included, so callers
     * in finally blocks need no try/catch of their own.
     */
    public static void closeQuietly(Closeable target) {
        try {
            if (target != null) {
                target.close();
            }
        } catch (Throwable t) { /* do nothing */
        }
    }

    /**
     * Ties a job's progress dialog to the activity's lifecycle: the dialog is hidden while the
     * activity is stopped, shown again on start, and dismissed when the job ends or the activity
     * is destroyed.
     */
    private static class BackgroundJob extends MonitoredActivity.LifeCycleAdapter
            implements Runnable {

        private final MonitoredActivity activity;
        private final ProgressDialog dialog;
        private final Runnable job;
        private final Handler handler;

        public BackgroundJob(MonitoredActivity activity, Runnable job,
                             ProgressDialog dialog, Handler handler) {
            this.activity = activity;
            this.dialog = dialog;
            this.job = job;

            // The contains check keeps this job from being registered twice, so each lifecycle
            // event reaches it once.
            if (!this.activity.listeners.contains(this)) {
                this.activity.listeners.add(this);
            }
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                job.run();
            } finally {
                // The finally posts the cleanup even when the job throws, and posting makes it run
                // on the handler's thread rather than on this worker thread.
                handler.post(dismissRunnable);
            }
        }

        /**
         * Shared by normal completion and by activity destruction; it unregisters the job and
         * dismisses the dialog only while the dialog still has a window.
         */
        private final Runnable dismissRunnable = new Runnable() {
            @Override
            public void run() {
                BackgroundJob.this.activity.listeners.remove(BackgroundJob.this);
                if (BackgroundJob.this.dialog.getWindow() != null) {
                    BackgroundJob.this.dialog.dismiss();
                }
            }
        };

        @Override
        public final void onActivityDestroyed() {
            // Runs the cleanup immediately, then drops any copy already posted by run so the
            // handler does not repeat it later.
            dismissRunnable.run();
            handler.removeCallbacks(dismissRunnable);
        }

        @Override
        public final void onActivityStopped() {
            dialog.hide();
        }

        @Override
        public final void onActivityStarted() {
            dialog.show();
        }
    }

    /**
     * Each call starts a fresh thread; the handler should belong to the thread that is allowed to
     * touch the dialog, because the cleanup runs there.
     */
    public static void showProgressAndRun(MonitoredActivity activity,
                                          String message, Runnable job, Handler handler) {
        ProgressDialog dialog = ProgressDialog.show(activity, null, message,
                true, false);
        new Thread(new BackgroundJob(activity, job, dialog, handler)).start();
    }
}
