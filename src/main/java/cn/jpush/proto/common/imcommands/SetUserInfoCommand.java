/*
 * Builds a SetUserInfo protobuf from an exposed kind plus optional name and nickname, encoded as
 * UTF-8, and returns it as an ImMessage of type 1.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.SetUserInfo;
import cn.jpush.im.proto.SetUserInfoBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.m;

public class SetUserInfoCommand extends ImCommand{

	@Expose
	String name;

	@Expose
	String nickname;

	@Expose
	int kind;

	@Override
	final ImMessage buildMessage(long seq,String targetId) {
		SetUserInfoBuilder setUserInfo = SetUserInfo.newBuilder().setKind(kind);
		// name and nickname are each set only when non-null. kind is always set and is 0 if it was
		// never assigned.
		if(name != null){
			setUserInfo.setName(ByteString.copyFromUtf8(name));
		}
		if(nickname != null){
			setUserInfo.setNickname(ByteString.copyFromUtf8(nickname));
		}
		SetUserInfo message = setUserInfo.build();

		if(!message.isInitialized()){
			throw new m();
		}
		return new ImMessage(1, seq, targetId, message);
	}

}
