// Stand-in for the builder of the JPush IM protocol message GetUsers: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetUsersBuilder {
    public List<Long> userIds = Collections.emptyList();

    /** Gives userIds a list of its own that callers may add to. */
    public void ensureUserIdsIsMutable() {
        userIds = new ArrayList<Long>(userIds);
    }

    public GetUsers build() {
        GetUsers m = new GetUsers();
        m.userIds = new ArrayList<Long>(userIds);
        return m;
    }
}
