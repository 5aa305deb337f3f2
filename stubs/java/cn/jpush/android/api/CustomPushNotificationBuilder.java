// Stand-in for the JPush SDK's CustomPushNotificationBuilder: the look of push notifications
// (two drawables and a developer argument). The app fills one in and hands it to nothing, and the
// stand-in shows no notifications, so it only holds the values.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public int layoutIconDrawable;
    public String developerArg0;
    public int statusBarDrawable;

    public CustomPushNotificationBuilder(Context context, byte b) {
    }
}
