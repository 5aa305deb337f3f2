// Stand-in for the Hyphenate IM SDK's EMChatManager. It plays the IM server's part for messages:
// each account's conversations are kept in memory, and a message sent is stored in the sender's
// conversation and, unread, in the receiver's (or, in a group, each other member's), unless a
// blacklist or a blocked group stops it.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    // account -> (conversation id -> conversation)
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();

    EMChatManager() {
    }

    /** Conversations are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The logged-in account's conversations by id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new HashMap<String, EMConversation>(conversationsOf(EMClient.getInstance().getCurrentUser()));
    }

    /** The logged-in account's conversation with that account or group, or null if it has none. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return conversationsOf(EMClient.getInstance().getCurrentUser()).get(id);
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversationsOf(EMClient.getInstance().getCurrentUser()).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Delivers the message, then tells its status callback, if any, before returning. */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        try {
            deliver(message);
        } catch (HyphenateException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getMessage());
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private synchronized void deliver(EMMessage message) throws HyphenateException {
        String from = message.getFrom();
        if (from.isEmpty()) {
            throw new HyphenateException(201, "not logged in");
        }
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(message.getTo());
            if (!group.hasMember(from)) {
                throw new HyphenateException(602, "not a member of group " + message.getTo());
            }
            store(from, message.getTo(), EMConversation.EMConversationType.GroupChat, message);
            for (String member : group.getMembers()) {
                if (!member.equals(from) && !group.isMsgBlockedBy(member)) {
                    store(member, message.getTo(), EMConversation.EMConversationType.GroupChat, message.receivedCopy());
                }
            }
        } else {
            store(from, message.getTo(), EMConversation.EMConversationType.Chat, message);
            if (EMClient.getInstance().contactManager().canReach(from, message.getTo())) {
                store(message.getTo(), from, EMConversation.EMConversationType.Chat, message.receivedCopy());
            }
        }
    }

    private void store(String account, String conversationId, EMConversation.EMConversationType type, EMMessage message) {
        Map<String, EMConversation> byId = conversationsOf(account);
        EMConversation conversation = byId.get(conversationId);
        if (conversation == null) {
            conversation = new EMConversation(conversationId, type);
            byId.put(conversationId, conversation);
        }
        conversation.appendMessage(message);
    }

    private Map<String, EMConversation> conversationsOf(String account) {
        Map<String, EMConversation> byId = conversations.get(account);
        if (byId == null) {
            byId = new LinkedHashMap<String, EMConversation>();
            conversations.put(account, byId);
        }
        return byId;
    }
}
