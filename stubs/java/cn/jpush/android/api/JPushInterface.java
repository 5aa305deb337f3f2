// Stand-in for the JPush SDK's JPushInterface, with the obfuscated names whose meaning the app's
// use leaves open (b, f and the field s). There is no push server: init gives the device a
// registration id once, kept in SharedPreferences, and tells the app's receiver as JPush does; the
// alias is stored and its callback told. Pushes reach the app only as broadcasts of the actions
// below, with their extras.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    /** Action: the registration id was given; extra EXTRA_REGISTRATION_ID holds it. */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** Action: a custom message arrived; extra EXTRA_MESSAGE holds it. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Action: a notification was shown; extra EXTRA_NOTIFICATION_ID holds its id. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Action: the user opened a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Action: a rich push page called back. */
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    /** Action: the push connection changed; extra EXTRA_CONNECTION_CHANGE says whether it is up. */
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** The alias set last, or null before any. */
    public static String s;

    private static final String PREFS = "jpush_stub";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";

    private static boolean debug;

    /** Turns the stand-in's log lines on or off. */
    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Init: the first run gives the device its registration id and tells the app's receiver. */
    public static void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        s = preferences.getString(KEY_ALIAS, null);
        if (preferences.getString(KEY_REGISTRATION_ID, null) != null) {
            return;
        }
        String registrationId = UUID.randomUUID().toString().replace("-", "");
        preferences.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        if (debug) {
            Log.d("JPush", "registered, id " + registrationId);
        }
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(intent);
    }

    /** Resumes push. Nothing is pushed in process, so there is nothing to resume. */
    public static void b(Context context) {
    }

    /** Clears the notifications that push showed; the stand-in shows none. */
    public static void clearAllNotifications(Context context) {
    }

    /** Stops push. Nothing is pushed in process, so there is nothing to stop. */
    public static void stopPush(Context context) {
    }

    /** Resumes push after a login, like b; nothing is pushed in process, so there is nothing to resume. */
    public static void f(Context context) {
    }

    /** The id given at init, or "" before it, as JPush answers. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    /** Stores the alias and tells the callback, before returning, that it was set. */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
        s = alias;
        if (debug) {
            Log.d("JPush", "alias " + alias);
        }
        callback.gotResult(0);
    }

    /** Usage statistics; the stand-in keeps none. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
