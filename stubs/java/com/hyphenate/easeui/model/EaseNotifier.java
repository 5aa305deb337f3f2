// Stand-in for Hyphenate EaseUI's EaseNotifier, which shows new-message notifications and whose
// reset() clears them.
package com.hyphenate.easeui.model;

public class EaseNotifier {

    /** The stand-in IM delivers messages in process and posts no notifications, so none is left to clear. */
    public void reset() {
    }
}
