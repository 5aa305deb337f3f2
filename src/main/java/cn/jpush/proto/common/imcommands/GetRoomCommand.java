/*
 * Wraps the exposed id in a GetRoom protobuf and returns it as an ImMessage of type 9, throwing m
 * if the built message fails its isInitialized check.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.GetRoom;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.m;

public class GetRoomCommand extends ImCommand {

    @Expose
	long id;

	@Override
	final ImMessage buildMessage(long seq,String targetId) {
		GetRoom message = GetRoom.newBuilder().setId(id).build();
		if (!message.isInitialized()) {
			throw new m();
		}
		return new ImMessage(9, seq, targetId, message);
	}
}
