// Stand-in for the JPush SDK's CommandMessage: an IM message to send to the push server, with its
// sequence id.
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImMessage;

public class CommandMessage extends Command {
    public final ImMessage message;

    public CommandMessage(long sequenceId, ImMessage message) {
        super(sequenceId);
        this.message = message;
    }
}
