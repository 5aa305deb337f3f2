// Stand-in for the JPush SDK's ImResponseEvent: the response to a command, by command id, handed to
// the IM handler.
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImMessage;

public class ImResponseEvent {
    public final long id;
    public final ImMessage message;

    public ImResponseEvent(long id, ImMessage message) {
        this.id = id;
        this.message = message;
    }
}
