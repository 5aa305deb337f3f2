/*
 * Asks the ConnectivityManager whether the active network is connected.
 */
package com.fenratro.quanwang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络连接
 */
public class CheckNetWorkUtil {

	/**
	 * true when the active network is connected
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when the device has no active network, which then gives false.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
