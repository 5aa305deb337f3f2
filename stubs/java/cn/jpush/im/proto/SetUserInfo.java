// Stand-in for the JPush IM protocol message (protobuf) SetUserInfo: the request that sets the
// user info (the login packet).
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class SetUserInfo {
    int kind;
    ByteString name;
    ByteString nickname;

    public static SetUserInfoBuilder newBuilder() {
        return new SetUserInfoBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
