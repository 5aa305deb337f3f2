// Stand-in for the iFlytek MSC SDK's Logger: writes to the Android log.
package com.iflytek.msc.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "MSC";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
