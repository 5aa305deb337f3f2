// Stand-in for the iFlytek MSC SDK's AudioRecorder: a thread that records 16-bit mono PCM from the
// microphone and hands each buffer to its listener until stopRecord().
package com.iflytek.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iflytek.speech.SpeechError;

public class AudioRecorder extends Thread {
    public RecordListener listener = null;
    private final int sampleRate;
    private final int bufferSize;
    private volatile boolean stopped = false;

    public AudioRecorder(int sampleRate, int bufferSize) {
        this.sampleRate = sampleRate;
        this.bufferSize = bufferSize;
    }

    public void stopRecord() {
        stopped = true;
    }

    @Override
    public void run() {
        AudioRecord record = null;
        try {
            int min = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, bufferSize));
            if (record.getState() != AudioRecord.STATE_INITIALIZED)
                throw new Exception("recorder not initialized");
            record.startRecording();
            byte[] buffer = new byte[bufferSize];
            while (!stopped) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0)
                    throw new Exception("read error " + n);
                if (listener != null)
                    listener.onAudioData(buffer, n);
            }
            record.stop();
        } catch (Exception e) {
            if (listener != null)
                listener.onError(new SpeechError(e));
        } finally {
            if (record != null)
                record.release();
        }
    }

    public interface RecordListener {
        void onAudioData(byte[] buffer, int size);

        void onError(SpeechError error);
    }
}
