// Stand-in for the JPush SDK's LogUtil. The calls without arguments carry no message (the code
// calling them has lost it), so they write nothing; debug(tag, msg) writes to the Android log.
package cn.jpush.android.util;

import android.util.Log;

public class LogUtil {
    public static void error() {
    }

    public static void debug() {
    }

    public static void verbose() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
