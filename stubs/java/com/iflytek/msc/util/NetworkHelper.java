// Stand-in for the iFlytek MSC SDK's NetworkHelper: the connectivity service, and the check that a
// network is connected before a session starts.
package com.iflytek.msc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.iflytek.speech.SpeechError;

public class NetworkHelper {
    public ConnectivityManager connectivityManager;

    public NetworkHelper(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Throws SpeechError 1 when no network is connected. */
    public static void checkNetwork(Context context) throws SpeechError {
        NetworkInfo info = new NetworkHelper(context).connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            throw new SpeechError(1, 30000);
    }
}
