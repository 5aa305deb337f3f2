// Stand-in for the Hyphenate chat demo's InviteMessgeDao (stored friend and group invitations).
// The app only declares a field of this type and never creates one, so it has no members.
package com.hyphenate.chatuidemo.db;

public class InviteMessgeDao {
}
