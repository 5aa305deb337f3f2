// Stand-in for the iFlytek MSC SDK's ParamConfig: the app id set for the whole process (none is
// set in this build) and the check that a parameter key may be read.
package com.iflytek.params;

import android.text.TextUtils;

public class ParamConfig {
    public static String appId = null;

    /** Any non-empty key may be read. */
    public static boolean isValidKey(String key) {
        return !TextUtils.isEmpty(key);
    }
}
