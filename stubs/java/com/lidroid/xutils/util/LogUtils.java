// Stand-in for xUtils 2's com.lidroid.xutils.util.LogUtils: error logging.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "xUtils";

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
