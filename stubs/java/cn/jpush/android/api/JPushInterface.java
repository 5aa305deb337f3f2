// Stand-in for the JPush SDK's JPushInterface, under the obfuscated names the app calls next to
// the plain ones (getRegistrationID, onResume, onPause). There is no push server: a(Context), the
// init, gives the device a registration id once, kept in SharedPreferences, and tells the app's
// receiver as JPush does; the alias is stored and its callback told. Pushes reach the app only
// as broadcasts of the actions below, with their extras.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

    /** Action: the registration id was given; extra l holds it. */
    public static final String b_3 = "cn.jpush.android.intent.REGISTRATION";
    /** Action: a custom message arrived; extra t holds it. */
    public static final String e_2 = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** Action: a notification was shown; extra x holds its id. */
    public static final String f = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Action: the user opened a notification. */
    public static final String g = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** Action: a rich push page called back. */
    public static final String E = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    /** Action: the push connection changed; extra k says whether it is up. */
    public static final String a_4 = "cn.jpush.android.intent.CONNECTION";
    public static final String l = "cn.jpush.android.REGISTRATION_ID";
    public static final String t = "cn.jpush.android.MESSAGE";
    public static final String x = "cn.jpush.android.NOTIFICATION_ID";
    public static final String k = "cn.jpush.android.CONNECTION_CHANGE";

    /** The alias set last, or null before any. */
    public static String s;

    private static final String PREFS = "jpush_stub";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";

    private static boolean debug;

    /** Turns on the stand-in's log lines. */
    public static void a() {
        debug = true;
    }

    /** Init: the first run gives the device its registration id and tells the app's receiver. */
    public static void a(Context context) {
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
        Intent intent = new Intent(b_3);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(l, registrationId);
        context.sendBroadcast(intent);
    }

    /** Resumes push. Nothing is pushed in process, so there is nothing to resume. */
    public static void b(Context context) {
    }

    /** Clears the notifications that push showed; the stand-in shows none. */
    public static void c(Context context) {
    }

    public static String d(Context context) {
        return getRegistrationID(context);
    }

    /** Stops push. Nothing is pushed in process, so there is nothing to stop. */
    public static void e(Context context) {
    }

    /** Resumes push after a login, like b; nothing is pushed in process, so there is nothing to resume. */
    public static void f(Context context) {
    }

    /** The id given at init, or "" before it, as JPush answers. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    /** Stores the alias and tells the callback, before returning, that it was set. */
    public static void a(Context context, String alias, TagAliasCallback callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
        s = alias;
        if (debug) {
            Log.d("JPush", "alias " + alias);
        }
        callback.a(0);
    }

    /** Usage statistics; the stand-in keeps none. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
