// Stand-in for the JPush IM protocol message (protobuf) Type13Payload: the payload of a type-13
// packet: a group info, as the command handler reads it.
package cn.jpush.im.proto;

public class Type13Payload extends GroupInfo {
}
