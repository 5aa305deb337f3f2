// Stand-in for the JPush IM protocol message (protobuf) PacketBody: the body of an IM packet:
// its extra (the response status) and the payload of the packet's type.
package cn.jpush.im.proto;

/**
 * Each getter returns null for a field that was never set in this stub, unlike protobuf's
 * generated getters, which return the field type's default instance when the field is unset.
 */
public class PacketBody {
    BodyExtra bodyExtra;
    SetText setText;
    SetUserInfo setUserInfo;
    UserInfo userInfo;
    UpdateUser updateUser;
    GetUser getUser;
    UpdateGroupInfo updateGroupInfo;
    GetUsers getUsers;
    QueryUsers queryUsers;
    Type16Payload type16Payload;
    Type14Payload type14Payload;
    Type15Payload type15Payload;
    SetGroupMembers setGroupMembers;
    GroupMembers groupMembers;
    Type13Payload type13Payload;
    UpdateProfile updateProfile;
    GetRoom getRoom;
    GetGroup getGroup;
    UpdateGroup updateGroup;

    public static PacketBodyBuilder newBuilder() {
        return new PacketBodyBuilder();
    }

    public BodyExtra getBodyExtra() {
        return bodyExtra;
    }

    public SetText getSetText() {
        return setText;
    }

    public SetUserInfo getSetUserInfo() {
        return setUserInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UpdateUser getUpdateUser() {
        return updateUser;
    }

    public GetUser getGetUser() {
        return getUser;
    }

    public UpdateGroupInfo getUpdateGroupInfo() {
        return updateGroupInfo;
    }

    public GetUsers getGetUsers() {
        return getUsers;
    }

    public QueryUsers getQueryUsers() {
        return queryUsers;
    }

    public Type16Payload getType16Payload() {
        return type16Payload;
    }

    public Type14Payload getType14Payload() {
        return type14Payload;
    }

    public Type15Payload getType15Payload() {
        return type15Payload;
    }

    public SetGroupMembers getSetGroupMembers() {
        return setGroupMembers;
    }

    public GroupMembers getGroupMembers() {
        return groupMembers;
    }

    public Type13Payload getType13Payload() {
        return type13Payload;
    }

    public UpdateProfile getUpdateProfile() {
        return updateProfile;
    }

    public GetRoom getGetRoom() {
        return getRoom;
    }

    public GetGroup getGetGroup() {
        return getGroup;
    }

    public UpdateGroup getUpdateGroup() {
        return updateGroup;
    }

    /** No field of this stand-in is required, so every message is complete. */
    public boolean isInitialized() {
        return true;
    }
}
