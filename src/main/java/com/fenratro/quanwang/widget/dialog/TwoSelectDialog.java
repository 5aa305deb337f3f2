/*
 * AlertDialog with two text options from dialog_two_select, shown as soon as it is constructed.
 * The first option is configured through setFirstText and setFirstClickListener. The second is
 * reached through the public secondTextView, and callers close the dialog through the public
 * dialog field.
 */
package com.fenratro.quanwang.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenratro.quanwang.R;

public class TwoSelectDialog{

	public AlertDialog dialog;
	private TextView firstTextView;
	public TextView secondTextView;
	
	@SuppressLint("InflateParams")
	public TwoSelectDialog(Context context){
		dialog = new  AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
		View view = View.inflate(context, R.layout.dialog_two_select, null);
		dialog.setView(view,0,0,0,0);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		firstTextView = (TextView) view.findViewById(R.id.tv_1_twoselect);
		secondTextView = (TextView) view.findViewById(R.id.tv_2_twoselect);
	}

	public final void setFirstText(String text) {
		this.firstTextView.setText(text);
	}
	
	public final void setFirstClickListener(View.OnClickListener listener) {
		// The listener does not dismiss the dialog automatically.
		this.firstTextView.setOnClickListener(listener);
	}
}
