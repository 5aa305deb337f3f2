// Stand-in for the JPush IM protocol message (protobuf) SetGroupMembers: the request that sets
// the members of a room.
package cn.jpush.im.proto;

import java.util.List;

public class SetGroupMembers {
    long roomId;
    int memberCount;
    List<Long> memberIds;

    public static SetGroupMembersBuilder newBuilder() {
        return new SetGroupMembersBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
