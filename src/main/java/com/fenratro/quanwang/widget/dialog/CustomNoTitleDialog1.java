/*
 * Message dialog with a single cancel button, inflated from custom_no_title_dialog1. Cancel runs
 * cancelListener when one is set and otherwise dismisses, and back always dismisses. onClick also
 * has a confirm branch that opens the wireless settings. That branch runs only if a view with that
 * id is routed here, since the constructor registers this listener on cancelButton alone.
 */
package com.fenratro.quanwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;

public class CustomNoTitleDialog1 extends Dialog implements android.view.View.OnClickListener{

	private LinearLayout rootLayout;
	private Button cancelButton;
	private TextView messageView;
	private View.OnClickListener confirmListener;
	public View.OnClickListener cancelListener;
	
	public CustomNoTitleDialog1(Context context, String message) {
		super(context,R.style.custom_dialog);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_no_title_dialog1, null);
		cancelButton = (Button) rootLayout.findViewById(R.id.custom_dialog_cancel);
		messageView = (TextView) rootLayout.findViewById(R.id.dialog_message);
		messageView.setText(message);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootLayout);
		// Outside touches and default back handling no longer cancel the dialog, so onKeyDown
		// dismisses on back explicitly.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_dialog_confirm:
			if (confirmListener != null) {
				confirmListener.onClick(v);
			}else{
				// The default confirm action opens the wireless settings and then closes the
				// dialog. startActivity is not wrapped in a try here, so if it throws, dismiss is
				// not reached.
				Intent intent;    
			  	intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);    
			  	getContext().startActivity(intent);    
				dismiss();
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
		if(keyCode == KeyEvent.KEYCODE_BACK)
			dismiss();
		return super.onKeyDown(keyCode, event);
	}
	
}
