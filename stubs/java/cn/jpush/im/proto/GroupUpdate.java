// Stand-in for the JPush IM protocol message (protobuf) GroupUpdate: the request that updates a
// group's name and note.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class GroupUpdate extends UpdateGroupInfo {
    long groupId;
    ByteString name;
    ByteString note;

    public static GroupUpdateBuilder newBuilder() {
        return new GroupUpdateBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
