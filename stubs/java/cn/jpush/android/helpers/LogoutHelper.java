// Stand-in for the JPush SDK's LogoutHelper. This stand-in keeps no IM session besides ImStatus,
// which the caller has already cleared, so a logout has nothing more to clear.
package cn.jpush.android.helpers;

import android.content.Context;

public class LogoutHelper {
    public static void onLogout(Context context) {
    }
}
