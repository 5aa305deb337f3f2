// Stand-in for the Hyphenate chat demo's DemoModel, for the one setting the app uses: whether new
// messages make a sound. Kept in SharedPreferences, on by default.
package com.hyphenate.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

public class DemoModel {

    private static final String KEY_SETTING_SOUND = "shared_key_setting_sound";

    private final SharedPreferences preferences;

    public DemoModel(Context context) {
        preferences = context.getSharedPreferences("hyphenate_demo", Context.MODE_PRIVATE);
    }

    public boolean getSettingMsgSound() {
        return preferences.getBoolean(KEY_SETTING_SOUND, true);
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        preferences.edit().putBoolean(KEY_SETTING_SOUND, paramBoolean).apply();
    }
}
