/*
 * Last of the four trade-password screens, with "(4/4)" in the title. Submit opens
 * WithdrawCashActivity and back finishes this screen. The buttons are found in init and initView
 * and get their listeners in initListener.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;

/** 账户首页--安全设置 */
public class ForgotTradePassword3Activity extends BaseActivity {

	private Button btn_back, btn_submit;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_traders_password4);
		initProcedure();
	}

	@Override
	public void init() {
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		tv_title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		// The "(4/4)" suffix marks this as the final step of the flow.
		tv_title.setText(this.getResources().getString(R.string.set_traders_password_text)+ "(4/4)");
	}

	@Override
	public void initView() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void initValue() {

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit: //提交
			// Opens WithdrawCashActivity and leaves this screen on the back stack, since finish is
			// not called.
			launchActivity(WithdrawCashActivity.class);
			break;
		case R.id.btn_back_titlebartextbase: //返回
			this.finish();
			break;
		default:
			break;
		}
	}
}
