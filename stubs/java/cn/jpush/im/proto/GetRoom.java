// Stand-in for the JPush IM protocol message (protobuf) GetRoom: the request for a room.
package cn.jpush.im.proto;

public class GetRoom {
    long id;

    public static GetRoomBuilder newBuilder() {
        return new GetRoomBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
