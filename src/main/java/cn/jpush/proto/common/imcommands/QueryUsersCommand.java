/*
 * Builds a QueryUsers request from an exposed list of user ids and wraps it as an ImMessage of
 * type 19. That is the same number parseCommand uses to select this class and toProto uses to
 * place the payload.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.QueryUsers;
import cn.jpush.im.proto.QueryUsersBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.m;

import java.util.List;

/**
 * Multiple get user operation
 */
public class QueryUsersCommand extends ImCommand{
	
    @Expose
	List<Long> userIds;
    
	@Override
	final ImMessage buildMessage(long seq,String targetId) {
		
		QueryUsersBuilder builder = QueryUsers.newBuilder();
		// copy the requested ids into the builder's repeated field
		builder.ensureUserIdsIsMutable();
		com.google.protobuf.jpush.i.a(userIds, builder.userIds);
		QueryUsers queryUsers = builder.build();
		if (!queryUsers.isInitialized()) {
			throw new m();
		}
		return new ImMessage(19, seq, targetId, queryUsers);
	}
}
