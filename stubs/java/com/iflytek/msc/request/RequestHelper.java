// Stand-in for the iFlytek MSC SDK's RequestHelper, which talks to the speech cloud. The cloud is
// not rebuilt and nothing goes on the network: login fails with a network error (an app id is
// never accepted unchecked), and upload, download and search return no data.
package com.iflytek.msc.request;

import android.content.Context;

import com.iflytek.params.ParamMap;
import com.iflytek.speech.SpeechError;

public class RequestHelper {
    public static void login(Context context, String userName, String password, ParamMap params) throws SpeechError {
        throw new SpeechError(14, 30000);
    }

    public byte[] upload(Context context, String name, byte[] data, ParamMap params) {
        return null;
    }

    public byte[] download(Context context, ParamMap params) {
        return null;
    }

    public byte[] search(Context context, ParamMap params, String keyword) {
        return null;
    }
}
