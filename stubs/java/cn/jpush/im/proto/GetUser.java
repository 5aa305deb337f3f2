// Stand-in for the JPush IM protocol message (protobuf) GetUser: the request for one user.
package cn.jpush.im.proto;

public class GetUser {
    long id;
    UserExtra extra;

    public static GetUserBuilder newBuilder() {
        return new GetUserBuilder();
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
