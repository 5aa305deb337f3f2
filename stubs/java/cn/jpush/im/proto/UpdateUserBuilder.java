// Stand-in for the builder of the JPush IM protocol message UpdateUser: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class UpdateUserBuilder {
    private long userId;
    private int kind;
    private ByteString name;
    private ByteString note;
    private ByteString extra;

    public UpdateUserBuilder setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public UpdateUserBuilder setKind(int kind) {
        this.kind = kind;
        return this;
    }

    public UpdateUserBuilder setName(ByteString name) {
        this.name = name;
        return this;
    }

    public UpdateUserBuilder setNote(ByteString note) {
        this.note = note;
        return this;
    }

    public UpdateUserBuilder setExtra(ByteString extra) {
        this.extra = extra;
        return this;
    }

    public UpdateUser build() {
        UpdateUser m = new UpdateUser();
        m.userId = userId;
        m.kind = kind;
        m.name = name;
        m.note = note;
        m.extra = extra;
        return m;
    }
}
