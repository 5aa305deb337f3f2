// Stand-in for the JPush IM protocol message (protobuf) UpdateUser: the request that updates a
// user.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class UpdateUser {
    long userId;
    int kind;
    ByteString name;
    ByteString note;
    ByteString extra;

    public static UpdateUserBuilder newBuilder() {
        return new UpdateUserBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
