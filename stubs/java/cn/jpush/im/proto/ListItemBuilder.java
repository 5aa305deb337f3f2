// Stand-in for the builder of the JPush IM protocol message ListItem: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class ListItemBuilder {
    private long id;
    private ByteString name;
    private int type;
    private ByteString value;

    public ListItemBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public ListItemBuilder setName(ByteString name) {
        this.name = name;
        return this;
    }

    public ListItemBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ListItemBuilder setValue(ByteString value) {
        this.value = value;
        return this;
    }

    public ListItem build() {
        ListItem m = new ListItem();
        m.id = id;
        m.name = name;
        m.type = type;
        m.value = value;
        return m;
    }
}
