/*
 * This activity is the second registration step. It collects name, gender, company, position and
 * industry. A separate screen, reached by QR scan, invite-code entry or search, returns an invite
 * code through onActivityResult. On submit, the form is validated and RegisterThread creates or
 * logs into a chat account off the UI thread. That thread then signals registerHandler, whose
 * message 1 makes registerOwnServer post the full registration to the app server. Server replies
 * for the profession list and for registration both arrive in onCallBackFromThread, told apart by
 * request code.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.ProfessionalInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.ProfessionalResponse;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.zxing.CaptureActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户注册
 * 
 */

public class UserRegisterActivity1 extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private TextView mTitle;
	private Button mSubmit;
	private EditText mName;
	private Button mProfessional;
	/**
	 * Comma-joined profession names, rebuilt when the profession list arrives. It is split both to
	 * fill the dropdown and to map the chosen text back to an index in results, and it stays null
	 * until that first reply succeeds.
	 */
	private StringBuffer mProfessionName;
	private EditText mPosition;
	private EditText mCompanyName;

	/**
	 * mPhoneNum, mPwd and mResetPwd start from intent extras in init; initData overwrites them
	 * when an earlier application is passed in.
	 */
	private String mRealName;
	private String mPhoneNum;
	private String mPwd;
	private String mEmail;
	private String mResetPwd;

	private TextView tv_protocal;

	private CheckBox cb_sex;

	private CheckBox cb_allow;

	private Button btn_back;

	private ImageButton ib_ewm;

	private ImageButton ib_yqm;

	private ImageButton ib_search;

	private TextView tv_selected_circle;

	/**
	 * Profession list from the server; entry i lines up with the i-th name in mProfessionName.
	 */
	private List<ProfessionalInfo> results;

	/**
	 * Sent as the imageurl parameter by registerOwnServer.
	 */
	private String url;

	/**
	 * Shared by all three verification screens; their resultCode (1, 2 or 3) tells which one
	 * produced the invite code.
	 */
	public final int INVITE_REQUESTCODE = 111;

	private final int REQUEST_REGISTER_KEY = 1;

	private final int REQUEST_PROTOCAL = 3;

	private final int GET_PROFESSION_KEY = 2;

	/**
	 * 0 when the gender box is unchecked, 1 when checked; kept in step by onCheckedChanged and set
	 * from the stored sex string in initData.
	 */
	private int sexChoice = 0;

	SpinnerUnitil spinnerUnitil;
	/**
	 * Created in initValue on the main thread, so handleMessage may touch views even though
	 * RegisterThread sends to it from a background thread.
	 */
	private Handler registerHandler = null;
	private String inviteCode = null;
	private ImageView iv_circle;
	private AnimationDrawable drawable;
	/**
	 * Becomes true only once a verification screen returns data; userRegister refuses to proceed
	 * while it is false.
	 */
	private boolean isRegisterMetodSelected = false;
	private ColorStateList csWhite;
	private ColorStateList csBlack;
	private PersonalDetailInfo info;
	/**
	 * Index into results for the chosen industry; stays at 0 until the dropdown has been shown at
	 * least once.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_layout1);
		// Present when an earlier application is being redone; null for a fresh registration,
		// which changes how industry and id are sent.
		info = (PersonalDetailInfo) getIntent().getSerializableExtra("info");
		initProcedure();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the verification request code is handled, so the agreement screen's result is
		// ignored.
		switch (requestCode) {
		case INVITE_REQUESTCODE:
			// A null intent leaves both the selected-method flag and the invite code as they were.
			if (data != null) {
				isRegisterMetodSelected = true;
				// The returned code highlights the matching button: 1 marks the invite-code
				// button, 2 the QR button, 3 the search button; any other code still sets the flag
				// but leaves the icons unchanged.
				if (resultCode == 1) {
					ib_yqm.setImageResource(R.drawable.sign_in_rzsuc_ic);
					ib_ewm.setImageResource(R.drawable.sign_in_ewm);
					ib_search.setImageResource(R.drawable.sign_in_search);
				} else if (resultCode == 2) {
					ib_yqm.setImageResource(R.drawable.sign_in_yqm);
					ib_ewm.setImageResource(R.drawable.sign_in_rzsuc_ic);
					ib_search.setImageResource(R.drawable.sign_in_search);
				} else if (resultCode == 3) {
					ib_yqm.setImageResource(R.drawable.sign_in_yqm);
					ib_ewm.setImageResource(R.drawable.sign_in_ewm);

					ib_search.setImageResource(R.drawable.sign_in_rzsuc_ic);
				}

				// Without a circle name the raw invite code is shown instead; either way the code
				// is stored for registerOwnServer.
				if (TextUtils.isEmpty(data.getStringExtra("circle_name"))) {
					tv_selected_circle.setText("选择的邀请码是：" + data.getStringExtra("invite_code"));
					inviteCode = data.getStringExtra("invite_code");
				} else {
					tv_selected_circle.setText("已选择：" + data.getStringExtra("circle_name"));
					inviteCode = data.getStringExtra("invite_code");
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void init() {
		mPhoneNum = getIntent().getStringExtra("num");
		// A fixed text is always sent as the email parameter.
		mEmail = "测试邮箱";
		mPwd = getIntent().getStringExtra("password");
		mResetPwd = getIntent().getStringExtra("password1");

		mTitle = (TextView) this.findViewById(R.id.tv_title_titlebarbase);
		mTitle.setText("注册(2/2)");
		url = "texturl";
	}

	@Override
	public void initView() {
		mPosition = (EditText) this.findViewById(R.id.register_job_name_edit);
		mName = (EditText) this.findViewById(R.id.et_name_register2);
		mCompanyName = (EditText) this.findViewById(R.id.register_company_name_edit);
		mProfessional = (Button) this.findViewById(R.id.btn_profession_regester2);
		mSubmit = (Button) this.findViewById(R.id.btn_join_register2);
		cb_sex = (CheckBox) this.findViewById(R.id.cb_gender_register2);
		cb_allow = (CheckBox) this.findViewById(R.id.cb_allow_register2);
		btn_back = (Button) this.findViewById(R.id.btn_back_titlebarbase);
		ib_ewm = (ImageButton) this.findViewById(R.id.ib_ewm_register2);
		ib_yqm = (ImageButton) this.findViewById(R.id.ib_yqm_register2);
		ib_search = (ImageButton) this.findViewById(R.id.ib_search_register2);
		tv_protocal = (TextView) this.findViewById(R.id.tv_userp_register2);
		tv_selected_circle = (TextView) this.findViewById(R.id.tv_selected_circle);
		iv_circle = (ImageView) findViewById(R.id.iv_circle);
	}

	@Override
	public void initListener() {
		cb_sex.setOnCheckedChangeListener(this);
		btn_back.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mProfessional.setOnClickListener(this);
		ib_ewm.setOnClickListener(this);
		ib_yqm.setOnClickListener(this);
		ib_search.setOnClickListener(this);
		tv_protocal.setOnClickListener(this);
	}

	@Override
	public void initValue() {

		// The first profession fetch runs without a progress dialog; its reply is handled under
		// GET_PROFESSION_KEY.
		getProfessionalInfo(false);

		Resources resouce = context.getResources();
		csWhite = resouce.getColorStateList(R.color.white);
		csBlack = resouce.getColorStateList(R.color.black);
		registerHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 1 means the chat account is ready and the server registration can go ahead;
				// anything else undoes the loading state that userRegister set up.
				if (msg.what == 1) {
					// 环信账号可用,调用自己服务器的注册接口
					registerOwnServer();
				} else {
					showToast("注册失败情重新注册！");
					drawable.stop();
					iv_circle.setVisibility(View.INVISIBLE);
					mSubmit.setText("确定加入");
					mSubmit.setEnabled(true);
				}
			}
		};

		// Runs after the handler exists and after the views were found, since it writes straight
		// into the form fields.
		initData();
	}

	private void initData() {
		// 已有申请信息时回填表单
		if (info != null) {
			mName.setText(info.getUserName());
			if (info.getSex().endsWith("0")) {
				cb_sex.setChecked(false);
			} else {
				cb_sex.setChecked(true);
			}

			mPosition.setText(info.getPosition());
			mCompanyName.setText(info.getCompanyName());
			mProfessional.setText(info.getIndustryName());
			tv_selected_circle.setText("您申请的圈子是：" + info.getCampusName() + ",请重新认证");

			// Credentials from the earlier application replace those taken from the intent in
			// init.
			mRealName = info.getUserName();
			mPhoneNum = info.getPhone();
			mResetPwd = info.getPwd();
			mPwd = info.getPwd();
			sexChoice = Integer.parseInt(info.getSex());
		}

	}

	@Override
	public void onClick(View v) {
		InputMethodManager inputMethodManager;
		switch (v.getId()) {
		case R.id.btn_back_titlebarbase:
			finish();
			// Closes this step and opens the first registration step.
			launchActivity(UserRegisterActivity.class);
			break;
		case R.id.btn_profession_regester2:// 专业
			// If the list has not arrived yet, the fetch is retried with a progress dialog and the
			// user has to tap again once it loads.
			if (results == null || results.size() == 0) {
				showToast("正在加载数据");
				getProfessionalInfo(true);
			} else {
				inputMethodManager = (InputMethodManager) getSystemService(context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					// The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
					inputMethodManager.hideSoftInputFromWindow(mPosition.getWindowToken(), 2);
				}

				// Creating spinnerUnitil is also what lets JudgeUserInfo recompute position from
				// the button text later.
				spinnerUnitil = new SpinnerUnitil();
				spinnerUnitil.showDropDown(UserRegisterActivity1.this, mProfessional, mProfessionName.toString()
						.split(","));
			}
			break;
		case R.id.ib_ewm_register2:
			// JudgeUserInfo returns true on failure. Type 0 checks only the form fields, not the
			// verification method or the agreement.
			if (!JudgeUserInfo(0)) {
				// Posts the current form before the verification screen opens, using request code
				// 0, which onCallBackFromThread ignores.
				startRegisterMethodHttp();
				Intent captureIntent = new Intent(UserRegisterActivity1.this, CaptureActivity.class);
				startActivityForResult(captureIntent, INVITE_REQUESTCODE);
			}
			break;
		case R.id.ib_yqm_register2:
			if (!JudgeUserInfo(0)) {
				startRegisterMethodHttp();
				Intent inviteIntent = new Intent(UserRegisterActivity1.this, InviteActivity.class);
				startActivityForResult(inviteIntent, INVITE_REQUESTCODE);
			}
			break;
		case R.id.ib_search_register2:
			if (!JudgeUserInfo(0)) {
				startRegisterMethodHttp();
				Intent searchIntent = new Intent(UserRegisterActivity1.this, SearchVerifyActivity.class);
				startActivityForResult(searchIntent, INVITE_REQUESTCODE);
			}
			break;
		case R.id.tv_userp_register2:
			Intent protocalIntent = new Intent(UserRegisterActivity1.this, ProtocalActivity.class);
			startActivityForResult(protocalIntent, REQUEST_PROTOCAL);
			break;
		// Only this button starts the full registration chain.
		case R.id.btn_join_register2:// 加入圈子
			userRegister();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the industry field, which is filled in by JudgeUserInfo, so it must run after that
	 * check.
	 */
	private void startRegisterMethodHttp() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("userName", mName.getText().toString()));
		requestParameters.add(new RequestParameter("phone", mPhoneNum));
		requestParameters.add(new RequestParameter("password", mPwd));
		requestParameters.add(new RequestParameter("sex", String.valueOf(sexChoice)));
		requestParameters.add(new RequestParameter("position", mPosition.getText().toString()));
		requestParameters.add(new RequestParameter("companyName", mCompanyName.getText().toString()));
		requestParameters.add(new RequestParameter("industry", industry));

		startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=regeditinformation", requestParameters,
				true, Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000, 0);
	}

	/**
	 * 注册自己服务器入口
	 */
	private void registerOwnServer() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		// A null or empty url is sent as an empty imageurl.
		if (url != null && !"".equals(url)) {
			requestParameters.add(new RequestParameter("imageurl", url));
		} else {
			requestParameters.add(new RequestParameter("imageurl", ""));
		}

		// The name is read again from the field, because the user may have edited it since
		// validation.
		mRealName = mName.getText().toString().trim();
		if (TextUtils.isEmpty(mRealName)) {
			showToast("请输入您的姓名");
		} else {
			requestParameters.add(new RequestParameter("userName", mRealName));
			requestParameters.add(new RequestParameter("phone", mPhoneNum));
			requestParameters.add(new RequestParameter("email", mEmail));
			requestParameters.add(new RequestParameter("password", mPwd));
			requestParameters.add(new RequestParameter("rePwd", mResetPwd));
			requestParameters.add(new RequestParameter("sex", String.valueOf(sexChoice)));
			requestParameters.add(new RequestParameter("companyName", mCompanyName.getText().toString()));
			// A fresh registration sends the industry id at position and an empty id; a redone
			// application sends the stored industry and the application's own id.
			if (info == null) {
				if (results != null && results.size() != 0) {
					requestParameters.add(new RequestParameter("industry", results.get(position).getId()));
				}
				requestParameters.add(new RequestParameter("id", ""));
			} else {
				requestParameters.add(new RequestParameter("industry", info.getIndustry()));
				requestParameters.add(new RequestParameter("id", info.getId()));
			}
			requestParameters.add(new RequestParameter("position", mPosition.getText().toString()));
			// With no invite code the method returns with a toast and sends nothing.
			if (TextUtils.isEmpty(inviteCode)) {
				showToast("请选择任意一种认证方式");
				return;
			} else {
				requestParameters.add(new RequestParameter("inviteCode", inviteCode));
				// The reply comes back under REQUEST_REGISTER_KEY.
				startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=registeCampus", requestParameters,
						true, Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000, REQUEST_REGISTER_KEY);
			}
		}
	}

	/**
	 * Industry id chosen for verification, set in JudgeUserInfo and sent by
	 * startRegisterMethodHttp.
	 */
	private String industry;// 认证用专业标示

	private void userRegister() {
		// Type 1 adds the verification-method and agreement checks to the form checks.
		if (!JudgeUserInfo(1)) {
			// The phone number becomes the chat username and the real name becomes its nickname.
			RegisterThread thread = new RegisterThread(mPhoneNum, mRealName);
			thread.start();
			// The button is disabled and the loading animation started; registerHandler's failure
			// branch and the registration reply undo both.
			mSubmit.setEnabled(false);
			mSubmit.setText("请求中...");
			iv_circle.setVisibility(View.VISIBLE);
			iv_circle.setBackgroundResource(R.drawable.common_loading3);
			drawable = (AnimationDrawable) iv_circle.getBackground();
			drawable.start();
		}
	}

	/**
	 * Returns true when a check fails, after showing a toast for the first failing field. The
	 * order is name, company, position, industry, then the type-1 checks. For example, a filled
	 * name with an empty company shows the company toast and returns true without checking
	 * anything further.
	 */
	private boolean JudgeUserInfo(int judgeMethodType) {
		boolean isJudgeSuccess = false;
		mRealName = mName.getText().toString().trim();
		if (mRealName == null || mRealName.equals("")) {
			showToast("请输入姓名");
			isJudgeSuccess = true;
		} else {
			// For example, with names "A,B,C" and button text "B", position becomes 1.
			if (spinnerUnitil != null) {
				position = Arrays.asList(mProfessionName.toString().split(",")).indexOf(mProfessional.getText().toString());
			}
			if ("".equals(mCompanyName.getText().toString())) {
				showToast("请输入公司名称");
				isJudgeSuccess = true;
			} else {
				if (mPosition.getText() == null || mPosition.getText().toString().length() == 0) {
					showToast("请输入职业名称");
					isJudgeSuccess = true;
				} else {
					// Industry is assigned before the industry-label check below, so it is updated
					// even when that check then fails.
					if (info == null) {
						if (results != null && results.size() != 0) {
							industry = results.get(position).getId();
						}
					} else {
						industry = info.getIndustry();
					}

					// Button text equal to this label counts as no industry chosen.
					if (mProfessional.getText().toString().equals("所属行业")) {
						showToast("请选择行业");
						isJudgeSuccess = true;
					} else {
						if (judgeMethodType == 1) {
							if (isRegisterMetodSelected == false) {
								showToast("请选择任意一种认证方式");
								// Returns at once, so the agreement box is not checked in this
								// case.
								return true;
							}
							if (!cb_allow.isChecked()) {
								showToast("请同意圈往用户协议");
								isJudgeSuccess = true;
							}
						}
					}
				}
			}
		}
		return isJudgeSuccess;
	}

	/**
	 * Creates the chat account over HTTP. If that does not return 200, it logs into that account
	 * instead, and either way it reports the outcome to registerHandler.
	 */
	class RegisterThread extends Thread {

		private final String username;
		private final String nickname;

		public RegisterThread(String username, String nickname) {
			this.username = username;
			this.nickname = nickname;
		}

		@Override
		public void run() {

			super.run();
			// The JSON body is built by hand, with JSONObject.quote escaping each value. The
			// password is the username plus "pw", so username abc gets password abcpw, the same
			// pair later used for login.
			String data = "{\"username\":" + JSONObject.quote(username) + ",\"password\":"
					+ JSONObject.quote(username + "pw") + ",\"nickname\":" + JSONObject.quote(nickname) + "}";
			int resultCode = -1;
			HttpURLConnection con = null;
			try {
				URL url = new URL("https://a1.easemob.com/YOUR_ORG_NAME/YOUR_APP_NAME/users");
				con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("content-type", "application/json");
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setRequestMethod("POST");
				OutputStream out = con.getOutputStream();
				try {
					out.write(data.getBytes());
				} finally {
					out.close();
				}

				// Any exception above leaves resultCode at -1, which sends the flow to the login
				// branch.
				resultCode = con.getResponseCode();
				if (HttpURLConnection.HTTP_OK == resultCode) {
					StringBuffer sb = new StringBuffer();
					String readLine = new String();
					BufferedReader responseReader = new BufferedReader(new InputStreamReader(con.getInputStream(),
							"UTF-8"));
					try {
						while ((readLine = responseReader.readLine()) != null) {
							sb.append(readLine).append("\n");
						}
					} finally {
						responseReader.close();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}

			new StringBuilder().append(resultCode);
			// 200 means the account was created; any other result tries a login, on the assumption
			// that the account may already exist.
			if (resultCode == HttpURLConnection.HTTP_OK) {

				registerHandler.sendEmptyMessage(1);
			} else {

				EMClient.getInstance().login(username, username + "pw", new EMCallBack() {

					@Override
					public void onSuccess() {

						// Local groups and conversations are loaded on the UI thread, while the
						// success message goes straight to the handler.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// manually load all local groups and conversations
								EMClient.getInstance().groupManager().loadAllGroups();
								EMClient.getInstance().chatManager().loadAllConversations();
							}
						});
						registerHandler.sendEmptyMessage(1);
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(final int code, final String message) {
						// 203: 用户已存在
						if (code == 203) {
							registerHandler.sendEmptyMessage(1);
						} else {

							registerHandler.sendEmptyMessage(0);
						}
					}
				});
			}

		}
	}

	@Override
	public void onCallBackFromThread(String resultStr, int requestCode) {
		super.onCallBackFromThread(resultStr, requestCode);
		new StringBuilder().append(requestCode).append(resultStr);
		// An empty reply is dropped before any parsing.
		if (TextUtils.isEmpty(resultStr))
			return;
		switch (requestCode) {
		case REQUEST_REGISTER_KEY:
			try {
				EmptyResponse resoinse = new EmptyResponse();
				resoinse.parse(resultStr);
				// On status 1 the phone and password are saved as the login account, the stored
				// registration info and bitmap are cleared, and the success screen replaces this
				// one.
				if (resoinse.status == 1) {
					// 保存账号密码
					preferencesUtils.putString("account", mPhoneNum);
					preferencesUtils.putString("password", mPwd);
					preferencesUtils.putObject("regi_user_info", (Object) null);// 清除注册的用户信息
					PreferencesUtils preferences = preferencesUtils;
					new ByteArrayOutputStream();
					preferences.putString("bitmap", null);
					showToast(getResources().getString(R.string.register_success));
					Intent intent = new Intent(context, ApplySuccessActivity.class);
					context.startActivity(intent);
					finish();
				}
				// Statuses -1, -2 and -3 each show their own message; any other non-1 status shows
				// nothing.
				if (resoinse.status == -1) {
					showToast(resoinse.message);
				}

				if (resoinse.status == -2) {
					showToast(getResources().getString(R.string.register_phone_same));
				}
				if (resoinse.status == -3) {
					showToast(getResources().getString(R.string.register_email_same));
				}
				// Every non-1 status, and also the fixed timeout error body, re-enables the submit
				// button and stops the loading animation.
				if (resoinse.status != 1 || "{\"result\":{\"resultCode\":\"ERROR.HTTP.001\",\"message\":\"网络连接超时\"}}".equals(resultStr)) {
					mSubmit.setEnabled(true);
					drawable.stop();
					iv_circle.setVisibility(View.INVISIBLE);
					mSubmit.setText("确定加入");
				}
			} catch (Exception e) {
				// 解析失败时忽略
			}

			break;
		case GET_PROFESSION_KEY:
			try {
				ProfessionalResponse pr = new ProfessionalResponse();
				pr.parse(resultStr);
				if (pr.status == 1) {
					// The name list is rebuilt in the same order as results. A name containing a
					// comma would split into extra entries and shift later indices.
					results = new ArrayList<ProfessionalInfo>();
					results = pr.professionals;
					mProfessionName = new StringBuffer();
					for (int i = 0; i < results.size(); i++) {
						mProfessionName.append(results.get(i).getName());
						if (i != results.size() - 1) {
							mProfessionName.append(",");
						}
					}
				}
			} catch (Exception e) {
				// 解析失败时忽略
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取专业的全部信息
	 */
	private void getProfessionalInfo(boolean showProgress) {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		// Type "0" selects the common data set used here as the profession list. showProgress
		// controls both progress-related arguments, so the startup fetch is silent and the retry
		// from the industry button is not.
		requestParameters.add(new RequestParameter("type", "0"));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=getCommData", requestParameters,
				showProgress, Constants.LOADING_MESSAGE, showProgress, 10 * 1000, 10 * 1000, GET_PROFESSION_KEY);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked maps to 1 and unchecked to 0, matching how initData reads the stored sex string.
		if (isChecked) {
			sexChoice = 1;
		} else {
			sexChoice = 0;
		}
	}
}
