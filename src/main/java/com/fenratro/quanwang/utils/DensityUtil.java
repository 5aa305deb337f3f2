/*
 * Two aliases for BitmapUtils.dpToPx, which rounds dp times screen density, so 10dp at density 1.5
 * gives 15px.
 */
package com.fenratro.quanwang.utils;

import android.content.Context;

/**
 * dp与px换算，同BitmapUtils.dpToPx
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return BitmapUtils.dpToPx(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return BitmapUtils.dpToPx(context, dp);
	}
}
