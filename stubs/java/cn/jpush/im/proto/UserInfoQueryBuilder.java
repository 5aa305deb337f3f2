// Stand-in for the builder of the JPush IM protocol message UserInfoQuery: keeps the values set
// and hands them to the message it builds.
package cn.jpush.im.proto;

public class UserInfoQueryBuilder {
    private long userId;
    private UserName userName;

    public UserInfoQueryBuilder setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public UserInfoQueryBuilder setUserName(UserName userName) {
        this.userName = userName;
        return this;
    }

    public UserInfoQuery build() {
        UserInfoQuery m = new UserInfoQuery();
        m.userId = userId;
        m.userName = userName;
        return m;
    }
}
