/*
 * Text watcher that caps an EditText at 16 encoded bytes and shows a toast with the given hint
 * when input goes past the cap. onTextChanged stores the byte length of the whole text.
 * afterTextChanged reads that count and, when it is over the cap, replaces the text with a shorter
 * prefix. The two callbacks share byteCount, so they rely on the platform calling them in that
 * order.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

public class EditTextLimitTextWatcher implements TextWatcher {
	private final int maxBytes ;
	private int byteCount;// 自定义的字节统计变量,仅在这里使用
	private Context context;
	private Toast toast;
	private String hintText;
	private EditText editText;
	public EditTextLimitTextWatcher(Context context , EditText editText, String hintText) {
		this.context = context;
		this.maxBytes = 16;
		this.hintText = hintText;
		this.editText=editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This first value is the number of removed plus inserted characters. It only decides
		// whether to move the cursor to the end, and the byte length just below overwrites it.
		byteCount = before + count;
		if (byteCount > maxBytes) {
			editText.setSelection(editText.length());
		}

		try {
			// If the charset name is rejected, the exception is caught and byteCount keeps the
			// character-count value from above.
			byteCount = editText.getText().toString().getBytes("").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (byteCount > maxBytes) {

			CharSequence tmpCS = null;
			// Looks for a prefix whose encoded length is exactly 16 bytes, trying lengths from 0
			// up to one less than the current text. If each character encodes to two bytes, 9
			// characters give 18 bytes and the 8-character prefix hits 16. Calling setText runs
			// this watcher again, and that pass then sees at most 16 bytes.
			for (int i = 0; i < s.length(); i++) {
				tmpCS = s.subSequence(0, i);

				try {
					if (tmpCS.toString().getBytes("").length == maxBytes) {
						editText.setText(tmpCS.toString());
						break;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// The toast is created once and then reused, so repeated overflows update one toast
			// instead of stacking new ones.
			if (!TextUtils.isEmpty(hintText)) {
				String text = hintText;
            	if (toast == null) {
        			toast = Toast.makeText(context, text, toast.LENGTH_SHORT);
        		} else {
        			toast.setText(text);
        			toast.setDuration(toast.LENGTH_SHORT);
        		}
        		toast.show();
			}
			// Only the first character of the release string is compared with '4'. tmpCS is either
			// the matched prefix or, when no prefix was exactly 16 bytes, the whole text minus its
			// last character.
			if (Build.VERSION.RELEASE.charAt(0) >= '4' && tmpCS != null) {
				editText.setText(tmpCS.toString());
			}

		}

	}

}
