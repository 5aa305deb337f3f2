// Stand-in for the JPush IM protocol message (protobuf) GetUsers: the request for several users.
package cn.jpush.im.proto;

import java.util.List;

public class GetUsers {
    List<Long> userIds;

    public static GetUsersBuilder newBuilder() {
        return new GetUsersBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
