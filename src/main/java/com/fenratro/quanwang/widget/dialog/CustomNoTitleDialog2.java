/*
 * Picker between a gallery option and a camera option, plus a cancel button. Choosing an option
 * highlights it with bg_default_color, resets the other to white and then calls the matching
 * public listener. If that listener is not set, the tap does nothing, not even the highlight. The
 * dialog stays open after a choice, so a listener that should end it must dismiss it, while cancel
 * and back always dismiss.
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

public class CustomNoTitleDialog2 extends Dialog implements android.view.View.OnClickListener{

	private LinearLayout rootLayout;
	private Button cancelButton;
	private TextView gallerySelector,cameraSelector;
	/**
	 * Assign these before the user can tap. Each receives the tapped TextView as its argument.
	 */
	public View.OnClickListener galleryListener,cameraListener;
	
	public CustomNoTitleDialog2(Context context) {
		super(context,R.style.custom_dialog);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_no_title_dialog2, null);
		cancelButton = (Button) rootLayout.findViewById(R.id.custom_dialog_cancel);
		gallerySelector =(TextView)rootLayout.findViewById(R.id.gallery_selector);
		cameraSelector = (TextView)rootLayout.findViewById(R.id.camera_selector);
		
		gallerySelector.setOnClickListener(this);
		cameraSelector.setOnClickListener(this);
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
		case R.id.gallery_selector:
			if (galleryListener != null) {
				// The highlight changes before the listener runs. If the same dialog instance is
				// shown again, the last choice is still marked.
				gallerySelector.setBackgroundResource(R.color.bg_default_color);
				cameraSelector.setBackgroundResource(R.color.white);
				galleryListener.onClick(v);
			}
			break;
			
		case R.id.camera_selector:
			if (cameraListener != null) {
				cameraSelector.setBackgroundResource(R.color.bg_default_color);
				gallerySelector.setBackgroundResource(R.color.white);
				cameraListener.onClick(v);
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
