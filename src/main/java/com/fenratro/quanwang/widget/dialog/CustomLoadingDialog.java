/*
 * Shows a modal spinner with a message and an optional cancel text, and reports cancellation
 * through the shared Constants.loadingCanceled flag. The constructor only stores the context,
 * message and hideDelete, and onCreate builds the views from them, so changing those fields after
 * the dialog is first shown has no effect. show resets the flag to false, while the back key or
 * the cancel text set it to true. When hideDelete is true, the back key also dismisses the dialog
 * and asks a BaseActivity context to cancel its request.
 */
package com.fenratro.quanwang.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.util.StringUtil;
import com.fenratro.quanwang.widget.view.MaterialProgressDrawable;

import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自定义的dialog
 * 
 */
public class CustomLoadingDialog extends Dialog implements android.view.View.OnClickListener{

	/**
	 * Static and shared by all instances, so a change affects only dialogs constructed afterwards.
	 */
	static int dialogTheme = R.style.custom_dialog;
	/**
	 * When StringUtil.isNotEmpty rejects this value, onCreate shows Constants.LOADING_TEXT
	 * instead.
	 */
	String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_loading_dialog);
		loadingTextView = (TextView) findViewById(R.id.loading_text);
		deleteTextView = (TextView) findViewById(R.id.loading_del_textview);
		progressBar = (ImageView) findViewById(R.id.loading_progress_bar);
		// The drawable animates inside progressBar on a white background (-1 is ARGB 0xFFFFFFFF)
		// with one scheme colour, and starts as soon as the view is created.
		MaterialProgressDrawable bar = new MaterialProgressDrawable(context, progressBar);
        progressBar.setImageDrawable(bar);
        bar.setAlpha(255);
	     bar.setBackgroundColor(-1);
	    bar.setColorSchemeColors(new int[]{context.getResources().getColor(R.color.register_titletext_color)});
		bar.start();
		deleteTextView.setOnClickListener(this);
		// With the cancel text gone, the back key is the only way left to cancel.
		if(hideDelete)
			deleteTextView.setVisibility(View.GONE);
		if(StringUtil.isNotEmpty(message))
			loadingTextView.setText(message);
		else
			loadingTextView.setText(Constants.LOADING_TEXT);
	}


	private Context context;
	TextView loadingTextView;
	TextView deleteTextView;
	ImageView progressBar;
	boolean hideDelete = false;
	
	public CustomLoadingDialog(Context context, String message,boolean hideDelete) {
		super(context, dialogTheme);
		this.message = message;
		this.context = context;
		this.hideDelete = hideDelete;
	}

	@Override
	protected void onStop () {
	    super.onStop();
	}


	@Override
	public void show(){
		// The context must be an Activity or this cast throws. A finishing Activity skips showing,
		// and any exception from super.show is swallowed so the caller carries on.
		if(!((Activity)context).isFinishing()){
			try
			{
				super.show();
			}
			catch(Exception e){
			}
		}
		// The flag is reset even when the dialog was not shown.
		Constants.loadingCanceled = false;
	};
	
	
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		// This waits at most one microsecond and ignores the result. Any exception, including an
		// interruption, is swallowed, so this step never throws out of dismiss.
		try
		{
			// briefly wait on the shared request pool
			AbstractExecutorService executorService = DefaultThreadPool.getInstance().executor;
			if(executorService!=null)
			executorService.awaitTermination(1, TimeUnit.MICROSECONDS);
		}
		catch(Exception e)
		{
			
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){
			// With the cancel text hidden, back is the cancel path, so it also stops the pending
			// request through BaseActivity.cancelRequest.
			if(hideDelete){
				Constants.loadingCanceled = true;
				dismiss();
				// stop net work request
				if(context instanceof BaseActivity)
				((BaseActivity)context).cancelRequest() ; 
				return super.onKeyDown(keyCode, event);
			}
			// Otherwise only the flag is set, and closing is left to the default Dialog back
			// handling.
			Constants.loadingCanceled = true;
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cancel text sets the flag before it dismisses.
		case R.id.loading_del_textview:
			Constants.loadingCanceled = true;
			dismiss();
			break;

		default:
			break;
		}
	}

}
