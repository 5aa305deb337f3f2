/*
 * Handles status messages from player a on the looper it is given. Codes 0 and 4 clear the
 * player's listener f when one is set, while codes 1 to 3 and unknown codes return without any
 * effect.
 */
package com.iflytek.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class d extends Handler {
    final a a_4;

    d(a player, Looper looper) {
        super(looper);
        this.a_4 = player;
    }

    // 0: error, 1: buffering, 2: resumed, 3: progress, 4: play over
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (this.a_4.f != null) {
                    this.a_4.f = null;
                    return;
                }
                return;
            case 1:
                if (this.a_4.f != null) {
                    return;
                }
                return;
            case 2:
                if (this.a_4.f != null) {
                    return;
                }
                return;
            case 3:
                if (this.a_4.f != null) {
                    return;
                }
                return;
            case 4:
                // Clearing f after completion ties the listener to one playback; a() installs a
                // new one on each start.
                if (this.a_4.f != null) {
                    this.a_4.f = null;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
