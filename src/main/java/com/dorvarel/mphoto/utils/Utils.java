/*
 * Multiplies display density by 175 and rounds: density 2.0 gives 350.5, truncated to 350.
 */
package com.dorvarel.mphoto.utils;

import android.content.Context;

public final class Utils {

    public static int dpToPx(Context appContext) {
        float densityDpi = appContext.getResources().getDisplayMetrics().density * 175;
        return (int) (densityDpi + 0.5f);
    }
}
