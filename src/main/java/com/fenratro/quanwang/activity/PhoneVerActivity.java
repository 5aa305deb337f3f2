/*
 * Shows the forgot-password phone step: the user enters a phone number, asks the server for a
 * verification code, and may only continue once the typed code matches the one the server
 * returned. Asking for a code starts a background thread that posts a 60-to-0 countdown to a
 * Handler, which shows the remaining seconds on the send button and re-enables it at zero. A
 * broadcast receiver registered for the activity's lifetime watches incoming SMS and can fill the
 * code field automatically. The destroyed flag, set in onDestroy, stops both the countdown thread
 * and the Handler.
 */
package com.fenratro.quanwang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.VerifyResponse;
import com.fenratro.quanwang.utils.FormatCheckUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**  
 * 方法描述：手机验证界面
 */
public class PhoneVerActivity extends BaseActivity {
	private final int REQUEST_VERNUM_KEY = 1;
	private Button mNextBtn; // 下一步按钮
 
	/**
	 * Created with the activity, registered in onCreate and unregistered in onDestroy, so one
	 * instance covers the whole lifetime of the screen.
	 */
	private SmsReciver smsReciver = new SmsReciver();

	private EditText mPhone; // 手机号
	private EditText mNum;
 
	private TextView mTitle; // 标题栏文本
	private Button btn_back;
 
	private Button btn_securitycode;
  
	/**
	 * Code taken from a successful server response; it stays null until then, and the next button
	 * compares the typed code against it.
	 */
	private String num;

	private Handler handler;
	private static final int LOGIN_OUT_TIME = 0;
	/**
	 * Volatile because the countdown thread reads it while onDestroy sets it on the main thread.
	 */
	private volatile boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonever_layout);
		initProcedure();
		// Registered only after initProcedure because onReceive writes into mNum, which init
		// assigns.
		registerReceiver();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.tv_title_titlebarbase);
		mPhone = (EditText) findViewById(R.id.phone_ver_et);
		mNum = (EditText) findViewById(R.id.et_num_forgot);
		btn_back = (Button) findViewById(R.id.btn_back_titlebarbase);
		btn_securitycode = (Button) findViewById(R.id.btn_securitycode_forgot1);
		mTitle.setText("忘记密码(1/2)");
		 
		
		// Runs on the main thread; arg1 carries the seconds left, and 0 restores the button's
		// original text and enabled state.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (destroyed) {
					return;
				}
				if(msg.arg1==LOGIN_OUT_TIME){
					btn_securitycode.setEnabled(true);
					btn_securitycode.setText("发送验证码");
				}else{
					btn_securitycode.setText("剩余"+msg.arg1+"秒");
				}
			}
		};
	}

	@Override
	public void initView() {
		mNextBtn = (Button) findViewById(R.id.next_button);
	}

	@Override
	public void initListener() {
		// Uses btn_securitycode from init and mNextBtn from initView, so both must have run before
		// this.
		mNextBtn.setOnClickListener(this);
		btn_securitycode.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// Prefills the phone with the saved "account" preference, or leaves it empty when none is
		// stored.
		mPhone.setText(preferencesUtils.getString("account", ""));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.btn_back_titlebarbase:
			finish();
			// Leaves this screen and opens the login screen in its place.
			launchActivity(LoginActivity.class);
			break;
		case  R.id.btn_securitycode_forgot1:
			if (!FormatCheckUtil.isPhoneNumber(mPhone.getText().toString().trim())) {
				showToast(getResources().getString(R.string.phone_match_tips));
			} else {
				
				getVerNum();
				
				showToast("已向"+mPhone.getText().toString().trim()+"发送验证码");
				
				
				// Disabled here and re-enabled only by the Handler at zero, so a second request
				// cannot start while a countdown is running.
				btn_securitycode.setEnabled(false);
				new Thread(new Runnable() {
					@Override
					public void run() {
						int time=60;
						while(time>=0 && !destroyed){
							Message msg=Message.obtain();
							// Sends the current value and then decrements, so the messages carry
							// 60, 59, …, 0, which is 61 messages about one second apart; the loop
							// ends after 0 or once destroyed is set.
							msg.arg1=time--;
							handler.sendMessage(msg);
							sleep(1000);
						}
					}
				}).start();
				
				
			}
			break;
		case R.id.next_button:
			if ("".equals(mNum.getText().toString())) {
				showToast("请输入验证码");
			} else {
				// If no code has come back from the server yet, the click does nothing, not even a
				// toast.
				if (num != null&&!"".equals(num)) {
					if (mNum.getText().toString().equals(num)) {
						Bundle bundle = new Bundle();
						bundle.putString("phone", mPhone.getText().toString().trim());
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
		params.add(new RequestParameter("phone", mPhone.getText().toString().trim()));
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
					// Only status 1 stores a code and -2 shows the not-registered message; any
					// other status is ignored silently, and a parse failure lands in the catch and
					// shows the retry toast.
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
			e.printStackTrace();
			showToast("获取验证码失败，请重试");
		}
	}
	
	@Override
	protected void onDestroy() {
		destroyed = true;
		// Drops any countdown messages still queued so none are delivered after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		unRegisterReceiver();
	}

	/**
	 * 休眠
	 * @param millis
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReciver, filter);
	}

	private void unRegisterReceiver() {
		unregisterReceiver(smsReciver);
	}
	
	/**
	 * 短信广播
	 *
	 */
	public class SmsReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Object[] pdus = (Object[]) bundle.get("pdus"); // pdus 其实就是短信
				String verificationCode = null;

				for (Object pdu : pdus) {
					byte[] pdu_byte = (byte[]) pdu;
					SmsMessage sms = SmsMessage.createFromPdu(pdu_byte); // 将接收到的信息转化为sms对象
					String content = sms.getDisplayMessageBody(); // 获取短信内容
					// 过短的短信不可能是验证码短信
					if (content == null || content.length() < 14) {
						continue;
					}
					verificationCode = content.substring(14, content.length());
					String substring = content.substring(13, content.length());
					// Matches only a message exactly 17 characters long whose characters from
					// index 13 onward equal the 4-character bracketed tag; characters 7 to 12, six
					// in all, are then copied into the code field.
					if ("[圈往]".equals(substring)) {
						String substring2 = content.substring(7, 13);
						mNum.setText(substring2);
					}
				}
			}
		}
	}

}
