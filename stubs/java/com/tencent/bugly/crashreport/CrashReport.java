// Stand-in for Tencent Bugly's CrashReport. Bugly uploads crash reports to Tencent's servers;
// nothing leaves this process, so the stand-in reports nothing and keeps no settings.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /** Settings for the reports, such as the app channel. */
    public static class UserStrategy {

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void setUserId(String userId) {
    }
}
