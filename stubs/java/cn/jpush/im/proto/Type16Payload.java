// Stand-in for the JPush IM protocol message (protobuf) Type16Payload: the payload of a type-16
// packet; nothing reads its content.
package cn.jpush.im.proto;

public class Type16Payload {
}
