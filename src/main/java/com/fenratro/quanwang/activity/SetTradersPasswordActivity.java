/*
 * Runs the first screen of the trading-password flow: it shows the stored account number masked,
 * asks the server to send an SMS code, and compares the typed code with the code the server
 * returns in its reply. Tapping tv_send starts a background thread that posts one message a second
 * to handler, counting 60 down to 0, while tv_send stays unclickable; onDestroy interrupts that
 * thread and clears any queued messages. When the codes match, flag 1 leads to
 * SetTradersPassword3Activity (reset flow, three steps). Any other flag leads to
 * SetTradersPassword2Activity (setup flow, four steps).
 */
package com.fenratro.quanwang.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.utils.RequestParameter;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetTradersPasswordActivity extends BaseActivity {
	private Button btn_back, btn_next;
	private TextView tv_title, tv_phone_number, tv_send;
	/**
	 * Holds the code from the last successful send reply. It is empty until one arrives, and while
	 * it is empty Next refuses every input.
	 */
	private String verificationCode = "";
	private EditText et_verificationCode;
	private int flag = 0;// 判断从哪里过来
	@SuppressLint("HandlerLeak")
	private Handler handler;
	private Thread countdownThread;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_traders_password);
		// The flag is set before initProcedure, so the title logic in init can read it.
		flag = getIntent().getFlags();
		initProcedure();
	}

	@Override
	protected void onDestroy() {
		// Interrupting the thread makes its sleeping loop return, and removing messages drops
		// ticks already queued, so those are not delivered after destroy.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void init() {
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		tv_title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		if (flag == 1) {
			tv_title.setText("忘记密码(1/3)");
		} else {
			tv_title.setText(getResources().getString(
					R.string.set_traders_password_text)
					+ "(1/4)");
		}
		// msg.what carries the seconds left. For example, 42 shows "剩余42秒", and 0 puts back the
		// "发送验证码" label and makes tv_send clickable again.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				tv_send.setText("剩余" + msg.what + "秒");
				if (msg.what == 0) {
					tv_send.setText("发送验证码");
					tv_send.setClickable(true);
				}
			}
		};
		tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
		// Masking keeps the first three characters and everything from index 7 on, so 13900001234
		// becomes 139****1234. The stored account must be non-null and at least 7 characters long,
		// or substring throws.
		String str = preferencesUtils.getString("account", null);
		String replace = str.substring(0, 3) + "****" + str.substring(7);
		tv_phone_number.setText(replace);
	}

	@Override
	public void initView() {
		btn_next = (Button) findViewById(R.id.btn_next_set);
		tv_send = (TextView) findViewById(R.id.tv_send);
		et_verificationCode = (EditText) findViewById(R.id.et_verificationCode);
	}

	@Override
	public void initListener() {
		btn_next.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		tv_send.setOnClickListener(this);
	}

	@Override
	public void initValue() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		case R.id.tv_send:
			// tv_send is made unclickable before the send, so taps during the countdown start no
			// extra requests or threads. The handler makes it clickable again at 0.
			tv_send.setClickable(false);
			sendVerificationCode();
			countdownThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// The loop sends 61 ticks, 60 down to 0, one second apart, so the label is
					// reset about 60 seconds after the tap. The countdown runs whether or not the
					// send succeeds.
					for (int i = 60; i >= 0; i--) {
						handler.sendEmptyMessage(i);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							// An interrupt from onDestroy ends the countdown here.
							return;
						}
					}
				}
			});
			countdownThread.start();

			break;
		case R.id.btn_next_set:
			// The typed code is trimmed, but verificationCode is compared exactly as received.
			String inputCode = et_verificationCode.getText().toString().trim();
			if ("".equals(inputCode)) {
				showToast("请填写验证码！");
			} else if ("".equals(verificationCode)
					|| !verificationCode.equals(inputCode)) {
				showToast("验证码错误！");
			} else if (flag == 1) {
				launchActivity(SetTradersPassword3Activity.class, 1);
			} else {
				launchActivity(SetTradersPassword2Activity.class);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 发送验证码
	 */
	private void sendVerificationCode() {
		List<RequestParameter> listrp = new ArrayList<RequestParameter>();
		listrp.add(new RequestParameter("userId", PreferenceUtils.getPrefString(this, "userid", "")));
		// This screen only uses request code 1, so onCallBackFromThread does not switch on the
		// code.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/balance.do?method=shortMessageValidate",
				listrp, false, Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000,
				1);

	}

	@Override
	public void onCallBackFromThread(String jsonData, int requestCode) {
		super.onCallBackFromThread(jsonData, requestCode);
		JSONArray array;
		try {
			JSONObject json = new JSONObject(jsonData);
			// Success needs status "1" and a non-empty info array, and the code comes from the
			// first element's verificationCode field. A failed send leaves any earlier code in
			// place, so a code from a previous send still matches.
			if ("1".equals(json.optString("status"))) {
				array = json.optJSONArray("info");
				if (array != null && array.length() != 0) {
					JSONObject jsonObject = array.optJSONObject(0);
					verificationCode = jsonObject
							.optString("verificationCode");
					showToast("验证码已发送请注意接收！");
				} else {
					showToast("请求失败！请稍后从新发送！");
				}
			} else {
				showToast("请求失败！请稍后从新发送！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("请求失败！请稍后从新发送！");
		}

	}
}
