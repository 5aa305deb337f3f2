package com.fenratro.quanwang.zxing.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.fenratro.quanwang.R;

/**
 * Beeps (R.raw.beep) and vibrates when a code has been read. The beep is left out while the
 * phone is silenced or on vibrate.
 */
public class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads the beep again, for each time the scan screen comes back.
     */
    public void prepare() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            // null when the sound cannot be loaded; the scan then only vibrates.
            mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
        }
    }

    public void playBeepSoundAndVibrate() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }
}
