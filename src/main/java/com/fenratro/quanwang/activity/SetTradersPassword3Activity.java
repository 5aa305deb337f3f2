/*
 * Runs one screen of the trading-password flow: when it opens it asks the server for the user's
 * three security questions and shows them in et_q1 to et_q3, and on Next it posts those questions
 * with the three typed answers for checking. Both requests go through startHttpRequst, tagged with
 * request codes 1 and 2, and onCallBackFromThread splits the replies by that code. The flag read
 * from the launching intent sets the title and decides how SetTradersPassword4Activity is launched
 * after a successful check. Every request carries the user id stored under the "userid"
 * preference.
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
import com.fenratro.quanwang.utils.RequestParameter;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetTradersPassword3Activity extends BaseActivity {
	private Button btn_back, btn_next;
	private TextView tv_title;
	private EditText et_1, et_2, et_3, et_q1, et_q2, et_q3;
	/**
	 * Flags of the launching intent. A value of 1 marks the reset flow, which has three steps; any
	 * other value marks the setup flow, which has four.
	 */
	private int flag = 0;// 判断从哪里过来

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_traders_password3);
		// The flag is set before initProcedure, and both the title in init and the launch in
		// onCallBackFromThread read it.
		flag = getIntent().getFlags();
		initProcedure();
	}

	@Override
	public void init() {
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		tv_title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		// The reset flow counts three steps, so this screen is 2/3 there; the setup flow counts
		// four, so it is 3/4.
		if (flag == 1) {
			tv_title.setText("重置交易密码(2/3)");
		} else {
			tv_title.setText(getResources().getString(
					R.string.set_traders_password_text)
					+ "(3/4)");
		}
	}

	@Override
	public void initView() {
		btn_next = (Button) findViewById(R.id.btn_next_set);
		et_1 = (EditText) findViewById(R.id.et_1);
		et_2 = (EditText) findViewById(R.id.et_2);
		et_3 = (EditText) findViewById(R.id.et_3);
		et_q1 = (EditText) findViewById(R.id.et_q1);
		et_q2 = (EditText) findViewById(R.id.et_q2);
		et_q3 = (EditText) findViewById(R.id.et_q3);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);

	}

	@Override
	public void initValue() {
		// The questions are fetched as soon as the screen starts. sendCheckAnswer later sends the
		// question text from these fields, so if this request fails the questions go out empty.
		getCheckQuestion();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		case R.id.btn_next_set:
			sendCheckAnswer();
			break;
		default:
			break;
		}

	}

	/**
	 * 获取密保问题
	 */
	private void getCheckQuestion() {
		List<RequestParameter> listrp = new ArrayList<RequestParameter>();
		// If the preference is missing, an empty user id is used and still sent.
		listrp.add(new RequestParameter("userId", PreferenceUtils.getPrefString(this, "userid", "")));
		// Request code 1 sends the reply to the first case of onCallBackFromThread.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/balance.do?method=getQuestion",
				listrp, false, Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000,
				1);

	}

	/**
	 * 校验密保问题
	 */
	private void sendCheckAnswer() {
		List<RequestParameter> listrp = new ArrayList<RequestParameter>();
		listrp.add(new RequestParameter("userId", PreferenceUtils.getPrefString(this, "userid", "")));
		// The answers are checked in order, and only the first empty one shows the toast. Answers
		// are not trimmed, so an answer made only of spaces passes and is sent.
		if (et_1.getText().toString() == null || "".equals(et_1.getText().toString())) {
			showToast("请填写答案！");
		} else if (et_2.getText().toString() == null || "".equals(et_2.getText().toString())) {
			showToast("请填写答案！");
		} else if (et_3.getText().toString() == null || "".equals(et_3.getText().toString())) {
			showToast("请填写答案！");
		} else {
			// Each question is sent next to its answer, in the order one, two, three.
			listrp.add(new RequestParameter("questionOne", et_q1.getText()
					.toString()));
			listrp.add(new RequestParameter("answerOne", et_1.getText()
					.toString()));
			listrp.add(new RequestParameter("questionTwo", et_q2.getText()
					.toString()));
			listrp.add(new RequestParameter("answerTwo", et_2.getText()
					.toString()));
			listrp.add(new RequestParameter("questionThree", et_q3.getText()
					.toString()));
			listrp.add(new RequestParameter("answerThree", et_3.getText()
					.toString()));
			// Request code 2 sends the reply to the second case of onCallBackFromThread.
			startHttpRequst("POST", "http://203.0.113.10:8080/app/balance.do?method=checkQuestion",
					listrp, true, Constants.LOADING_MESSAGE, false, 10 * 1000, 10 * 1000,
					2);
		}

	}

	@Override
	public void onCallBackFromThread(String jsonData, int requestCode) {
		super.onCallBackFromThread(jsonData, requestCode);
		switch (requestCode) {
		// The reply is read as {status, info:[{questionOne, questionTwo, questionThree}]}. The
		// fields are filled only when status is "1" and info is non-empty, and only the first
		// element of info is used.
		case 1:
			JSONArray array;
			try {
				JSONObject json = new JSONObject(jsonData);
				if ("1".equals(json.optString("status"))) {
					array = json.optJSONArray("info");
					if (array != null && array.length() != 0) {
						JSONObject jsonObject = array.optJSONObject(0);
						et_q1.setText(jsonObject.optString("questionOne"));
						et_q2.setText(jsonObject.optString("questionTwo"));
						et_q3.setText(jsonObject.optString("questionThree"));

					} else {
						showToast("请求失败，请查看网络设置设置！");
					}
				} else {
					showToast("请求失败，请查看网络设置设置！");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				showToast("请求失败，请查看网络设置设置！");
			}
			break;
		case 2:
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
				// On success the reset flow (flag 1) uses the launchActivity overload that takes
				// 1, and the setup flow uses the plain launch.
				if ("1".equals(json.optString("status"))) {
					showToast("验证成功!");
					if (flag == 1) {
						launchActivity(SetTradersPassword4Activity.class, 1);
					} else {
						launchActivity(SetTradersPassword4Activity.class);
					}
				} else {
					showToast("验证失败!");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("验证失败!");
			}
			break;
		default:
			break;
		}
	}

}
