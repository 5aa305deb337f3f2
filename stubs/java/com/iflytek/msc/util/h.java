// Stand-in for the iFlytek MSC SDK's obfuscated log class msc.util.h: a(msg) writes a debug line.
package com.iflytek.msc.util;

public class h {
    public static void a(String msg) {
        Logger.debug(msg);
    }
}
