/*
 * Shows short toasts through one shared Toast, built once with the application context and then
 * reused by updating its text and duration; text that StringUtil.isEmpty reports as empty becomes
 * a fixed retry message.
 */
package com.fenratro.quanwang.utils;

import android.content.Context;
import android.widget.Toast;

import com.fenratro.quanwang.util.StringUtil;

public class MToast {
	private static Toast toast = null;

	public static void show(Context context, String str) {
		if (toast == null)
			toast = Toast.makeText(context.getApplicationContext(), StringUtil.isEmpty(str)? "数据拉取失败，请重试":str, Toast.LENGTH_SHORT);
		else {
			// 设置displayMessage字符串的值
			toast.setText(StringUtil.isEmpty(str)? "数据拉取失败，请重试":str);
			// 设置时长
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
