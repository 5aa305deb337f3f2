// Stand-in for the JPush IM protocol message (protobuf) PacketHead: the head of an IM packet:
// type, version, timestamp and text.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class PacketHead {
    int type;
    int version;
    long timestamp;
    ByteString text;

    public static PacketHeadBuilder newBuilder() {
        return new PacketHeadBuilder();
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ByteString getText() {
        return text;
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
