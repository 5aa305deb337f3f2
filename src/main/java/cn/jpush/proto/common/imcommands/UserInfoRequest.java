/*
 * Builds a type-3 user-info query from the Gson-exposed fields. userId is always set; username,
 * when non-null, is wrapped in its own UserName message before it is attached.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.UserInfoQuery;
import cn.jpush.im.proto.UserInfoQueryBuilder;
import cn.jpush.im.proto.UserName;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.m;

public class UserInfoRequest extends ImCommand {
    /**
     * Fully qualified class name, available for tagging; nothing in this class reads it.
     */
    public static final String TAG = UserInfoRequest.class.getName();
    @Expose
    long userId;
    @Expose
    String username;

    /**
     * sequence and appKey are copied into the ImMessage. An uninitialized query throws instead of
     * returning.
     */
    @Override
    final ImMessage buildMessage(long sequence, String appKey) {
        UserInfoQueryBuilder imMessagePayload = UserInfoQuery.newBuilder().setUserId(this.userId);
        if (this.username != null) {
            imMessagePayload.setUserName(UserName.newBuilder().setName(c.a(this.username)).build());
        }
        UserInfoQuery request = imMessagePayload.build();
        if (request.isInitialized()) {
            return new ImMessage(3, sequence, appKey, request);
        }
        throw new m();
    }
}
