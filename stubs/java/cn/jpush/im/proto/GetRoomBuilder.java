// Stand-in for the builder of the JPush IM protocol message GetRoom: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

public class GetRoomBuilder {
    private long id;

    public GetRoomBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public GetRoom build() {
        GetRoom m = new GetRoom();
        m.id = id;
        return m;
    }
}
