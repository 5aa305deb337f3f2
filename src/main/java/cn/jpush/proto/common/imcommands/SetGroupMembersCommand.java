/*
 * Builds a SetGroupMembers protobuf from a room id and a member id list and returns it as an
 * ImMessage of type 11, the number parseCommand maps to this class.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.SetGroupMembers;
import cn.jpush.im.proto.SetGroupMembersBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.m;

import java.util.List;

public class SetGroupMembersCommand extends ImCommand {

	@Expose
	long roomId;

	@Expose
	List<Long> memberIds;

	@Override
	final ImMessage buildMessage(long seq,String targetId) {
		SetGroupMembersBuilder setGroupMembers;

		// memberCount is taken from the list size before the ids are copied, so [7, 8] gives 2. A
		// null memberIds throws NullPointerException here.
		setGroupMembers = SetGroupMembers.newBuilder().setRoomId(roomId).setMemberCount(memberIds.size());
		// copy the member ids into the builder's repeated field
		setGroupMembers.ensureMemberIdsIsMutable();
		com.google.protobuf.jpush.i.a(memberIds, setGroupMembers.memberIds);

		SetGroupMembers message = setGroupMembers.build();

		if (!message.isInitialized()) {
			throw new m();
		}
		return new ImMessage(11, seq, targetId, message);
	}
}
