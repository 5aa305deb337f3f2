// Stand-in for the JPush IM protocol message (protobuf) QueryUsers: the query of several users.
package cn.jpush.im.proto;

import java.util.List;

public class QueryUsers {
    List<Long> userIds;

    public static QueryUsersBuilder newBuilder() {
        return new QueryUsersBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
