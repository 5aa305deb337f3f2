// Stand-in for the JPush IM protocol message (protobuf) UserExtra: the extra text of a user
// request.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class UserExtra {
    ByteString text;

    public static UserExtraBuilder newBuilder() {
        return new UserExtraBuilder();
    }
}
