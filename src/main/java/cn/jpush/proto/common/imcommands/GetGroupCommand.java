/*
 * Wraps the exposed group id in a GetGroup protobuf and returns it as an ImMessage of type 6,
 * throwing m if the built message fails its isInitialized check.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.GetGroup;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.m;

public class GetGroupCommand extends ImCommand {

	@Expose
	long groupId;

	@Override
	final ImMessage buildMessage(long seq , String targetId) {
		GetGroup message = GetGroup.newBuilder().setGroupId(groupId).build();
		if (!message.isInitialized()) {
			throw new m();
		}
		return new ImMessage(6, seq, targetId, message);
	}

}
