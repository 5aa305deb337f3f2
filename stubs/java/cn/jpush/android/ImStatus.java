// Stand-in for the JPush SDK's ImStatus: whether the IM connection is logged in.
package cn.jpush.android;

public class ImStatus {
    private static volatile boolean loggedIn = false;

    public static void setLoggedIn(boolean value) {
        loggedIn = value;
    }
}
