/*
 * First registration step: it collects a phone number and a password entered twice, validates them
 * locally, and passes all three to UserRegisterActivity1. The checks run in a fixed order and the
 * first failure shows a toast and stops. On success the next step starts and this screen finishes.
 * No request is sent from here.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.utils.FormatCheckUtil;

/**
 * 用户注册(1/2)
 * Phone number and password, entered twice. Step 2 (UserRegisterActivity1) reads them from the
 * extras num, password and password1; its Back reopens this screen, so this one finishes.
 */
public class UserRegisterActivity extends BaseActivity {
	private TextView mTitle;
	private Button btn_back;
	private EditText mPhone, mPwd, mRePwd;
	private Button mNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_layout);
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.tv_title_titlebarbase);
		mTitle.setText("注册(1/2)");
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back_titlebarbase);
		mPhone = (EditText) findViewById(R.id.et_phone_register1);
		mPwd = (EditText) findViewById(R.id.et_pwd_register1);
		mRePwd = (EditText) findViewById(R.id.et_repwd_register1);
		mNext = (Button) findViewById(R.id.btn_next_register1);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		mNext.setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebarbase:
			finish();
			break;
		case R.id.btn_next_register1:
			// Only the phone is trimmed; the passwords keep leading and trailing spaces, and those
			// spaces count toward the 6-character minimum.
			String phone = mPhone.getText().toString().trim();
			String pwd = mPwd.getText().toString();
			String rePwd = mRePwd.getText().toString();
			// Check order: phone empty, phone format (FormatCheckUtil.isPhoneNumber), password
			// empty, password shorter than 6, confirmation empty, mismatch. For example, a valid
			// phone with "12345" fails at the length check, so the confirmation is never examined.
			if (TextUtils.isEmpty(phone)) {
				showToast(getResources().getString(R.string.phone_input_tips));
				break;
			}
			if (!FormatCheckUtil.isPhoneNumber(phone)) {
				showToast(getResources().getString(R.string.phone_match_tips));
				break;
			}
			if (TextUtils.isEmpty(pwd)) {
				showToast(getResources().getString(R.string.input_password_tips));
				break;
			}
			if (pwd.length() < 6) {
				showToast("密码最少位6位");
				break;
			}
			if (TextUtils.isEmpty(rePwd)) {
				showToast("请输入确认密码");
				break;
			}
			if (!pwd.equals(rePwd)) {
				showToast(getResources().getString(R.string.password_tips));
				break;
			}
			// The extra keys num, password and password1 must match what UserRegisterActivity1
			// reads. Both passwords are passed even though they are equal at this point.
			Intent intent = new Intent(context, UserRegisterActivity1.class);
			intent.putExtra("num", phone);
			intent.putExtra("password", pwd);
			intent.putExtra("password1", rePwd);
			startActivity(intent);
			// Finishing removes this step from the back stack, so the form is not kept behind step
			// 2.
			finish();
			break;
		default:
			break;
		}
	}
}
