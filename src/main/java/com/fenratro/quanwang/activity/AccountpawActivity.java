/*
 * Lets the user set a withdrawal password, confirmed by a verification code sent to the phone
 * passed in the intent. Tapping the code field starts a 60-second countdown thread and requests a
 * code, which is kept in verify on success. The thread posts messages 100 (seconds left) and 200
 * (finished) to handler, which locks, unlocks and relabels the field on the main thread. Tapping
 * submit runs nextStep, which validates the code and both password fields and stores the
 * password's MD5 in mParams. userRegister then posts mParams with request code 3, and a successful
 * response closes the screen.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.VerifyResponse;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 设置提现密码
 */
public class AccountpawActivity extends BaseActivity {
	private int Scrollpos;
	private static final long serialVersionUID = 1L;
	private TextView mBackBtn;
	private TextView title_text;
	private Button quxiang_upload;
	private int Id = 0;
	private EditText EditText_account_paw2, EditText_account_paw,
			EditText_houquyangzheng, EditText_yanzheng;
	private String EditTextaccount_paw2, EditTextaccount_paw,
			EditTextyanzheng, phone, Balance, verify;
	private TextView tv_money, bg_gon;
	/**
	 * One Runnable is reused for every countdown; each tap runs it on a new Thread, which reads
	 * startGetVerifySecond set by onClick.
	 */
	private GetVerifyTimer mTimerRunable = new GetVerifyTimer();
	/**
	 * Countdown start in whole seconds since the epoch; the timer derives its end time from it.
	 */
	private long startGetVerifySecond;
	private HashMap<String, String> mParams;
	/**
	 * Code-request tag; the password submission uses the literal 3 instead.
	 */
	private final int REQUEST_VERNUM_KEY = 1;
	private ScrollView ScrollView;
	/**
	 * Set only when a code request succeeds; nextStep refuses to go on until then.
	 */
	private boolean isGetVerifyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paw_account_layout);
		// preferencesUtils is inherited and is created here only if the base class has not already
		// done so.
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		// phone is sent with the code request; Balance is only held and later cleared.
		phone = getIntent().getStringExtra("phone");
		Balance = getIntent().getStringExtra("Balance");
		initProcedure();
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {
		mBackBtn = (TextView) findViewById(R.id.title_bar_back);
		title_text = (TextView) findViewById(R.id.title_text);
		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		EditText_account_paw2 = (EditText) findViewById(R.id.EditText_account_paw2);
		EditText_account_paw = (EditText) findViewById(R.id.EditText_account_paw);
		EditText_houquyangzheng = (EditText) findViewById(R.id.EditText_houquyangzheng);
		EditText_yanzheng = (EditText) findViewById(R.id.EditText_yanzheng);
		quxiang_upload = (Button) findViewById(R.id.quxiang_upload);
	}

	@Override
	public void initListener() {
		mBackBtn.setOnClickListener(this);
		title_text.setText("提现密码设置");
		EditText_houquyangzheng.setOnClickListener(this);
		quxiang_upload.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		ScrollView.smoothScrollTo(0, 0);
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		// Hides bg_gon while a finger is down or moving and shows it again on release; returning
		// false lets the ScrollView still scroll.
		ScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ScrollView滑动事件监听
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					bg_gon.setVisibility(View.INVISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bg_gon.setVisibility(View.VISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bg_gon.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.EditText_houquyangzheng:
			// The start time must be recorded before the thread starts, because run computes the
			// remaining seconds from it.
			startGetVerifySecond = System.currentTimeMillis() / 1000;
			// The countdown runs whatever the code request returns.
			new Thread(mTimerRunable).start();
			getVerNum();
			break;

		case R.id.quxiang_upload:
			// The password request is sent only after validation passes and mParams has been
			// filled.
			if (nextStep()) {
				userRegister();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Clearing mTimerRunable does not stop a running countdown; that thread exits through its own
	 * isFinishing check.
	 */
	protected void onDestroy1() {
		phone = null;
		tv_money = null;
		mTimerRunable = null;
		EditTextaccount_paw2 = null;
		EditTextyanzheng = null;
		EditTextaccount_paw = null;
		Balance = null;
		if (mParams != null) {
			mParams.clear();
			mParams = null;
		}
	}

	public boolean nextStep() {
		boolean result = false;
		// mParams is rebuilt on each attempt, so a failed attempt leaves no stale entry.
		mParams = new HashMap<String, String>();
		EditTextaccount_paw2 = EditText_account_paw2.getText().toString()
				.trim();
		EditTextaccount_paw = EditText_account_paw.getText().toString().trim();
		EditTextyanzheng = EditText_yanzheng.getText().toString().trim();
		// Checks run in a fixed order: code fetched, code entered, code matches, password,
		// confirmation, passwords equal. The first failure shows a toast and returns false.
		if (!isGetVerifyed) {
			showToast("请先获取验证码");
			return result;
		}
		if (TextUtils.isEmpty(EditTextyanzheng)) {
			showToast("请输入验证码");
			return result;
		} else if (!EditTextyanzheng.equals(verify.trim())) {
			showToast("请输入正确的验证码");
			return result;
		}
		if (TextUtils.isEmpty(EditTextaccount_paw)) {
			showToast("请输入提现密码");
			return result;
		} else if (TextUtils.isEmpty(EditTextaccount_paw2)) {
			showToast("请输入确认提现密码");
			return result;
		} else {
			if (!EditTextaccount_paw.equals(EditTextaccount_paw2)) {
				showToast("两次密码输入不一致！");
				return result;
			}
		}
		// Only the MD5 hash is sent, under "pwd", and it is the only entry in mParams.
		mParams.put("pwd",CommonUtil.md5(EditTextaccount_paw));
		result = true;
		return result;
	}

	private void getVerNum() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("phone", phone));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=getBackPwd", params, false,
				Constants.LOADING_TEXT, false, 10000,
				10000, REQUEST_VERNUM_KEY);
	}

	@Override
	public void onCallBackFromThread(String callBackString, int requestCode) {
		super.onCallBackFromThread(callBackString, requestCode);
		switch (requestCode) {
		case REQUEST_VERNUM_KEY:// 获取验证码
			try {
				VerifyResponse erResponse = new VerifyResponse();
				erResponse.parse(callBackString);
				// Status 1 marks success; the code is kept for nextStep to compare against.
				if (erResponse.status == 1) {
					isGetVerifyed = true;
					verify = erResponse.verInfo.getVerificationCode();
				} else {
					showToast("验证码获取失败");
				}
			} catch (Exception localException1) {
				// A parse failure shows the same message as a server refusal and leaves
				// isGetVerifyed unchanged.
				localException1.printStackTrace();
				showToast("验证码获取失败");
			}
			break;
		// Response to the password submission sent by userRegister.
		case 3:
			try {
				EmptyResponse eResponse = new EmptyResponse();
				eResponse.parse(callBackString);
				if (eResponse.status == 1) {
					showToast("提现密码设置成功！");
					finish();
				} else {
					showToast("提现密码设置失败!");
					return;
				}
			} catch (Exception localException1) {
				// Parse errors are only logged and the screen stays open.
				localException1.printStackTrace();
			}
			break;
		}
	}

	private void userRegister() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Each entry in mParams becomes one POST parameter.
		for (String key : mParams.keySet()) {
			params.add(new RequestParameter(key, mParams.get(key)));
		}
		startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=setpwd", params, true,
				Constants.LOADING_TEXT, true, 10000,
				10000, 3);
	}

	/*
	 * 验证码计时部分
	 */
	class GetVerifyTimer implements Runnable {

		@Override
		public void run() {
			// A tap at second 1000 gives an end of 1060 and a first count of 60. A message is sent
			// about once a second until the count reaches zero, then 200 follows.
			long endTime = startGetVerifySecond + 60;
			int count = (int) (endTime - System.currentTimeMillis() / 1000);
			while (count > 0) {
				// Returns without sending 200 once the activity is finishing, so no more view
				// updates are queued.
				if (context == null || context.isFinishing()) {
					return;
				}
				Message message = handler.obtainMessage();
				message.what = 100;
				message.arg1 = count;
				message.sendToTarget();

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// An interruption only cuts the wait short; the next count is still taken from
					// the clock.
					e.printStackTrace();
				}

				// The count is recomputed from the clock rather than decremented, so a late
				// wake-up skips numbers instead of drifting.
				count = (int) (endTime - System.currentTimeMillis() / 1000);
			}
			Message message = handler.obtainMessage();
			message.what = 200;
			message.sendToTarget();
		}
	}

	/**
	 * Created during activity construction on the main thread, so its messages are handled there
	 * and views can be touched safely.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finishing are ignored.
			if (context == null || context.isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 100:
				// While counting, the field cannot be tapped and shows the seconds left, for
				// example "59秒后重新获取".
				EditText_houquyangzheng.setClickable(false);
				EditText_houquyangzheng.setEnabled(false);
				EditText_houquyangzheng.setText(msg.arg1 + "秒后重新获取");
				break;
			case 200:
				// After the countdown the field is re-enabled with a retry label; control then
				// falls into default, which only breaks.
				EditText_houquyangzheng.setClickable(true);
				EditText_houquyangzheng.setEnabled(true);
				EditText_houquyangzheng.setText("重新获取验证码");
			default:
				break;
			}
		}
	};

}
