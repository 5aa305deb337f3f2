// Stand-in for one of the iFlytek MSC SDK's session holders (SpeechHelper subclasses): one instance
// per process, made on first use.
package com.iflytek.speech;

import com.iflytek.msc.task.SpeechHelper;

public class SpeechSessionPool extends SpeechHelper {
    private static SpeechSessionPool instance = null;

    public static synchronized SpeechSessionPool getInstance() {
        if (instance == null)
            instance = new SpeechSessionPool();
        return instance;
    }
}
