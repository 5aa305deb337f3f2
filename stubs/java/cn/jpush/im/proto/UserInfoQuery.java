// Stand-in for the JPush IM protocol message (protobuf) UserInfoQuery: the request for a user's
// info, by id and name.
package cn.jpush.im.proto;

public class UserInfoQuery extends UserInfo {
    long userId;
    UserName userName;

    public static UserInfoQueryBuilder newBuilder() {
        return new UserInfoQueryBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
