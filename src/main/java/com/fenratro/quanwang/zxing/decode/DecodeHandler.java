package com.fenratro.quanwang.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.zxing.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Runs on the DecodeThread. Decodes each preview frame it is sent and tells the activity's
 * handler the result: decode_succeeded with the Result, or decode_failed. R.id.quit ends the
 * thread.
 */
final class DecodeHandler extends Handler {

    /** Message: decode the frame in obj, arg1 wide and arg2 high. */
    static final int DECODE = 1;

    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader;
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                activity.cameraManager.buildLuminanceSource(data, width, height)));
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
            // nothing found in this frame
        } finally {
            multiFormatReader.reset();
        }
        // The activity's handler is gone once the screen has paused.
        Handler handler = activity.handler;
        if (handler != null) {
            if (rawResult != null) {
                Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
            } else {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
