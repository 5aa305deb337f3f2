/*
 * Plays PCM bytes from a com.iflytek.a.c source through an AudioTrack on a worker thread. a()
 * stores the source and listener, then starts thread c, which rewinds the source and loops: it
 * reads chunks, writes them to the track and posts status messages to handler d on the main
 * looper. The loop is steered by the shared volatile field a_4, which it checks for PAUSED and
 * STOPED. Only a STOPED player accepts a new a() call, and the thread always leaves it STOPED.
 */
package com.iflytek.a;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.msc.util.h;
import com.iflytek.speech.SpeechError;

public class a {
    public interface b {
    }

    /**
     * Any exception posts message 0 carrying a SpeechError, and the finally block always resets
     * the state and frees the track.
     */
    private class c extends Thread {
        @Override
        public void run() {
            try {
                h.a("start pcm player");
                int sampleRate = a.this.c.d;
                int minBufSize = AudioTrack.getMinBufferSize(sampleRate, 2, 2);
                a.this.b = new AudioTrack(3, sampleRate, 2, 2, minBufSize * 2, 1);
                // getMinBufferSize reports failure with negative codes; throwing here sends
                // control to the catch block, which posts the error message.
                if (minBufSize == -2 || minBufSize == -1) {
                    throw new Exception();
                }
                h.a("begin pcm player");
                AudioManager am = (AudioManager) a.this.d.getSystemService("audio");
                am.setMode(0);
                am.setStreamVolume(3, am.getStreamVolume(3), 0);
                // rewind the source to its first chunk
                com.iflytek.a.c source = a.this.c;
                source.h = 0;
                source.i = null;
                if (source.b_3.size() > 0) {
                    source.i = source.b_3.get(0);
                }
                a.this.a_4 = a_2.PLAYING;
                while (a.this.a_4 != a_2.STOPED) {
                    if (a.this.a_4 == a_2.PLAYING || a.this.a_4 == a_2.BUFFERING) {
                        com.iflytek.a.c current = a.this.c;
                        // Data is written only while h is below g; otherwise the else branch
                        // decides between finishing and buffering.
                        if (current.h < current.g) {
                            if (a.this.a_4 == a_2.BUFFERING) {
                                a.this.a_4 = a_2.PLAYING;
                                Message.obtain(a.this.h_2, 2).sendToTarget();
                            }
                            com.iflytek.a.c progressSource = a.this.c;
                            // Scales h/g by e, with a guard against dividing by zero; e.g. h=500,
                            // g=1000, e=80 gives 40.
                            int playProgress = progressSource.g <= 0L ? 0 : (int) (progressSource.h * progressSource.e / progressSource.g);
                            com.iflytek.a.c.a ck = a.this.c.a();
                            if (ck != null) {
                                a.this.g = ck.d;
                                Message.obtain(a.this.h_2, 3, playProgress, ck.c).sendToTarget();
                            }
                            if (a.this.b.getPlayState() != 3) {
                                a.this.b.play();
                            }
                            com.iflytek.a.c pcmSource = a.this.c;
                            AudioTrack audioTrack = a.this.b;
                            int length = minBufSize;
                            // Writes at most minBufSize bytes per pass, clamped to what remains;
                            // e.g. with minBufSize 4096 and g-h=1000, only 1000 bytes are read and
                            // h reaches g.
                            if (pcmSource.g - pcmSource.h < length) {
                                length = (int) (pcmSource.g - pcmSource.h);
                            }
                            byte[] toRead = new byte[length];
                            pcmSource.f.readBytes(toRead, pcmSource.h, 0, length);
                            pcmSource.h += length;
                            audioTrack.write(toRead, 0, length);
                        } else {
                            com.iflytek.a.c endSource = a.this.c;
                            // done when the source is finished or fully buffered and fully played
                            if (endSource.c || (100 == endSource.e && endSource.h >= endSource.g)) {
                                h.a("play over");
                                Message.obtain(a.this.h_2, 4).sendToTarget();
                                break;
                            }
                            // Moves to BUFFERING once, so message 1 is posted only once; when h
                            // drops below g again, the branch above posts message 2 and restores
                            // PLAYING.
                            if (a.this.a_4 == a_2.PLAYING) {
                                h.a("Play Paused!");
                                a.this.a_4 = a_2.BUFFERING;
                                Message.obtain(a.this.h_2, 1).sendToTarget();
                            }
                            // Polls every 50 ms for more bytes instead of blocking.
                            sleep(50);
                        }
                    } else if (a.this.a_4 == a_2.PAUSED) {
                        a.this.b.pause();
                    }
                }
                a.this.b.stop();
            } catch (Exception e) {
                e.printStackTrace();
                Message.obtain(a.this.h_2, 0, new SpeechError(15, 30000)).sendToTarget();
            } finally {
                a.this.a_4 = a_2.STOPED;
                if (a.this.b != null) {
                    a.this.b.release();
                    a.this.b = null;
                }
            }
        }
    }

    public enum a_2 {
        BUFFERING,
        PLAYING,
        PAUSED,
        STOPED
    }

    private AudioTrack b = null;
    private c e = null;
    /**
     * Both the worker thread and callers read and write this field without locking.
     */
    public volatile a_2 a_4 = a_2.STOPED;
    private int g = 0;
    private Context d = null;
    /**
     * Bound to the main looper, so status messages are handled on the main thread rather than on
     * the worker.
     */
    private Handler h_2 = new d(this, Looper.getMainLooper());
    b f = null;
    private com.iflytek.a.c c = null;
    public a(Context con) {
        this.d = con;
    }

    /**
     * Refuses while a playback is active; a_4 is set to PLAYING before the thread starts, so a
     * second call made in between is also refused.
     */
    public final boolean a(com.iflytek.a.c source2, b listener2) {
        if (this.a_4 != a_2.STOPED) {
            return false;
        }
        this.c = source2;
        this.f = listener2;
        this.a_4 = a_2.PLAYING;
        this.e = new c();
        this.e.start();
        return true;
    }
}
