/*
 * Builds a type-12 profile-update message from the Gson-exposed fields. targetId is always set,
 * and name and note are included only when non-null, so a null means the field is absent, not
 * cleared.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.ProfileUpdate;
import cn.jpush.im.proto.ProfileUpdateBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.m;

public class UpdateProfileRequest extends ImCommand {
    @Expose
    long targetId;
    @Expose
    String name;
    @Expose
    String note;

    /**
     * sequence and appKey go unchanged into the ImMessage. An uninitialized request throws rather
     * than returning a partial message.
     */
    @Override
    final ImMessage buildMessage(long sequence, String appKey) {
        ProfileUpdateBuilder updateUserProfileRequest = ProfileUpdate.newBuilder().setTargetId(this.targetId);
        if (this.name != null) {
            updateUserProfileRequest.setName(c.a(this.name));
        }
        if (this.note != null) {
            updateUserProfileRequest.setNote(c.a(this.note));
        }
        ProfileUpdate request = updateUserProfileRequest.build();
        if (request.isInitialized()) {
            return new ImMessage(12, sequence, appKey, request);
        }
        throw new m();
    }
}
