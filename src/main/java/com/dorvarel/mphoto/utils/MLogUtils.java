/*
 * Sends warnings to the Android log under tag MPhoto only while logEnabled is true.
 */
package com.dorvarel.mphoto.utils;

import android.util.Log;

public final class MLogUtils {

    public static boolean logEnabled = true;

    public static void warn(String msg) {
        if (logEnabled) {
            Log.w("MPhoto", msg);
        }
    }
}
