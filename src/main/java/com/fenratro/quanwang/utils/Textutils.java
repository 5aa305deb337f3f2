/*
 * Copies trimmed text through the older text-only ClipboardManager call; masterCode must not be
 * null, since it is trimmed.
 */
package com.fenratro.quanwang.utils;

import android.content.ClipboardManager;
import android.content.Context;

public class Textutils {

	/**
	 * 复制内容到剪贴板
	 */
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(String masterCode, Context context) {
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
				.setText(masterCode.trim());
	}
}
