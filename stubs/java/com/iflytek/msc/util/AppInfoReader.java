// Stand-in for the iFlytek MSC SDK's AppInfoReader: puts the app's package name and label into the
// device parameters.
package com.iflytek.msc.util;

import android.content.Context;

import com.iflytek.params.ParamMap;

public class AppInfoReader {
    public static void read(ParamMap map, Context context) {
        map.put("app.pkg", context.getPackageName(), true);
        map.put("app.name", String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())), true);
    }
}
