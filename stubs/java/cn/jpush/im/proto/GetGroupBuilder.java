// Stand-in for the builder of the JPush IM protocol message GetGroup: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

public class GetGroupBuilder {
    private long groupId;

    public GetGroupBuilder setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public GetGroup build() {
        GetGroup m = new GetGroup();
        m.groupId = groupId;
        return m;
    }
}
