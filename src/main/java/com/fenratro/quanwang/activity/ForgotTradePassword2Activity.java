/*
 * Third of four trade-password screens. The title shows the shared string resource with "(3/4)".
 * The back button finishes this screen and the next button opens ForgotTradePassword3Activity.
 * Buttons are found in init and initView before initListener attaches this activity as their click
 * handler.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;

/** 账户首页--安全设置 */
public class ForgotTradePassword2Activity extends BaseActivity {

	private Button btn_back, btn_next;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_traders_password3);
		initProcedure();
	}

	@Override
	public void init() {
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		tv_title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		// The "(3/4)" suffix marks this screen's position in the four-step flow.
		tv_title.setText(this.getResources().getString(R.string.set_traders_password_text)+ "(3/4)");
	}

	@Override
	public void initView() {
		btn_next = (Button) findViewById(R.id.btn_next_set);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void initValue() {

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase: //返回
			this.finish();
			break;
		case R.id.btn_next_set: //下一步
			// Opens the fourth step without passing any data, since this screen holds none.
			launchActivity(ForgotTradePassword3Activity.class);
			break;
		default:
			break;
		}
	}
}
