// Stand-in for the JPush IM protocol message (protobuf) GroupMembers: the members of a group.
package cn.jpush.im.proto;

import java.util.List;

public class GroupMembers {
    long groupId;
    int memberCount;
    List<Long> memberIds;

    public static GroupMembersBuilder newBuilder() {
        return new GroupMembersBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
