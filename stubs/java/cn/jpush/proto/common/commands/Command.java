// Stand-in for the JPush SDK's Command: a command of the push connection, with a header that
// holds its id.
package cn.jpush.proto.common.commands;

public class Command {
    private final Header header = new Header();

    public Command(long id) {
        header.id = id;
    }

    public Header getHeader() {
        return header;
    }

    public static class Header {
        public long id;
    }
}
