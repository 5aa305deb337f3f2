/*
 * Collects a feedback message and a phone number, checks both locally, then posts them to the
 * server's feedback endpoint and reports the outcome. onClick runs the checks in order and calls
 * sendAvice only when all of them pass, and the reply arrives in onCallBackFromThread under
 * REQUEST_SENDADVICE_KEY.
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
import com.fenratro.quanwang.utils.FormatCheckUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class AdviceFeedbackActivity extends BaseActivity {
	/**
	 * Key passed with the feedback request and matched in onCallBackFromThread.
	 */
	private static final int REQUEST_SENDADVICE_KEY = 1;
	private TextView mLeft,mTitle;
	private TextView mSend;
	private EditText mAdviceEdt, mPhoneEt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView)findViewById(R.id.title_text);
		mTitle.setText(getResources().getString(R.string.advice_feedback));
	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mSend = (Button) findViewById(R.id.feedback_send);
		mAdviceEdt = (EditText) findViewById(R.id.advice_feedback_edit);
		mPhoneEt = (EditText) findViewById(R.id.phone_num_input_edit);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mSend.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.feedback_send:
			
			// Checks stop at the first failure, in this order: empty message, message over 200
			// characters, empty phone, phone rejected by FormatCheckUtil.isPhoneNumber. A
			// 200-character message passes, while one of 201 shows the length toast.
			if (TextUtils.isEmpty(mAdviceEdt.getText().toString())) {
				showToast(getResources().getString(R.string.advice_feedback_tips));
			} else if(mAdviceEdt.getText().toString().length() > 200){
				showToast("输入内容字数不能超过200");
			}else if (TextUtils.isEmpty(mPhoneEt.getText().toString())) {
				showToast(getResources().getString(R.string.phone_input_tips));
			} else if (!FormatCheckUtil.isPhoneNumber(mPhoneEt.getText()
					.toString())) {
				showToast(getResources().getString(R.string.phone_match_tips));
			} else
				sendAvice();
			break;

		default:
			break;
		}
	}

	private void sendAvice() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// Sends the text as typed, without trimming. The checks above have already limited its
		// length.
		parameters.add(new RequestParameter("feedbackRemarks", mAdviceEdt
				.getText().toString()));
		parameters.add(new RequestParameter("phone", mPhoneEt.getText()
				.toString()));
		startHttpRequst("POST", "http://203.0.113.1:8080/app/set.do?method=feedback", parameters,
				true, Constants.LOADING_MESSAGE, true, 10000, 10000,
				REQUEST_SENDADVICE_KEY);
	}

	@Override
	public void onCallBackFromThread(final String result, int key) {
		super.onCallBackFromThread(result, key);
		if (!TextUtils.isEmpty(result)) {
			switch (key) {
			case REQUEST_SENDADVICE_KEY:
				try {
					EmptyResponse response = new EmptyResponse();
					response.parse(result);
					// Status 1 shows the success toast and closes the screen, -999 shows the
					// server's own message, and -1 shows the generic failure text. Any other
					// status shows nothing.
					if (response.status == 1) {
						showToast(getResources().getString(R.string.submit_success_txt));
						finish();
					} else if (response.status == -999) {
						showToast(response.message);
					} else if (response.status == -1) {
						showToast(getResources().getString(R.string.submit_fail_txt));
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getResources().getString(R.string.submit_fail_txt));
				}
			default:
				break;
			}
		}
	}
}
