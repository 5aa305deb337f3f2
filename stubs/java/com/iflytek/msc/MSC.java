// Stand-in for the iFlytek MSC SDK's MSC, the JNI bridge to its native speech engine. No engine
// is built here: asked for a result, it answers that the result is over and holds nothing.
package com.iflytek.msc;

public class MSC {
    public static byte[] QISRGetResult(String sessionId, SessionInfo info) {
        info.errorCode = 0;
        info.resultStatus = 5;
        return null;
    }
}
