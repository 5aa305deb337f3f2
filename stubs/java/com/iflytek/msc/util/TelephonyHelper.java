// Stand-in for the iFlytek MSC SDK's TelephonyHelper: the telephony service and the carrier kinds
// that ApnResolver tells apart.
package com.iflytek.msc.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyHelper {
    public TelephonyManager telephonyManager;

    public TelephonyHelper(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public enum CarrierType {
        Unknown, China_Mobile, China_Unicom, China_Telecom
    }
}
