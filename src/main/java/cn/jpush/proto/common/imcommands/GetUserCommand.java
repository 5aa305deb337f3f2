/*
 * Builds a GetUser request from an exposed user id and optional text, then wraps it as an
 * ImMessage of type 4, the number parseCommand maps to this class.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.GetUser;
import cn.jpush.im.proto.GetUserBuilder;
import cn.jpush.im.proto.UserExtra;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.m;

/**
 * Single get user operation
 */
public class GetUserCommand extends ImCommand{
	
    @Expose
    long id;
    
    @Expose
    String text;
    
	@Override
	final ImMessage buildMessage(long seq,String targetId) {
		GetUserBuilder getUser = GetUser.newBuilder().setId(id);
		// The extra block is added only when text is non-null. An empty string still produces an
		// extra holding zero UTF-8 bytes.
		if (text != null) {
			getUser.setExtra(UserExtra.newBuilder().setText(ByteString.copyFromUtf8(text)).build());
		}
		GetUser message = getUser.build();
		if (!message.isInitialized()) {
			throw new m();
		}
		return new ImMessage(4, seq, targetId, message);
	}
}
