// Stand-in for the JPush IM protocol message (protobuf) Packet: a head and a body. The push
// server is not rebuilt; parseFrom reads a packet written as JSON (Gson) in UTF-8, a packet
// without head or body having empty ones, as protobuf's defaults.
package cn.jpush.im.proto;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.protobuf.jpush.InvalidProtocolBufferException;

import java.nio.charset.StandardCharsets;

public class Packet {
    PacketHead head = new PacketHead();
    PacketBody body = new PacketBody();

    public static PacketBuilder newBuilder() {
        return new PacketBuilder();
    }

    public static Packet parseFrom(byte[] data) throws InvalidProtocolBufferException {
        Packet packet;
        try {
            packet = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), Packet.class);
        } catch (JsonParseException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        if (packet == null)
            throw new InvalidProtocolBufferException("empty packet");
        return packet;
    }

    public PacketHead getHead() {
        return head;
    }

    public PacketBody getBody() {
        return body;
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
