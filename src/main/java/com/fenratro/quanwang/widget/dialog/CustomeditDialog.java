/*
 * Text-entry dialog from custom_edit_title_dialog that shows a message above an EditText, with the
 * entry read back through getInputText. Both constructors prepare the same views. One sets a hint,
 * and the other caps input at 11 characters and relabels the confirm button. Confirm only calls
 * confirmListener and keeps the dialog open, while cancel and back dismiss it.
 */
package com.fenratro.quanwang.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;

public class CustomeditDialog extends Dialog implements android.view.View.OnClickListener{

	private LinearLayout rootLayout;
	private Button confirmButton,cancelButton;
	private TextView messageView;
	private EditText editText;
	
	public View.OnClickListener confirmListener;
	
	/**
	 * The context must be a BaseActivity. This variant keeps the confirm label from the layout and
	 * adds no length filter.
	 */
	public CustomeditDialog(BaseActivity context, String message,String hint) {
		super(context,R.style.custom_dialog);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_edit_title_dialog, null);
		confirmButton = (Button) rootLayout.findViewById(R.id.custom_dialog_confirm);
		cancelButton = (Button) rootLayout.findViewById(R.id.custom_dialog_cancel);
		messageView = (TextView) rootLayout.findViewById(R.id.dialog_message);
		editText = (EditText) rootLayout.findViewById(R.id.dialog_edit);
		messageView.setText(message);
		editText.setHint(hint);
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * No hint is set in this variant.
	 */
	public CustomeditDialog(BaseActivity context, String message) {
		super(context,R.style.custom_dialog);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_edit_title_dialog, null);
		confirmButton = (Button) rootLayout.findViewById(R.id.custom_dialog_confirm);
		cancelButton = (Button) rootLayout.findViewById(R.id.custom_dialog_cancel);
		messageView = (TextView) rootLayout.findViewById(R.id.dialog_message);
		editText = (EditText) rootLayout.findViewById(R.id.dialog_edit);
		messageView.setText(message);
		// setFilters replaces any filters the EditText already had. LengthFilter(11) truncates
		// longer input, so pasting a 15-character string keeps only its first 11 characters.
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		
		// The fixed label 报名 overrides the layout text for this variant only.
		confirmButton.setText("报名");
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootLayout);
		setCancelable(false);
	}

	/**
	 * The text is read at call time. It returns an empty string, not null, when nothing was typed.
	 */
	public final String getInputText() {
		return editText.getText().toString();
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
