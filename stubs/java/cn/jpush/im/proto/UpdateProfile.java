// Stand-in for the JPush IM protocol message (protobuf) UpdateProfile: the payload of a type-12
// packet; ProfileUpdate, the request the commands build, is one.
package cn.jpush.im.proto;

public class UpdateProfile {
}
