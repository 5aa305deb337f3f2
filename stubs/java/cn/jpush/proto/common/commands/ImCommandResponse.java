// Stand-in for the JPush SDK's ImCommandResponse: an IM message received from the push server,
// with the id of the command it answers.
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImMessage;

public class ImCommandResponse extends Command {
    public ImMessage message;

    public ImCommandResponse(long id, ImMessage message) {
        super(id);
        this.message = message;
    }
}
