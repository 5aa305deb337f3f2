/*
 * Two-button prompt that opens the system settings on confirm and closes on cancel by default. The
 * layout is inflated and wired once in the constructor and attached in onCreate. When a listener
 * field is set, it replaces the default for its button, and the dialog then stays open unless that
 * listener closes it.
 */
package com.fenratro.quanwang.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenratro.quanwang.R;

public class CustomNoNetWorkDialog extends Dialog implements android.view.View.OnClickListener{

	private LinearLayout rootLayout;
	private Button confirmButton,cancelButton;
	private View.OnClickListener confirmListener,cancelListener;
	
	public CustomNoNetWorkDialog(Context context) {
		super(context,R.style.custom_dialog);
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_no_title_dialog, null);
		// The minimum width is 80% of the screen. For example, a 1080-pixel display gives
		// (int)864.0 = 864 pixels.
		rootLayout.setMinimumWidth((int)(getContext().getResources().getDisplayMetrics().widthPixels * 0.80));
		
		confirmButton = (Button) rootLayout.findViewById(R.id.custom_dialog_confirm);
		cancelButton = (Button) rootLayout.findViewById(R.id.custom_dialog_cancel);
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(rootLayout);
		// The dialog is not cancelable, so outside touches and default back handling do not close
		// it. onKeyDown dismisses it on back explicitly.
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.custom_dialog_confirm:
			if (confirmListener != null) {
				confirmListener.onClick(v);
			}else{
				 try {    
					// API levels above 10 open the general settings screen and older ones the
					// wireless settings. A failed start is only logged, and the dialog still
					// closes.
					if (Build.VERSION.SDK_INT > 10) {    
						getContext().startActivity(new Intent(    
						android.provider.Settings.ACTION_SETTINGS));     
					} else {    
						getContext().startActivity(new Intent( android.provider.Settings.ACTION_WIRELESS_SETTINGS));     
					}  
				} catch (Exception e) {    
					e.printStackTrace();    
				}    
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
		// Back dismisses here even though setCancelable(false) blocks the framework's own back
		// cancellation.
		return super.onKeyDown(keyCode, event);
	}
}
