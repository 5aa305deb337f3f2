// Stand-in for the iFlytek MSC SDK's SpeechRecognizer holder: one instance per process, made on
// first use. runner is what RecognitionEngine.init is given; nothing sets it in this build.
package com.iflytek.speech;

import com.iflytek.msc.task.SpeechHelper;

public class SpeechSessionCache extends SpeechHelper {
    private static SpeechSessionCache instance = null;

    public Runnable runner = null;

    public static synchronized SpeechSessionCache getInstance() {
        if (instance == null)
            instance = new SpeechSessionCache();
        return instance;
    }
}
