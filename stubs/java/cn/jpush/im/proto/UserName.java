// Stand-in for the JPush IM protocol message (protobuf) UserName: a user name.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class UserName {
    ByteString name;

    public static UserNameBuilder newBuilder() {
        return new UserNameBuilder();
    }
}
