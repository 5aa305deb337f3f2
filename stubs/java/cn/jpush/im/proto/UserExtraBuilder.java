// Stand-in for the builder of the JPush IM protocol message UserExtra: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class UserExtraBuilder {
    private ByteString text;

    public UserExtraBuilder setText(ByteString text) {
        this.text = text;
        return this;
    }

    public UserExtra build() {
        UserExtra m = new UserExtra();
        m.text = text;
        return m;
    }
}
