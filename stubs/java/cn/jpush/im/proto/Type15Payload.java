// Stand-in for the JPush IM protocol message (protobuf) Type15Payload: the payload of a type-15
// packet; nothing reads its content.
package cn.jpush.im.proto;

public class Type15Payload {
}
