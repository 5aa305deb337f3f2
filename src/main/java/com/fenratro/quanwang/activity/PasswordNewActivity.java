/*
 * Lets a user who has proved ownership of a phone number set a new login password for the account
 * tied to that number. onCreate stores the phone extra and then calls initProcedure from
 * BaseActivity. Submit checks both password fields locally, then posts the phone, password and
 * confirmation tagged with REQUEST_RESET_KEY. onCallBackFromThread picks up that tag, parses an
 * EmptyResponse, and on status 1 opens LoginActivity and closes itself.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码(2/2)：设置新的登录密码
 * Reached once the SMS code for the phone in the extra "phone" matched (PhoneVerActivity,
 * PhoneVerActivity1). The user is not logged in, so the phone names the account.
 */
public class PasswordNewActivity extends BaseActivity {
	private TextView mTitle;
	private Button btn_back;
	private EditText mNewPwd, mConPwd;
	private Button mSubmit;
	/**
	 * Sent as the "phone" parameter to name the account; getStringExtra gives null when the extra
	 * is absent.
	 */
	private String phone;
	/**
	 * Tag that links the POST in onClick to its branch in onCallBackFromThread; a reply with any
	 * other code is ignored here.
	 */
	private final static int REQUEST_RESET_KEY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_password_layout);
		// Read before initProcedure, so the phone is set before the submit button can be pressed.
		phone = getIntent().getStringExtra("phone");
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.tv_title_titlebarbase);
		mTitle.setText("忘记密码(2/2)");
	}

	@Override
	public void initView() {
		btn_back = (Button) findViewById(R.id.btn_back_titlebarbase);
		mNewPwd = (EditText) findViewById(R.id.new_password_edit);
		mConPwd = (EditText) findViewById(R.id.new_password_conform_edit);
		mSubmit = (Button) findViewById(R.id.password_submit_btn);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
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
		case R.id.password_submit_btn:
			String pwd = mNewPwd.getText().toString();
			String conPwd = mConPwd.getText().toString();
			// Checks run in this order and stop at the first failure: empty, shorter than 6, empty
			// confirmation, mismatch. For example, "abc12" stops at the length check before the
			// confirmation is read. Neither field is trimmed, so spaces count toward the 6.
			if (TextUtils.isEmpty(pwd)) {
				showToast(getResources().getString(R.string.input_password_tips));
				break;
			}
			if (pwd.length() < 6) {
				showToast("密码最少位6位");
				break;
			}
			if (TextUtils.isEmpty(conPwd)) {
				showToast("请输入确认密码");
				break;
			}
			if (!pwd.equals(conPwd)) {
				showToast(getResources().getString(R.string.password_tips));
				break;
			}
			List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
			requestParameters.add(new RequestParameter("phone", phone));
			requestParameters.add(new RequestParameter("password", pwd));
			// The confirmation is sent as well, although at this point it always equals pwd.
			requestParameters.add(new RequestParameter("rePwd", conPwd));
			startHttpRequst("POST", "http://203.0.113.1:8080/app/user.do?method=resetPwd",
					requestParameters, true, Constants.LOADING_TEXT, true, 10000, 10000,
					REQUEST_RESET_KEY);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		// An empty or null reply does nothing, with no toast, and the screen stays open.
		if (!TextUtils.isEmpty(result)) {
			switch (requestCode) {
			case REQUEST_RESET_KEY:
				try {
					EmptyResponse response = new EmptyResponse();
					response.parse(result);
					// Only status 1 counts as success; any other status shows the server's own
					// message and leaves the form filled in.
					if (response.status == 1) {
						showToast("密码设置成功，请重新登录！");
						launchActivity(LoginActivity.class);
						finish();
					} else {
						showToast(response.message);
					}
				} catch (Exception e) {
					// A reply that cannot be parsed is reported as unknown rather than failed,
					// because the password may already have been changed.
					showToast("密码设置结果未知，请稍后重试");
				}
				break;
			default:
				break;
			}
		}
	}
}
