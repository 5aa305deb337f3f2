/*
 * Second step of phone verification for a number passed in as the "phone" extra. It asks the
 * server for a verification code as soon as the screen is set up, stores the code from the reply,
 * and opens the new-password screen once the user types a matching code. Unlike PhoneVerActivity
 * it has no countdown and no SMS reading.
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
import com.fenratro.quanwang.procotol.VerifyResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**  
 * 方法描述：手机验证界面
 */
public class PhoneVerActivity1 extends BaseActivity {

	private final int REQUEST_VERNUM_KEY = 1;
	private Button mNextBtn; // 下一步按钮
	private TextView mLeft; // 标题栏左边按钮
	private TextView mPhoneShow; // 显示的手机号
	private EditText mVerNum; // 验证码
	private TextView mTitle; // 标题栏文本

	/**
	 * Read from the intent before initProcedure because init formats it for display; it is also
	 * sent to the server and forwarded to the next screen.
	 */
	private String phone;
	/**
	 * Stays null until the server answers with status 1; until then the next button does nothing.
	 */
	private String num;

	/**
	 * Not used by anything in this class.
	 */
	private static final int LOGIN_OUT_TIME = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonever_layout1);
		phone = getIntent().getStringExtra("phone");
		initProcedure();
	}

	@Override
	public void init() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mTitle = (TextView) findViewById(R.id.title_text);
		mPhoneShow = (TextView) findViewById(R.id.phone_ver_txt);
		mVerNum = (EditText) findViewById(R.id.phone_ver_et);
		mTitle.setText(getResources().getString(R.string.ver_number_txt));
		StringBuilder buffer = new StringBuilder();
		buffer.append("+86 ");
		// Requires at least 11 characters, or substring throws; for example "12345678901" is
		// displayed as "+86 123 4567 8901".
		buffer.append(phone.substring(0, 3));
		buffer.append(" ");
		buffer.append(phone.substring(3, 7));
		buffer.append(" ");
		buffer.append(phone.substring(7, 11));
		mPhoneShow.setText(buffer.toString());
	}

	@Override
	public void initView() {
		mNextBtn = (Button) findViewById(R.id.next_button1);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
	

		// Sends the request as soon as values are initialised, so opening the screen alone asks
		// for a new code.
		getVerNum();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle;
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.next_button1:
			if ("".equals(mVerNum.getText().toString())) {
				showToast("请输入验证码");
			} else {
				// Same check as in PhoneVerActivity: with no code received, a click has no visible
				// effect.
				if (num != null&&!"".equals(num)) {
					if (mVerNum.getText().toString().equals(num)) {
						 bundle = new Bundle();
						bundle.putString("phone", phone);
						launchActivity(PasswordNewActivity.class, bundle);
					} else {
						showToast("验证码输入错误");
					}
				}
			}
			break;
		}
	}

	/** 获取验证码 */
	private void getVerNum() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("phone", phone));
		startHttpRequst("POST", "http://203.0.113.1:8080/app/user.do?method=getBackPwd", params, true,
				Constants.LOADING_MESSAGE, true, 10000,
				10000, REQUEST_VERNUM_KEY);
	}

	@Override
	public void onCallBackFromThread(String result, int httpTaskKey) {
		super.onCallBackFromThread(result, httpTaskKey);
		try {
			if (!TextUtils.isEmpty(result)) {
				switch (httpTaskKey) {
				case REQUEST_VERNUM_KEY:
					VerifyResponse response = new VerifyResponse();
					response.parse(result);
					// Status -2 shows the not-registered toast, other statuses are ignored, and an
					// exception shows the retry toast without logging it.
					if (response.status == 1) { // 请求成功
						num = response.verInfo.getVerificationCode();
					} else if(response.status == -2){
						showToast("该用户未注册或还不是会员");
					}
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			showToast("获取验证码失败，请重试");
		}
	}

}
