// Stand-in for the iFlytek MSC SDK's SpeechConfig: the recording and synthesis settings. These are
// fixed: 16 kHz, 16-bit mono recording in 100 ms buffers; synthesis at 16 kHz, middle speed,
// volume and pitch, no background sound, and no voice name (the engine's own default).
package com.iflytek.speech;

public class SpeechConfig {
    public static int getSampleRate() {
        return 16000;
    }

    /** Bytes of 100 ms of 16-bit mono audio at the sample rate. */
    public static int getBufferSize() {
        return getSampleRate() / 10 * 2;
    }

    public static int getTtsSampleRate() {
        return 16000;
    }

    public static String getVoiceName() {
        return "";
    }

    public static String getSpeed() {
        return "50";
    }

    public static String getVolume() {
        return "50";
    }

    public static int getPitch() {
        return 50;
    }

    public static String getBackgroundSound() {
        return "0";
    }
}
