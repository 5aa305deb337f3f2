/*
 * Builds a GroupMembers protobuf from a group id and a list of member ids and returns it as an
 * ImMessage of type 10, the number parseCommand maps to this class.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.GroupMembers;
import cn.jpush.im.proto.GroupMembersBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.m;

import java.util.List;

public class GroupMembersCommand extends ImCommand {

	@Expose
	long groupId;

	@Expose
	List<Long> memberIds;

	@Override
	final protected ImMessage buildMessage(long seq,String targetId) {
		GroupMembersBuilder updateGroupMembers;

		updateGroupMembers = GroupMembers.newBuilder().setGroupId(groupId);
		// copy the member ids into the builder's repeated field
		updateGroupMembers.ensureMemberIdsIsMutable();
		com.google.protobuf.jpush.i.a(memberIds, updateGroupMembers.memberIds);

		// memberCount comes from the list size, so three ids give 3. memberIds must be non-null
		// here, or size() throws NullPointerException.
		GroupMembers message = updateGroupMembers.setMemberCount(memberIds.size()).build();

		if (!message.isInitialized()) {
			throw new m();
		}
		return new ImMessage(10, seq, targetId, message);
	}
}
