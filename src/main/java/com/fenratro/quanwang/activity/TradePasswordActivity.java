/*
 * Menu screen for the trade password, with a back icon and two entries. The modify entry opens
 * ModifyPasswordActivity1 through the base launchActivity, and the forgot entry opens
 * SetTradersPasswordActivity.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;

/**
 * 交易密码设置Activity
 *
 */
public class TradePasswordActivity extends BaseActivity {

	private ImageView ivToolBarIcon;
	private TextView tvToolBarTitle;
	private TextView modify_trade_password;
	private TextView forgot_trade_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_password_activity);
		initProcedure();
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {
		// All lookups and listeners are set up here, while init, initListener and initValue are
		// left empty.
		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		ivToolBarIcon.setOnClickListener(this);

		tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
		tvToolBarTitle.setText(getResources().getString(R.string.trade_password));

		modify_trade_password = (TextView) findViewById(R.id.modify_trade_password);
		modify_trade_password.setOnClickListener(this);

		forgot_trade_password = (TextView) findViewById(R.id.forgot_trade_password);
		forgot_trade_password.setOnClickListener(this);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}

	@Override
	public void onClick(View v) {
		// The base click handling runs before the local switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivToolBarIcon:
			finish();
			break;
		case R.id.modify_trade_password:
			launchActivity(ModifyPasswordActivity1.class);
			break;
		case R.id.forgot_trade_password:
			Intent intent = new Intent(TradePasswordActivity.this, SetTradersPasswordActivity.class);
			// setFlags replaces all of the intent's flags with the given value.
			intent.setFlags(1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
