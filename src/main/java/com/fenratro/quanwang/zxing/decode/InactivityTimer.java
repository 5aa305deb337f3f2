package com.fenratro.quanwang.zxing.decode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;

/**
 * Closes the scan screen after five minutes without a result, to save the battery. The count
 * only runs on battery power: CaptureActivity registers batteryReceiver for battery changes, and
 * plugging in stops the count while unplugging starts it again.
 */
public final class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    public final Activity activity;
    public final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 0 in EXTRA_PLUGGED means the phone runs on its battery.
            boolean onBattery = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
            if (onBattery) {
                start();
            } else {
                cancel();
            }
        }
    };
    private final Handler handler = new Handler();
    private final Runnable finishActivity = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    /** Starts the count again from now. */
    public void start() {
        cancel();
        handler.postDelayed(finishActivity, INACTIVITY_DELAY_MS);
    }

    public void cancel() {
        handler.removeCallbacks(finishActivity);
    }
}
