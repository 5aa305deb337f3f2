/*
 * Builds an UpdateUser protobuf from a user id and kind plus optional name, note and extra
 * strings, and returns it as an ImMessage of type 5.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.UpdateUser;
import cn.jpush.im.proto.UpdateUserBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.m;

public class UpdateUserCommand extends ImCommand{

	@Expose
	long userId;

	@Expose
	String name;

	@Expose
	String note;

	@Expose
	int kind;

	@Expose
	String extra;

	@Override
	final ImMessage buildMessage(long seq,String targetId) {
		UpdateUserBuilder updateUser = UpdateUser.newBuilder().setUserId(userId).setKind(kind);

		// Each string field is set only when non-null, so a missing value leaves that field unset
		// rather than sending empty bytes.
		if (name != null) {
			updateUser.setName(ByteString.copyFromUtf8(name));
		}

		if (note != null) {
			updateUser.setNote(ByteString.copyFromUtf8(note));
		}

		if (extra != null) {
			updateUser.setExtra(ByteString.copyFromUtf8(extra));
		}

		UpdateUser message = updateUser.build();

		if (!message.isInitialized()) {
			throw new m();
		}

		return new ImMessage(5, seq, targetId, message);
	}
}
