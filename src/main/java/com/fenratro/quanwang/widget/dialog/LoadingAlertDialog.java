/*
 * Wraps an AlertDialog that shows a spinning MaterialProgressDrawable with a title and a message,
 * and the constructor shows it at once. Callers set the title through setTitle and the message
 * through the public messageView. They close it through the public dialog field.
 */
package com.fenratro.quanwang.widget.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.widget.view.MaterialProgressDrawable;

public class LoadingAlertDialog{

	private Context context;
	public TextView messageView;
	private TextView titleView;
	public AlertDialog dialog;
	private ImageView progressView;
	
	@SuppressLint("InflateParams")
	public LoadingAlertDialog(Context context){
		this.context = context;
		dialog = new  AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Transparent)).create();
		View view = View.inflate(context, R.layout.loading_dialog_layout, null);
		// Zero spacing on all four sides lets the custom layout fill the dialog.
		dialog.setView(view,0,0,0,0);
		// This is requested before show, while the window feature can still take effect.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		messageView = (TextView) view.findViewById(R.id.tv_msg_dialog);
		titleView = (TextView) view.findViewById(R.id.tv_title_dialog);
		progressView = (ImageView)view.findViewById(R.id.iv_progress);
		MaterialProgressDrawable bar = new MaterialProgressDrawable(context, progressView);
        progressView.setImageDrawable(bar);
        bar.setAlpha(255);
	     bar.setBackgroundColor(-1);
	    bar.setColorSchemeColors(new int[]{context.getResources().getColor(R.color.register_titletext_color)});
		// The spinner starts before the dialog appears, so it is already animating when first
		// shown.
		bar.start();
		dialog.show();
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

}
