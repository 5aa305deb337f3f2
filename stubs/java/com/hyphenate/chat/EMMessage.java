// Stand-in for the Hyphenate IM SDK's EMMessage, for text messages: sender, receiver (an account
// or a group id), text, time, chat type, whether it is unread, and the callback told how the
// send went.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    private final String from;
    private final String to;
    private final String text;
    private final long msgTime;
    private ChatType chatType = ChatType.Chat;
    private boolean unread;
    private EMCallBack messageStatusCallback;

    private EMMessage(String from, String to, String text, long msgTime) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.msgTime = msgTime;
    }

    /** A message from the logged-in account to an account, or to a group once set to GroupChat. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, content, System.currentTimeMillis());
    }

    /** The copy that reaches a receiver, unread. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(from, to, text, msgTime);
        copy.chatType = chatType;
        copy.unread = true;
        return copy;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public synchronized boolean isUnread() {
        return unread;
    }

    synchronized void setUnread(boolean unread) {
        this.unread = unread;
    }
}
