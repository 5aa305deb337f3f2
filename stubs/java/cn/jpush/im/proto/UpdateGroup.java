// Stand-in for the JPush IM protocol message (protobuf) UpdateGroup: the request that updates a
// group.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class UpdateGroup {
    int mode;
    int flags;
    ByteString title;
    ByteString content;

    public static UpdateGroupBuilder newBuilder() {
        return new UpdateGroupBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
