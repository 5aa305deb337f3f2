// Stand-in for the builder of the JPush IM protocol message QueryUsers: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryUsersBuilder {
    public List<Long> userIds = Collections.emptyList();

    /** Gives userIds a list of its own that callers may add to. */
    public void ensureUserIdsIsMutable() {
        userIds = new ArrayList<Long>(userIds);
    }

    public QueryUsers build() {
        QueryUsers m = new QueryUsers();
        m.userIds = new ArrayList<Long>(userIds);
        return m;
    }
}
