/*
 * Two-button dialog from custom_no_title_dialog3. btn1 calls the public confirmListener, while
 * btn2 or the back key dismisses. Confirm leaves the dialog open, so the listener must dismiss it
 * when done. With no listener set, the first button does nothing.
 */
package com.fenratro.quanwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenratro.quanwang.R;

public class CustomNoTitleDialog3  extends Dialog implements android.view.View.OnClickListener{

	private LinearLayout rootLayout;
	private Button confirmButton,cancelButton;
	/**
	 * This receives the clicked button, and closing the dialog is up to it.
	 */
	public View.OnClickListener confirmListener;
	
	public CustomNoTitleDialog3(Context context) {
		super(context,R.style.custom_dialog);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_no_title_dialog3, null);
		confirmButton = (Button) rootLayout.findViewById(R.id.custom_dialog_btn1);
		cancelButton = (Button) rootLayout.findViewById(R.id.custom_dialog_btn2);
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootLayout);
		// This blocks framework cancellation by outside touch and default back handling. Back is
		// still honoured through onKeyDown.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_dialog_btn1:
			if (confirmListener != null) {
				confirmListener.onClick(v);
			}
			break;
		case R.id.custom_dialog_btn2:
				dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
			dismiss();
		return super.onKeyDown(keyCode, event);
	}
}
