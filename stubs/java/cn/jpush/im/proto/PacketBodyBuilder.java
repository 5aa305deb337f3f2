// Stand-in for the builder of the JPush IM protocol message PacketBody: keeps the values set and
// hands them to the message it builds.
package cn.jpush.im.proto;

/**
 * Each setter stores its argument as given, and build copies those references into a new body. In
 * this stub a null argument is accepted and later read back as null, unlike protobuf, whose
 * generated setters throw NullPointerException on null. Build here also skips the isInitialized
 * check that protobuf's build makes, where an incomplete message throws
 * UninitializedMessageException.
 */
public class PacketBodyBuilder {
    private BodyExtra bodyExtra;
    private SetText setText;
    private SetUserInfo setUserInfo;
    private UserInfo userInfo;
    private UpdateUser updateUser;
    private GetUser getUser;
    private UpdateGroupInfo updateGroupInfo;
    private GetUsers getUsers;
    private QueryUsers queryUsers;
    private Type16Payload type16Payload;
    private Type14Payload type14Payload;
    private Type15Payload type15Payload;
    private SetGroupMembers setGroupMembers;
    private GroupMembers groupMembers;
    private Type13Payload type13Payload;
    private UpdateProfile updateProfile;
    private GetRoom getRoom;
    private GetGroup getGroup;
    private UpdateGroup updateGroup;

    public PacketBodyBuilder setBodyExtra(BodyExtra bodyExtra) {
        this.bodyExtra = bodyExtra;
        return this;
    }

    public PacketBodyBuilder setSetText(SetText setText) {
        this.setText = setText;
        return this;
    }

    public PacketBodyBuilder setSetUserInfo(SetUserInfo setUserInfo) {
        this.setUserInfo = setUserInfo;
        return this;
    }

    public PacketBodyBuilder setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public PacketBodyBuilder setUpdateUser(UpdateUser updateUser) {
        this.updateUser = updateUser;
        return this;
    }

    public PacketBodyBuilder setGetUser(GetUser getUser) {
        this.getUser = getUser;
        return this;
    }

    public PacketBodyBuilder setUpdateGroupInfo(UpdateGroupInfo updateGroupInfo) {
        this.updateGroupInfo = updateGroupInfo;
        return this;
    }

    public PacketBodyBuilder setGetUsers(GetUsers getUsers) {
        this.getUsers = getUsers;
        return this;
    }

    public PacketBodyBuilder setQueryUsers(QueryUsers queryUsers) {
        this.queryUsers = queryUsers;
        return this;
    }

    public PacketBodyBuilder setType16Payload(Type16Payload type16Payload) {
        this.type16Payload = type16Payload;
        return this;
    }

    public PacketBodyBuilder setType14Payload(Type14Payload type14Payload) {
        this.type14Payload = type14Payload;
        return this;
    }

    public PacketBodyBuilder setType15Payload(Type15Payload type15Payload) {
        this.type15Payload = type15Payload;
        return this;
    }

    public PacketBodyBuilder setSetGroupMembers(SetGroupMembers setGroupMembers) {
        this.setGroupMembers = setGroupMembers;
        return this;
    }

    public PacketBodyBuilder setGroupMembers(GroupMembers groupMembers) {
        this.groupMembers = groupMembers;
        return this;
    }

    public PacketBodyBuilder setType13Payload(Type13Payload type13Payload) {
        this.type13Payload = type13Payload;
        return this;
    }

    public PacketBodyBuilder setUpdateProfile(UpdateProfile updateProfile) {
        this.updateProfile = updateProfile;
        return this;
    }

    public PacketBodyBuilder setGetRoom(GetRoom getRoom) {
        this.getRoom = getRoom;
        return this;
    }

    public PacketBodyBuilder setGetGroup(GetGroup getGroup) {
        this.getGroup = getGroup;
        return this;
    }

    public PacketBodyBuilder setUpdateGroup(UpdateGroup updateGroup) {
        this.updateGroup = updateGroup;
        return this;
    }

    public PacketBody build() {
        PacketBody m = new PacketBody();
        m.bodyExtra = bodyExtra;
        m.setText = setText;
        m.setUserInfo = setUserInfo;
        m.userInfo = userInfo;
        m.updateUser = updateUser;
        m.getUser = getUser;
        m.updateGroupInfo = updateGroupInfo;
        m.getUsers = getUsers;
        m.queryUsers = queryUsers;
        m.type16Payload = type16Payload;
        m.type14Payload = type14Payload;
        m.type15Payload = type15Payload;
        m.setGroupMembers = setGroupMembers;
        m.groupMembers = groupMembers;
        m.type13Payload = type13Payload;
        m.updateProfile = updateProfile;
        m.getRoom = getRoom;
        m.getGroup = getGroup;
        m.updateGroup = updateGroup;
        return m;
    }
}
