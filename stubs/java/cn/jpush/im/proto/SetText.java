// Stand-in for the JPush IM protocol message (protobuf) SetText: the request that sets a text.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class SetText {
    ByteString value;

    public static SetTextBuilder newBuilder() {
        return new SetTextBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
