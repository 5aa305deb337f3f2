/*
 * Wraps an optional string value as UTF-8 bytes in a SetText protobuf and returns it as an
 * ImMessage of type 2.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.SetText;
import cn.jpush.im.proto.SetTextBuilder;
import com.google.gson.jpush.annotations.Expose;
import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.m;

public class SetTextCommand extends ImCommand {
	
	@Expose
	String value;

	@Override
	final ImMessage buildMessage(long seq,String targetId) {
		SetTextBuilder setText = SetText.newBuilder();
		// A null value leaves the field unset; the message is still built and returned as type 2.
		if(value != null){
			setText.setValue(ByteString.copyFromUtf8(value));
		}
		SetText message = setText.build();
		if (!message.isInitialized()) {
			throw new m();
		}

		return new ImMessage(2, seq, targetId, message);
	}

}
