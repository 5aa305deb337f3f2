// Stand-in for the JPush IM protocol message (protobuf) GetGroup: the request for a group.
package cn.jpush.im.proto;

public class GetGroup {
    long groupId;

    public static GetGroupBuilder newBuilder() {
        return new GetGroupBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
