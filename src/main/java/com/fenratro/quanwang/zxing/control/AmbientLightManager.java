package com.fenratro.quanwang.zxing.control;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.fenratro.quanwang.zxing.camera.CameraManager;

/**
 * Lights the torch when it gets dark and puts it out when it is bright again. CaptureActivity
 * registers it for the light sensor in the AUTO front-light mode and sets cameraManager.
 */
public class AmbientLightManager implements SensorEventListener {

    /** Darker than this many lux turns the torch on. */
    private static final float TOO_DARK_LUX = 45.0f;
    /** Brighter than this many lux turns it off. */
    private static final float BRIGHT_ENOUGH_LUX = 450.0f;

    public Context context;
    public CameraManager cameraManager;
    public Sensor lightSensor;

    public AmbientLightManager(Activity activity) {
        this.context = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float ambientLightLux = sensorEvent.values[0];
        if (cameraManager != null) {
            if (ambientLightLux <= TOO_DARK_LUX) {
                cameraManager.setTorch(true);
            } else if (ambientLightLux >= BRIGHT_ENOUGH_LUX) {
                cameraManager.setTorch(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
