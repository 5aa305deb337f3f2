// Stand-in for the JPush IM protocol message (protobuf) ListItem: one item of an item list.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class ListItem {
    long id;
    ByteString name;
    int type;
    ByteString value;

    public static ListItemBuilder newBuilder() {
        return new ListItemBuilder();
    }

    public long getId() {
        return id;
    }

    public ByteString getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public ByteString getValue() {
        return value;
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
