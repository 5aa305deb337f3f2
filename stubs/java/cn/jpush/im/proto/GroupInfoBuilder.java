// Stand-in for the builder of the JPush IM protocol message GroupInfo: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class GroupInfoBuilder {
    private long groupId;
    private ByteString name;
    private ByteString description;
    private int level;

    public GroupInfoBuilder setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupInfoBuilder setName(ByteString name) {
        this.name = name;
        return this;
    }

    public GroupInfoBuilder setDescription(ByteString description) {
        this.description = description;
        return this;
    }

    public GroupInfoBuilder setLevel(int level) {
        this.level = level;
        return this;
    }

    public GroupInfo build() {
        GroupInfo m = new GroupInfo();
        m.groupId = groupId;
        m.name = name;
        m.description = description;
        m.level = level;
        return m;
    }
}
