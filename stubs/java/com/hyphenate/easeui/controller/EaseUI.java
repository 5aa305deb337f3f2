// Stand-in for Hyphenate EaseUI's EaseUI singleton; the app reaches only its notifier.
package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    private static final EaseUI instance = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
