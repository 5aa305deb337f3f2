/*
 * Yes/no alert built on an AlertDialog with dialog_layout. The single-argument constructor shows
 * the dialog at once. The constructor taking a byte builds the same dialog without showing it, so
 * the caller must call dialog.show(). In both, the no button dismisses until setNoListener
 * replaces that, and the yes button does nothing until setYesListener supplies a handler.
 */
package com.fenratro.quanwang.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenratro.quanwang.R;

public class MAlertDialog {

	private Context context;
	private TextView messageView;
	private Button yesButton,noButton;
	public AlertDialog dialog;
	
	@SuppressLint("InflateParams")
	public MAlertDialog(Context context){
		this.context = context;
		dialog = new  AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
		View view = View.inflate(context, R.layout.dialog_layout, null);
		dialog.setView(view,0,0,0,0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is shown before the views are looked up. The lookups use the inflated view,
		// so this order does not affect them.
		dialog.show();
		messageView = (TextView) view.findViewById(R.id.tv_msg_dialog);
		yesButton = (Button) view.findViewById(R.id.btn_yes_dialog);
		noButton = (Button) view.findViewById(R.id.btn_no_dialog);
		noButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@SuppressLint("InflateParams")
	public MAlertDialog(Context context,byte b){
		this.context = context;
		dialog = new  AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
		View view = View.inflate(context, R.layout.dialog_layout, null);
		dialog.setView(view,0,0,0,0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageView = (TextView) view.findViewById(R.id.tv_msg_dialog);
		yesButton = (Button) view.findViewById(R.id.btn_yes_dialog);
		noButton = (Button) view.findViewById(R.id.btn_no_dialog);
		noButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	public final void setMessage(String msg) {
		this.messageView.setText(msg);
	}

	public final void setYesListener(View.OnClickListener onClickListener) {
		// The handler does not close the dialog by itself, so it must call dialog.dismiss() if
		// needed.
		yesButton.setOnClickListener(onClickListener);
	}
	
	public final void setNoListener(View.OnClickListener onClickListener) {
		// This replaces the default dismiss, so the new listener must close the dialog itself if
		// it should close.
		noButton.setOnClickListener(onClickListener);
	}

}
