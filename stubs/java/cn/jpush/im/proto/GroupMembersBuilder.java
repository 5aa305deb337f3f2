// Stand-in for the builder of the JPush IM protocol message GroupMembers: keeps the values set
// and hands them to the message it builds.
package cn.jpush.im.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupMembersBuilder {
    private long groupId;
    private int memberCount;
    public List<Long> memberIds = Collections.emptyList();

    public GroupMembersBuilder setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupMembersBuilder setMemberCount(int memberCount) {
        this.memberCount = memberCount;
        return this;
    }

    /** Gives memberIds a list of its own that callers may add to. */
    public void ensureMemberIdsIsMutable() {
        memberIds = new ArrayList<Long>(memberIds);
    }

    public GroupMembers build() {
        GroupMembers m = new GroupMembers();
        m.groupId = groupId;
        m.memberCount = memberCount;
        m.memberIds = new ArrayList<Long>(memberIds);
        return m;
    }
}
