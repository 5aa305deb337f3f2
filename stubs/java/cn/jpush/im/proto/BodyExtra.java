// Stand-in for the JPush IM protocol message (protobuf) BodyExtra: the extra of a packet body,
// which the command handler reads as the response status.
package cn.jpush.im.proto;

public class BodyExtra extends ResponseStatus {
}
