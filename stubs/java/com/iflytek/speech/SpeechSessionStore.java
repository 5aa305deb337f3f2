// Stand-in for one of the iFlytek MSC SDK's session holders (SpeechHelper subclasses): one instance
// per process, made on first use.
package com.iflytek.speech;

import com.iflytek.msc.task.SpeechHelper;

public class SpeechSessionStore extends SpeechHelper {
    private static SpeechSessionStore instance = null;

    public static synchronized SpeechSessionStore getInstance() {
        if (instance == null)
            instance = new SpeechSessionStore();
        return instance;
    }
}
