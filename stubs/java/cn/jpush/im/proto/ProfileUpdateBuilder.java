// Stand-in for the builder of the JPush IM protocol message ProfileUpdate: keeps the values set
// and hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class ProfileUpdateBuilder {
    private long targetId;
    private ByteString name;
    private ByteString note;

    public ProfileUpdateBuilder setTargetId(long targetId) {
        this.targetId = targetId;
        return this;
    }

    public ProfileUpdateBuilder setName(ByteString name) {
        this.name = name;
        return this;
    }

    public ProfileUpdateBuilder setNote(ByteString note) {
        this.note = note;
        return this;
    }

    public ProfileUpdate build() {
        ProfileUpdate m = new ProfileUpdate();
        m.targetId = targetId;
        m.name = name;
        m.note = note;
        return m;
    }
}
