/*
 * Builds a GetUsers request from an exposed list of user ids and wraps it as an ImMessage of type
 * 18. That is the same number parseCommand uses to select this class and toProto uses to place the
 * payload in the body.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.GetUsers;
import cn.jpush.im.proto.GetUsersBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.m;

import java.util.List;

/**
 * Multiple get user operation
 */
public class GetUsersCommand extends ImCommand{
	
    @Expose
	List<Long> userIds;
    
	@Override
	final ImMessage buildMessage(long seq,String targetId) {
		
		GetUsersBuilder builder = GetUsers.newBuilder();
		// copy the requested ids into the builder's repeated field
		builder.ensureUserIdsIsMutable();
		com.google.protobuf.jpush.i.a(userIds, builder.userIds);
		GetUsers getUsers = builder.build();
		if (!getUsers.isInitialized()) {
			throw new m();
		}
		return new ImMessage(18, seq, targetId, getUsers);
	}
}
