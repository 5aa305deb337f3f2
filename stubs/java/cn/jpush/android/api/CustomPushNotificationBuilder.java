// Stand-in for the JPush SDK's CustomPushNotificationBuilder, under the obfuscated names the app
// uses: the look of push notifications (j and c are drawables, d a developer argument). The app
// fills one in and hands it to nothing, and the stand-in shows no notifications, so it only holds
// the values.
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    public int j;
    public String d;
    public int c;

    public CustomPushNotificationBuilder(Context context, byte b) {
    }
}
