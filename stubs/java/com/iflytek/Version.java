// Stand-in for the iFlytek MSC SDK's Version: the version sent as "msc.ver" is that of this
// stand-in.
package com.iflytek;

public class Version {
    public static String getVersion() {
        return "stand-in";
    }
}
