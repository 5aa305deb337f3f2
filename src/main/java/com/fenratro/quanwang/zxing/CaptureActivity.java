/*
 * Runs a camera barcode scanner screen. onResume builds a new CameraManager and either opens the
 * camera at once, if the preview surface still exists, or waits for surfaceCreated. initCamera
 * opens the camera and creates the CaptureActivityHandler that drives decoding. onPause stops
 * preview, shuts down the decode thread, unregisters the light-sensor and battery listeners and
 * closes the camera, so each resume starts from a fresh camera and handler.
 */
package com.fenratro.quanwang.zxing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.TitleBarBaseActivity;
import com.fenratro.quanwang.zxing.camera.CameraManager;
import com.fenratro.quanwang.zxing.camera.FrontLightMode;
import com.fenratro.quanwang.zxing.control.AmbientLightManager;
import com.fenratro.quanwang.zxing.control.BeepManager;
import com.fenratro.quanwang.zxing.decode.CaptureActivityHandler;
import com.fenratro.quanwang.zxing.decode.FinishListener;
import com.fenratro.quanwang.zxing.decode.InactivityTimer;
import com.fenratro.quanwang.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Several fields are public because the handler, viewfinder and helper classes read them from
 * outside.
 */
public final class CaptureActivity extends TitleBarBaseActivity implements SurfaceHolder.Callback {

    public CaptureActivityHandler handler;
    public ViewfinderView viewfinderView;
    public CameraManager cameraManager;
    public InactivityTimer inactivityTimer;
    public BeepManager beepManager;
    /**
     * Tracks whether the preview surface exists; it is set by the SurfaceHolder callbacks and
     * decides where the camera gets opened.
     */
    private boolean hasSurface;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType,?> decodeHints;
    private String characterSet;
    private AmbientLightManager ambientLightManager;
    private ImageButton torchButton;
    private boolean torchOn = false;
    /**
     * A decode result kept to be replayed to a new handler in initCamera; it is cleared once used.
     */
    private Result lastResult;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//扫描时屏幕一直亮

        inflateContent(R.layout.capture);
        setTitleText("二维码认证");

        torchButton = (ImageButton) findViewById(R.id.btn_torch);
        // The torch flag only mirrors what was last requested, and onResume sets it back to false
        // with the new camera manager.
        torchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (torchOn) {
                    torchOn = false;
                    cameraManager.setTorch(false);
                } else {
                    torchOn = true;
                    cameraManager.setTorch(true);
                }
            }
        });

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        ambientLightManager = new AmbientLightManager(this);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        // A new manager is needed each time, because onPause closes the previous one.
        cameraManager = new CameraManager(getApplication());
        torchOn = false;
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        // Clearing the handler makes initCamera create a new one for the new camera manager.
        handler = null;
        viewfinderView.setVisibility(View.VISIBLE);

        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            //noinspection deprecation
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Sound and vibration are prepared each resume.
        beepManager.prepare();

        // 自动闪光灯模式下监听环境光传感器
        ambientLightManager.cameraManager = cameraManager;
        // The light sensor is used only when the saved front-light preference is AUTO; otherwise
        // lightSensor stays null and onPause skips unregistering it.
        if (FrontLightMode.readPref(PreferenceManager.getDefaultSharedPreferences(ambientLightManager.context)) == FrontLightMode.AUTO) {
            SensorManager sensorManager = (SensorManager) ambientLightManager.context.getSystemService(Context.SENSOR_SERVICE);
            ambientLightManager.lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (ambientLightManager.lightSensor != null) {
                sensorManager.registerListener(ambientLightManager, ambientLightManager.lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        // The battery receiver is registered here and unregistered in onPause, so the two calls
        // must stay paired.
        inactivityTimer.activity.registerReceiver(inactivityTimer.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        inactivityTimer.start();

        // Clearing these means each new handler gets no preset formats or character set;
        // decodeHints is not reset.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected final void onPause() {
        // The decode thread is shut down first so it does not touch the camera after close below.
        if (handler != null) {
            // 停止预览并等待解码线程退出
            handler.state = CaptureActivityHandler.State.DONE;
            handler.cameraManager.stopPreview();
            // The quit message goes to the decode thread's own handler so that thread can end its
            // loop.
            Message.obtain(handler.decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                // Waits at most half a second; an interrupt just continues the shutdown.
                handler.decodeThread.join(500L);
            } catch (InterruptedException e) {
                // 继续退出流程
            }
            // Results already queued are dropped so none reach the activity after the handler is
            // discarded.
            handler.removeMessages(R.id.decode_succeeded);
            handler.removeMessages(R.id.decode_failed);
            handler = null;
        }
        inactivityTimer.cancel();
        inactivityTimer.activity.unregisterReceiver(inactivityTimer.batteryReceiver);
        // The sensor registration exists only when onResume found a light sensor, which a non-null
        // lightSensor indicates.
        if (ambientLightManager.lightSensor != null) {
            ((SensorManager) ambientLightManager.context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(ambientLightManager);
            ambientLightManager.cameraManager = null;
            ambientLightManager.lightSensor = null;
        }
        cameraManager.close();
        // The callback added in onResume is removed only when the surface was never created;
        // otherwise it stays for surfaceDestroyed.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView)findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }

        super.onPause();
    }

    @Override
    protected final void onDestroy() {
        inactivityTimer.cancel();
        // Clearing the drawable callbacks stops them from holding a reference back to the view
        // after the activity ends.
        if (viewfinderView.scanLine != null) {
            viewfinderView.scanLine.setCallback(null);
        }
        if (viewfinderView.laserGradient != null) {
            viewfinderView.laserGradient.setCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware camera key is consumed so it does not start another camera app during
            // scanning.
            case KeyEvent.KEYCODE_CAMERA:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second surfaceCreated from opening the camera again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Does nothing without a holder or when the camera is already open, so repeated calls from
     * onResume and surfaceCreated are harmless.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            return;
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.open(surfaceHolder);
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }

            if (handler == null) {
                lastResult = null;
            } else {
                // A kept result is sent as a decode_succeeded message, so the new handler handles
                // it like a fresh scan.
                if (lastResult != null) {
                    Message message = Message.obtain(handler, R.id.decode_succeeded, lastResult);
                    handler.sendMessage(message);
                }
                lastResult = null;
            }
        } catch (IOException ioe) {
            // Both checked and runtime camera failures end in the same dialog.
            showCameraError();
        } catch (RuntimeException e) {
            showCameraError();
        }
    }

    /**
     * Both the OK button and cancelling the dialog run FinishListener, so either one ends the
     * scanner.
     */
    private void showCameraError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(CaptureActivity.this);
        builder.setTitle("警告");
        builder.setMessage("抱歉，相机出现问题，您可能需要重启设备");
        builder.setPositiveButton("确定", new FinishListener(CaptureActivity.this));
        builder.setOnCancelListener(new FinishListener(CaptureActivity.this));
        builder.show();
    }

}
