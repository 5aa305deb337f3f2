// Stand-in for the JPush IM protocol message (protobuf) GroupInfo: the info of a group.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class GroupInfo {
    long groupId;
    ByteString name;
    ByteString description;
    int level;

    public static GroupInfoBuilder newBuilder() {
        return new GroupInfoBuilder();
    }

    public long getGroupId() {
        return groupId;
    }

    public ByteString getName() {
        return name;
    }

    public ByteString getDescription() {
        return description;
    }

    public int getLevel() {
        return level;
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
