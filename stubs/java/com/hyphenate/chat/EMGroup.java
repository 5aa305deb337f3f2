// Stand-in for the Hyphenate IM SDK's EMGroup: a chat group with its owner, its members (IM
// accounts, which in this app are phone numbers) and, for each member, whether the member has
// blocked the group's messages.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    private final String description;
    private final String owner;
    private final List<String> members;
    private final Set<String> blockedBy = new HashSet<String>();

    /** Made by EMGroupManager.createGroup; the owner is one of the members. */
    EMGroup(String groupId, String groupName, String description, String owner, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.members = new ArrayList<String>(members);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /** A copy of the member list, owner included. */
    public synchronized List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public synchronized int getAffiliationsCount() {
        return members.size();
    }

    /** Whether the logged-in account has blocked this group's messages. */
    public synchronized boolean isMsgBlocked() {
        return blockedBy.contains(EMClient.getInstance().getCurrentUser());
    }

    synchronized boolean isMsgBlockedBy(String account) {
        return blockedBy.contains(account);
    }

    synchronized void setMsgBlocked(String account, boolean blocked) {
        if (blocked) {
            blockedBy.add(account);
        } else {
            blockedBy.remove(account);
        }
    }

    synchronized boolean hasMember(String account) {
        return members.contains(account);
    }

    synchronized void addMember(String account) {
        if (!members.contains(account)) {
            members.add(account);
        }
    }

    synchronized boolean removeMember(String account) {
        blockedBy.remove(account);
        return members.remove(account);
    }
}
