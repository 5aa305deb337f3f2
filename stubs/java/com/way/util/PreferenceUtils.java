// Stand-in for com.way.util.PreferenceUtils, a helper of the open-source XMPP chat client the app
// absorbed. Every method reads or writes the app's default SharedPreferences, so a key written by
// one family of names is read by the others.
package com.way.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * getPrefInt and getPrefBoolean fall back to 0 and false for an absent key, and every setter saves
 * with apply(), so reads in this process see a write at once while it reaches disk later.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getPrefInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        setPrefString(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return getPrefInt(context, key);
    }

    public static void putInt(Context context, String key, int value) {
        setPrefInt(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPrefBoolean(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        setPrefBoolean(context, key, value);
    }
}
