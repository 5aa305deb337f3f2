// Stand-in for the iFlytek MSC SDK's RecognizerListener callbacks of a recognition session.
package com.iflytek.speech;

import java.util.ArrayList;

public interface RecognizerCallback {
    void onBeginOfSpeech();

    void onVolumeChanged(int volume);

    void onResults(ArrayList<RecognizerResult> results, boolean isLast);

    void onEndOfSpeech();

    void onCancel();

    void onEnd(SpeechError error);
}
