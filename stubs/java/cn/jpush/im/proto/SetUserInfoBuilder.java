// Stand-in for the builder of the JPush IM protocol message SetUserInfo: keeps the values set
// and hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class SetUserInfoBuilder {
    private int kind;
    private ByteString name;
    private ByteString nickname;

    public SetUserInfoBuilder setKind(int kind) {
        this.kind = kind;
        return this;
    }

    public SetUserInfoBuilder setName(ByteString name) {
        this.name = name;
        return this;
    }

    public SetUserInfoBuilder setNickname(ByteString nickname) {
        this.nickname = nickname;
        return this;
    }

    public SetUserInfo build() {
        SetUserInfo m = new SetUserInfo();
        m.kind = kind;
        m.name = name;
        m.nickname = nickname;
        return m;
    }
}
