// Stand-in for the JPush IM protocol message (protobuf) ProfileUpdate: the request that updates
// a profile's name and note.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class ProfileUpdate extends UpdateProfile {
    long targetId;
    ByteString name;
    ByteString note;

    public static ProfileUpdateBuilder newBuilder() {
        return new ProfileUpdateBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
