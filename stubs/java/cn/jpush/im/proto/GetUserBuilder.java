// Stand-in for the builder of the JPush IM protocol message GetUser: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

public class GetUserBuilder {
    private long id;
    private UserExtra extra;

    public GetUserBuilder setId(long id) {
        this.id = id;
        return this;
    }

    public GetUserBuilder setExtra(UserExtra extra) {
        this.extra = extra;
        return this;
    }

    public GetUser build() {
        GetUser m = new GetUser();
        m.id = id;
        m.extra = extra;
        return m;
    }
}
