// Stand-in for the Hyphenate IM SDK's EMContactManager, for blacklists: each account's blacklist
// is kept in memory, and EMChatManager drops messages that a blacklist stops.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {

    // account -> (blacklisted account -> whether the account's own messages to it stop too)
    private final Map<String, Map<String, Boolean>> blacklists = new HashMap<String, Map<String, Boolean>>();

    EMContactManager() {
    }

    /** The logged-in account's blacklist (empty when none is logged in). */
    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blacklistOf(EMClient.getInstance().getCurrentUser()).keySet());
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        return getBlackListUsernames();
    }

    /**
     * The logged-in account no longer receives the user's messages; with both, the user no longer
     * receives the account's messages either.
     */
    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        blacklistOf(EMClient.getInstance().getCurrentUser()).put(username, both);
    }

    /** The user's messages reach the logged-in account again, and its messages reach the user. */
    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        blacklistOf(EMClient.getInstance().getCurrentUser()).remove(username);
    }

    /** Whether a message from sender may reach receiver. */
    synchronized boolean canReach(String sender, String receiver) {
        if (blacklistOf(receiver).containsKey(sender)) {
            return false;
        }
        return !Boolean.TRUE.equals(blacklistOf(sender).get(receiver));
    }

    private Map<String, Boolean> blacklistOf(String account) {
        Map<String, Boolean> blacklist = blacklists.get(account);
        if (blacklist == null) {
            blacklist = new LinkedHashMap<String, Boolean>();
            blacklists.put(account, blacklist);
        }
        return blacklist;
    }
}
