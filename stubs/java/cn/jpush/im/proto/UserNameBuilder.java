// Stand-in for the builder of the JPush IM protocol message UserName: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class UserNameBuilder {
    private ByteString name;

    public UserNameBuilder setName(ByteString name) {
        this.name = name;
        return this;
    }

    public UserName build() {
        UserName m = new UserName();
        m.name = name;
        return m;
    }
}
