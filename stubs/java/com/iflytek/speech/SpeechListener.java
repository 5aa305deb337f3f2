// Stand-in for the iFlytek MSC SDK's SpeechListener: events, errors and data buffers of a request.
package com.iflytek.speech;

import android.os.Bundle;

public interface SpeechListener {
    void onEvent(int eventType, Bundle params);

    void onError(SpeechError error);

    void onBuffer(byte[] buffer);
}
