// Stand-in for the JPush IM protocol message (protobuf) UserInfo: the payload of a type-3
// packet; UserInfoQuery, the request the commands build, is one.
package cn.jpush.im.proto;

public class UserInfo {
}
