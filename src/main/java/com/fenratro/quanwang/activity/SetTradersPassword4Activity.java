/*
 * Runs the last screen of the trading-password flow: the user types a new password twice, and when
 * both entries pass the checks and match, the result of Md5Util.md5 on it is posted with the user
 * id from the "userid" preference. The reply comes back in onCallBackFromThread. With flag 1
 * (reset flow, title 3/3) a success opens MyMoneyActivity; with any other flag (setup flow, title
 * 4/4) it opens WithdrawCashActivity.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.utils.Md5Util;
import com.fenratro.quanwang.utils.RequestParameter;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SetTradersPassword4Activity extends BaseActivity {
	private Button btn_back, btn_submit;
	private EditText et_pwd1, et_pwd2;
	private TextView tv_title;
	/**
	 * Flags of the launching intent. A value of 1 selects the reset flow's title and next screen;
	 * any other value selects the setup flow's.
	 */
	private int flag = 0;// 判断从哪里过来

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_traders_password4);
		// The flag is set before initProcedure, so init and onCallBackFromThread both see it.
		flag = getIntent().getFlags();
		initProcedure();
	}

	@Override
	public void init() {
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		tv_title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		if (flag == 1) {
			tv_title.setText("重置交易密码(3/3)");
		} else {
			tv_title.setText(getResources().getString(
					R.string.set_traders_password_text)
					+ "(4/4)");
		}
	}

	@Override
	public void initView() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		et_pwd1 = (EditText) findViewById(R.id.et_pwd1);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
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
		// There is no default case, so any other view id does nothing here beyond super.onClick.
		switch (v.getId()) {
		case R.id.btn_submit:
			setPWD();
			break;
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		}
	}

	/**
	 * 设置交易密码
	 */
	private void setPWD() {
		String pwd1 = et_pwd1.getText().toString();
		String pwd2 = et_pwd2.getText().toString();
		// Only the length is checked. Any six or more characters pass, digits or not.
		if (pwd1 == null || "".equals(pwd1) || pwd1.length() < 6) {
			showToast("请填写密码（6位数字）");
		} else if (pwd2 == null || "".equals(pwd2) || pwd1.length() < 6) {
			showToast("请确认密码");
		} else {
			// The match test runs only after both fields pass. For example, "123456" and "123457"
			// get here and are rejected.
			if (!pwd1.equals(pwd2)) {
				showToast("两次密码不一致请重新填写");
			} else {
				List<RequestParameter> listrp = new ArrayList<RequestParameter>();
				listrp.add(new RequestParameter("userId", PreferenceUtils.getPrefString(this, "userid", "")));
				// The value from Md5Util.md5(pwd1) is sent in place of the typed text.
				listrp.add(new RequestParameter("pwd", Md5Util.md5(pwd1)));
				startHttpRequst("POST", "http://203.0.113.10:8080/app/balance.do?method=setPwd",
						listrp, false, Constants.LOADING_MESSAGE, false, 10 * 1000,
						10 * 1000, 1);
			}
		}
	}

	@Override
	public void onCallBackFromThread(String jsonData, int requestCode) {
		super.onCallBackFromThread(jsonData, requestCode);
		// This screen issues only request code 1, so the reply is handled without checking
		// requestCode.
		try {
			JSONObject json = new JSONObject(jsonData);
			// Only status "1" counts as success. A bad reply or one that cannot be parsed shows
			// the same failure toast and leaves the user on this screen.
			if ("1".equals(json.optString("status"))) {
				showToast("设置密码成功!");
				if (flag == 1) {
					launchActivity(MyMoneyActivity.class);
				} else {
					launchActivity(WithdrawCashActivity.class);
				}
			} else {
				showToast("设置密码失败!请重新设置！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("设置密码失败!请重新设置！");
		}
	}

}
