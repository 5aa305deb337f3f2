/*
 * Alias of CheckNetWorkUtil.isNetworkAvailable under a shorter class name.
 */
package com.fenratro.quanwang.utils;

import android.content.Context;

public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return CheckNetWorkUtil.isNetworkAvailable(context);
	}
}
