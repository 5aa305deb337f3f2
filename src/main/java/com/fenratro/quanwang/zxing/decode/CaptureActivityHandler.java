package com.fenratro.quanwang.zxing.decode;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.zxing.CaptureActivity;
import com.fenratro.quanwang.zxing.camera.CameraManager;
import com.fenratro.quanwang.zxing.view.ViewfinderResultPointCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.Collection;
import java.util.Map;

/**
 * The scan screen's handler on the UI thread. It starts the preview and the decode thread, asks
 * for frames until one decodes, and then ends the scan: it beeps and returns the code's text to
 * the caller as "invite_code" with result code 2 (the QR code way of registering).
 */
public final class CaptureActivityHandler extends Handler {

    public enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final CaptureActivity activity;
    public final DecodeThread decodeThread;
    public State state;
    public final CameraManager cameraManager;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, baseHints, characterSet,
                new ViewfinderResultPointCallback(activity.viewfinderView));
        decodeThread.start();
        state = State.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            activity.beepManager.playBeepSoundAndVibrate();
            Intent data = new Intent();
            data.putExtra("invite_code", ((Result) message.obj).getText());
            activity.setResult(2, data);
            activity.finish();
        } else if (message.what == R.id.decode_failed) {
            // Nothing was found in that frame: try the next one.
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.DECODE);
        }
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), DecodeHandler.DECODE);
        }
    }
}
