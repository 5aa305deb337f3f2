/*
 * Builds an UpdateGroup protobuf from mode, flags and optional title and content strings and
 * returns it as an ImMessage of type 8, the number parseCommand maps to this class.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.UpdateGroup;
import cn.jpush.im.proto.UpdateGroupBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.m;

public class UpdateGroupCommand extends ImCommand {

	@Expose
	String title;

	@Expose
	String content;

	@Expose
	int mode;

	@Expose
	int flags;

	@Override
	final protected ImMessage buildMessage(long seq,String targetId) {
		UpdateGroupBuilder updateGroup = UpdateGroup.newBuilder().setMode(mode).setFlags(flags);
		// title and content are each encoded as UTF-8 only when non-null. mode and flags are
		// always sent, as 0 if never assigned.
		if (title != null) {
			updateGroup.setTitle(ByteString.copyFromUtf8(title));
		}
		if (content != null) {
			updateGroup.setContent(ByteString.copyFromUtf8(content));
		}
		UpdateGroup message = updateGroup.build();
		if (!message.isInitialized()) {
			throw new m();
		}
		return new ImMessage(8, seq, targetId, message);
	}
}
