// Stand-in for the builder of the JPush IM protocol message UpdateGroup: keeps the values set
// and hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class UpdateGroupBuilder {
    private int mode;
    private int flags;
    private ByteString title;
    private ByteString content;

    public UpdateGroupBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public UpdateGroupBuilder setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public UpdateGroupBuilder setTitle(ByteString title) {
        this.title = title;
        return this;
    }

    public UpdateGroupBuilder setContent(ByteString content) {
        this.content = content;
        return this;
    }

    public UpdateGroup build() {
        UpdateGroup m = new UpdateGroup();
        m.mode = mode;
        m.flags = flags;
        m.title = title;
        m.content = content;
        return m;
    }
}
