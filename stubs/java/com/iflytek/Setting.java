// Stand-in for the iFlytek MSC SDK's Setting: the log level and log file that the login parameters
// carry. Logging is off until a caller sets a level.
package com.iflytek;

public class Setting {
    public static LOG_LEVEL logLevel = LOG_LEVEL.none;
    public static String logPath = null;

    public enum LOG_LEVEL {
        none, detail, normal, low
    }
}
