// Stand-in for the builder of the JPush IM protocol message PacketHead: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class PacketHeadBuilder {
    private int type;
    private int version;
    private long timestamp;
    private ByteString text;

    public PacketHeadBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public PacketHeadBuilder setVersion(int version) {
        this.version = version;
        return this;
    }

    public PacketHeadBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public PacketHeadBuilder setText(ByteString text) {
        this.text = text;
        return this;
    }

    public PacketHead build() {
        PacketHead m = new PacketHead();
        m.type = type;
        m.version = version;
        m.timestamp = timestamp;
        m.text = text;
        return m;
    }
}
