// Stand-in for the iFlytek MSC SDK's SpeechUser (the login holder, a SpeechHelper): one instance
// per process, made on first use.
package com.iflytek.speech;

import com.iflytek.msc.task.SpeechHelper;

public class SpeechUser extends SpeechHelper {
    private static SpeechUser instance = null;

    public static synchronized SpeechUser getInstance() {
        if (instance == null)
            instance = new SpeechUser();
        return instance;
    }
}
