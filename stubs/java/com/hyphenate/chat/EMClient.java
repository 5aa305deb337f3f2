// Stand-in for the Hyphenate IM SDK's EMClient, the entry point of the IM. There is no IM server:
// the account logged in is kept in this process, and the managers keep the groups, conversations
// and blacklists of every account in memory, so a message one account sends reaches the others.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private volatile String currentUser = "";

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Logs the account in and calls back before returning. No IM server holds passwords here, so
     * any password is taken (the app passes the account itself, or the account plus "pw"); an
     * empty account fails with 101, as the SDK answers.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            callback.onError(101, "invalid user name");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
    }

    /** Logs out and calls back before returning. The account's data stays for its next login. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = "";
        callback.onSuccess();
    }

    /** The logged-in account, or "" when none is. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
