// Stand-in for the JPush IM protocol message (protobuf) UpdateGroupInfo: the payload of a type-7
// packet; GroupUpdate, the request the commands build, is one.
package cn.jpush.im.proto;

public class UpdateGroupInfo {
}
