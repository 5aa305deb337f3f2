/*
 * Edits one block of text and hands it back to the caller. The "title" and "content" intent extras
 * fill the title bar and an EditText. The back button, the hidden right button and the hardware
 * back key each return the current text under "text" with result code 111 and finish.
 */
package com.fenratro.quanwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratro.quanwang.R;

public class EditActivity extends Activity {
	private TextView titleView;
	private Button backButton, rightButton;
	private String titleText, contentText;
	EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		titleText = getIntent().getStringExtra("title");
		contentText = getIntent().getStringExtra("content");
		titleView = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		backButton = (Button) findViewById(R.id.btn_back_titlebartextbase);
		rightButton = (Button) findViewById(R.id.btn_msg_titlebartextbase);
		editText = (EditText) findViewById(R.id.et_editactivity);
		titleView.setText(titleText);
		rightButton.setText("完成");
		// The right button is hidden, so in practice only the back button and the back key return
		// the text.
		rightButton.setVisibility(View.GONE);
		editText.setText(contentText);
		// Puts the cursor after the existing content.
		editText.setSelection(editText.getText().length());

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("text", editText.getText().toString());
				// Result code 111 is returned even when the text is unchanged, so the caller
				// always receives a "text" extra.
				EditActivity.this.setResult(111, intent);
				finish();
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("text", editText.getText().toString());
				EditActivity.this.setResult(111, intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("text", editText.getText().toString());
			EditActivity.this.setResult(111, intent);
			finish();
			// Consuming the back key keeps the default back handling from closing the screen
			// without this result.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
