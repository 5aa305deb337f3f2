// Stand-in for the JPush IM protocol message (protobuf) Type14Payload: the payload of a type-14
// packet: an item list, as the command handler reads it.
package cn.jpush.im.proto;

public class Type14Payload extends ItemList {
}
