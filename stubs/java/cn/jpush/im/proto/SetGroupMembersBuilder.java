// Stand-in for the builder of the JPush IM protocol message SetGroupMembers: keeps the values
// set and hands them to the message it builds.
package cn.jpush.im.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetGroupMembersBuilder {
    private long roomId;
    private int memberCount;
    public List<Long> memberIds = Collections.emptyList();

    public SetGroupMembersBuilder setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public SetGroupMembersBuilder setMemberCount(int memberCount) {
        this.memberCount = memberCount;
        return this;
    }

    /** Gives memberIds a list of its own that callers may add to. */
    public void ensureMemberIdsIsMutable() {
        memberIds = new ArrayList<Long>(memberIds);
    }

    public SetGroupMembers build() {
        SetGroupMembers m = new SetGroupMembers();
        m.roomId = roomId;
        m.memberCount = memberCount;
        m.memberIds = new ArrayList<Long>(memberIds);
        return m;
    }
}
