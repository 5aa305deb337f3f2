// Stand-in for the JPush SDK's BroadcastUtil: sends the raw bytes under a key in a broadcast with
// the given action, to this app only.
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtil {
    public static void send(Context context, String action, String key, byte[] data) {
        Intent intent = new Intent(action);
        intent.putExtra(key, data);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
