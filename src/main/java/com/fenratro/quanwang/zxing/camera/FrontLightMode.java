package com.fenratro.quanwang.zxing.camera;

import android.content.SharedPreferences;

/**
 * When the torch is lit while scanning: always (ON), never (OFF), or by the ambient light
 * (AUTO).
 */
public enum FrontLightMode {

    ON,
    AUTO,
    OFF;

    /** The default preferences key that holds the mode's name. */
    private static final String KEY_FRONT_LIGHT_MODE = "preferences_front_light_mode";

    /**
     * The mode saved under KEY_FRONT_LIGHT_MODE, OFF when none is saved.
     */
    public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
        return FrontLightMode.valueOf(sharedPrefs.getString(KEY_FRONT_LIGHT_MODE, OFF.toString()));
    }
}
