// Stand-in for the iFlytek MSC SDK's recognition engine (the native recogniser behind a session).
// It recognises nothing: it takes the audio, counts it as upload flow, measures its volume, finds
// no end point and has no result before the audio ends (MSC.QISRGetResult then gives none).
package com.iflytek.msc.recognition;

import android.content.Context;

import com.iflytek.msc.SessionInfo;
import com.iflytek.params.ParamMap;
import com.iflytek.speech.SpeechError;

import java.util.UUID;

public class RecognitionEngine {
    public byte[] result = null;
    public String sessionId = null;
    public SessionInfo sessionInfo = new SessionInfo();
    private int upFlow = 0;
    private int volume = 0;

    /** No native engine to load. */
    public static void init(Context context, Runnable runner) {
    }

    public void sessionBegin(Context context, String scene, ParamMap params, String hint, boolean smsMode) throws SpeechError {
        sessionId = UUID.randomUUID().toString();
        sessionInfo = new SessionInfo();
        result = null;
        upFlow = 0;
        volume = 0;
    }

    public boolean hasResult() {
        return false;
    }

    /** 16-bit little-endian PCM; the volume is the mean amplitude scaled to 0..30. */
    public void writeAudio(byte[] data, int length) {
        upFlow += length;
        long sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2)
            sum += Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8)));
        volume = samples == 0 ? 0 : (int) (sum / samples * 30 / 32768);
    }

    public boolean isVadEnd() {
        return false;
    }

    public int getVolume() {
        return volume;
    }

    public void endAudio() {
    }

    /** "upflow": bytes of audio taken; "downflow": bytes received, always 0. */
    public int getFlow(String name) {
        return "upflow".equals(name) ? upFlow : 0;
    }

    public void sessionEnd(String reason) {
        sessionId = null;
    }

    public enum ResultStatus {
        hasResult, noResult, resultOver
    }
}
