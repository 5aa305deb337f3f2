// Stand-in for the JPush IM protocol message (protobuf) ResponseStatus: the status code of a
// response, 0 for success.
package cn.jpush.im.proto;

public class ResponseStatus {
    int code;

    public int getCode() {
        return code;
    }
}
