/*
 * Shows a title-less dialog layout saying the account was logged in from another place, and wires
 * its two buttons. Confirm closes the screen through ContinueClickListener, and cancel logs out
 * through LogoutClickListener.
 */
package com.fenratro.quanwang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratro.quanwang.R;

public class serverdirlgActivity extends Activity{
	
	private Button confirmButton;
	private Button cancelButton;
	private TextView messageView;
	View contentView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated into contentView, and the buttons and message are looked up from
		// that view.
		contentView = View.inflate(this,R.layout.custom_no_title_dialog4, null);
        setContentView(contentView);
		confirmButton = (Button)contentView.findViewById(R.id.custom_dialog_confirm);
		cancelButton = (Button)contentView.findViewById(R.id.custom_dialog_cancel);
        messageView = (TextView) contentView.findViewById(R.id.dialog_message);
		
		confirmButton.setText("继续操作");
		cancelButton.setText("退出登录");
		messageView.setText("您的账号在另一地点登录？");
		confirmButton.setOnClickListener(new ContinueClickListener(this));
		cancelButton.setOnClickListener(new LogoutClickListener(this));
	}

}
