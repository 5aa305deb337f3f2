package com.fenratro.quanwang.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 * 
 */
public class ToastUtils {
	private static Toast toast = null;

	public static void show(Context context, CharSequence text) {
		// The Toast created on the first call keeps the application context for all later calls.
		// Later calls only replace the text and duration.
		if (toast == null)
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		else {
			// 设置displayMessage字符串的值
			toast.setText(text);
			// 设置时长
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

}
