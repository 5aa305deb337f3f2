// Stand-in for the Hyphenate IM SDK's EMGroupManager. It plays the IM server's part for groups:
// every group created in this process is kept here, and an account's "joined" groups are those
// that list it as a member. Calls return when done; failures are HyphenateExceptions.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    /** How a new group is set up. The stand-in sets no member limit and no join rules. */
    public static class EMGroupOptions {
        public int maxUsers;
        public EMGroupStyle style;
    }

    public enum EMGroupStyle {
        EMGroupStylePublicJoinNeedApproval
    }

    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private long lastGroupId = System.currentTimeMillis();

    EMGroupManager() {
    }

    /** Groups are kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    /** The group if the logged-in account is a member of it, else null. */
    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group != null && group.hasMember(EMClient.getInstance().getCurrentUser())) {
            return group;
        }
        return null;
    }

    /** Any group, joined or not; an unknown id fails with 600. */
    public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(600, "group not exist: " + groupId);
        }
        return group;
    }

    /** The groups the logged-in account belongs to, oldest first. */
    public synchronized List<EMGroup> getAllGroups() {
        String account = EMClient.getInstance().getCurrentUser();
        List<EMGroup> joined = new ArrayList<EMGroup>();
        for (EMGroup group : groups.values()) {
            if (group.hasMember(account)) {
                joined.add(group);
            }
        }
        return joined;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return getAllGroups();
    }

    /**
     * Creates a group owned by the logged-in account, with it and the given members in it. The
     * reason would go to the invited members with the invitation; the stand-in keeps no
     * invitations, as members join at once.
     */
    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
            EMGroupOptions option) throws HyphenateException {
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner.isEmpty()) {
            throw new HyphenateException(201, "not logged in");
        }
        List<String> members = new ArrayList<String>();
        members.add(owner);
        for (String member : allMembers) {
            if (!members.contains(member)) {
                members.add(member);
            }
        }
        lastGroupId++;
        EMGroup group = new EMGroup(String.valueOf(lastGroupId), groupName, desc, owner, members);
        groups.put(group.getGroupId(), group);
        return group;
    }

    /** The logged-in account stops receiving the group's messages. */
    public void blockGroupMessage(String groupId) throws HyphenateException {
        getGroupFromServer(groupId).setMsgBlocked(EMClient.getInstance().getCurrentUser(), true);
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        getGroupFromServer(groupId).setMsgBlocked(EMClient.getInstance().getCurrentUser(), false);
    }

    /**
     * Asks to join a group that needs the owner's approval. The owner would learn of it through a
     * group listener, and this app registers none, so the request only has to reach a known group.
     */
    public void applyJoinToGroup(String groupId, String reason) throws HyphenateException {
        getGroupFromServer(groupId);
    }

    /** The logged-in account leaves the group; 602 if it is not a member. */
    public void leaveGroup(String groupId) throws HyphenateException {
        if (!getGroupFromServer(groupId).removeMember(EMClient.getInstance().getCurrentUser())) {
            throw new HyphenateException(602, "not a member of group " + groupId);
        }
    }

    public synchronized void destroyGroup(String groupId) throws HyphenateException {
        getGroupFromServer(groupId);
        groups.remove(groupId);
    }

    public void addUsersToGroup(String groupId, String[] newmembers) throws HyphenateException {
        EMGroup group = getGroupFromServer(groupId);
        for (String member : newmembers) {
            group.addMember(member);
        }
    }

    /** Invitations are accepted at once, as the SDK does by default, so invitees become members. */
    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
        addUsersToGroup(groupId, beInvitedUsernames);
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        getGroupFromServer(groupId).removeMember(username);
    }
}
