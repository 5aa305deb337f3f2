/*
 * Dialog with two public EditText fields plus confirm and cancel buttons, inflated from
 * custom_edit_title_dialog2. Confirm calls confirmListener and leaves the dialog open, while
 * cancel and back dismiss it. The fields are public and bound in the constructor, so callers can
 * preset or read them before or after showing.
 */
package com.fenratro.quanwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenratro.quanwang.R;

public class CustomeditDialog2 extends Dialog implements android.view.View.OnClickListener{

	private LinearLayout rootLayout;
	private Button confirmButton,cancelButton;
	/**
	 * Nothing here checks these inputs, so the confirm handler must deal with empty text itself.
	 */
	public EditText expressNameEdit,expressNumberEdit;
	public View.OnClickListener confirmListener;
	
	public CustomeditDialog2(Context context) {
		super(context,R.style.custom_dialog);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_edit_title_dialog2, null);
		confirmButton = (Button) rootLayout.findViewById(R.id.custom_dialog_confirm);
		cancelButton = (Button) rootLayout.findViewById(R.id.custom_dialog_cancel);
		expressNameEdit = (EditText) rootLayout.findViewById(R.id.EditText_Express_name);
		expressNumberEdit = (EditText) rootLayout.findViewById(R.id.EditText_Express_number);
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootLayout);
		// Outside touches do not cancel the dialog, and back closes it through onKeyDown.
		setCancelable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_dialog_confirm:
			if (confirmListener != null) {
				confirmListener.onClick(v);
			}
			break;
		case R.id.custom_dialog_cancel:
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
