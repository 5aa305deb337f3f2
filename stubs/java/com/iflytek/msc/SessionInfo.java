// Stand-in for the iFlytek MSC SDK's session info that the native engine fills on each call: an
// error code (0 for none) and a result status (0 has result, 2 no result, 5 result over).
package com.iflytek.msc;

public class SessionInfo {
    public int errorCode = 0;
    public int resultStatus = 2;
}
