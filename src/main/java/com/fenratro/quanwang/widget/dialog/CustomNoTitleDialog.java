/*
 * Confirm/cancel prompt whose message and button labels come from the caller, with behaviour wired
 * through the public listener fields. Confirm does nothing without confirmListener and never
 * closes the dialog itself, while cancel falls back to dismiss. The cancelable field governs only
 * the back key, because onCreate always turns off the framework's own cancellation.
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
import android.widget.TextView;

import com.fenratro.quanwang.R;

public class CustomNoTitleDialog extends Dialog implements android.view.View.OnClickListener{

	private LinearLayout rootLayout;
	private Button confirmButton,cancelButton;
	private TextView messageView;
	/**
	 * If set, a listener must dismiss the dialog itself when the dialog should close.
	 */
	public View.OnClickListener confirmListener,cancelListener;
	/**
	 * This is read on each back press, so it can be changed while the dialog is showing.
	 */
	public boolean cancelable = true;
	
	public CustomNoTitleDialog(Context context, String message,String confirmStr,String cancelStr) {
		super(context,R.style.custom_dialog);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_no_title_dialog, null);
		confirmButton = (Button) rootLayout.findViewById(R.id.custom_dialog_confirm);
		cancelButton = (Button) rootLayout.findViewById(R.id.custom_dialog_cancel);
		messageView = (TextView) rootLayout.findViewById(R.id.dialog_message);
		messageView.setText(message);
		confirmButton.setText(confirmStr);
		cancelButton.setText(cancelStr);
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootLayout);
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// There is no default action here. With confirmListener null, confirm is ignored and the
		// dialog stays up.
		case R.id.custom_dialog_confirm:
			if (confirmListener != null) {
				confirmListener.onClick(v);
			}
			break;
		case R.id.custom_dialog_cancel:
			if (cancelListener != null) {
				cancelListener.onClick(v);
			}else{
				dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && cancelable)
			dismiss();
		return super.onKeyDown(keyCode, event);
	}
	
}
