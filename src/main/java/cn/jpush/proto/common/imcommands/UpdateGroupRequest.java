/*
 * Builds a type-7 group-update message from the Gson-exposed fields. groupId is always set, while
 * name and note are set only when non-null, so a null leaves the field absent rather than empty.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.GroupUpdate;
import cn.jpush.im.proto.GroupUpdateBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.m;

public class UpdateGroupRequest extends ImCommand {
    @Expose
    long groupId;
    @Expose
    String name;
    @Expose
    String note;

    /**
     * sequence and appKey pass straight into the ImMessage. If the built request is uninitialized,
     * it throws instead of returning.
     */
    @Override
    final ImMessage buildMessage(long sequence, String appKey) {
        GroupUpdateBuilder createGroupRequest = GroupUpdate.newBuilder().setGroupId(this.groupId);
        if (this.name != null) {
            createGroupRequest.setName(c.a(this.name));
        }
        if (this.note != null) {
            createGroupRequest.setNote(c.a(this.note));
        }
        GroupUpdate request = createGroupRequest.build();
        if (request.isInitialized()) {
            return new ImMessage(7, sequence, appKey, request);
        }
        throw new m();
    }
}
