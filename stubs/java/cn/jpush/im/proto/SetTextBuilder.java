// Stand-in for the builder of the JPush IM protocol message SetText: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class SetTextBuilder {
    private ByteString value;

    public SetTextBuilder setValue(ByteString value) {
        this.value = value;
        return this;
    }

    public SetText build() {
        SetText m = new SetText();
        m.value = value;
        return m;
    }
}
