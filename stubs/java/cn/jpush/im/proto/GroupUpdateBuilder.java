// Stand-in for the builder of the JPush IM protocol message GroupUpdate: keeps the values set
// and hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class GroupUpdateBuilder {
    private long groupId;
    private ByteString name;
    private ByteString note;

    public GroupUpdateBuilder setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupUpdateBuilder setName(ByteString name) {
        this.name = name;
        return this;
    }

    public GroupUpdateBuilder setNote(ByteString note) {
        this.note = note;
        return this;
    }

    public GroupUpdate build() {
        GroupUpdate m = new GroupUpdate();
        m.groupId = groupId;
        m.name = name;
        m.note = note;
        return m;
    }
}
