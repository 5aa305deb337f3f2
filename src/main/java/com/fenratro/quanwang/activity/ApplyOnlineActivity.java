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

/**
 * 在线申请
 * Application form for the project in the extra "projectId" (from ProjectsDetailActivity).
 */
public class ApplyOnlineActivity extends BaseActivity {
	private static final int REQUEST_APPLY_KEY = 1;
	private TextView mTitle, mLeft;
	private EditText mName, mPhone, mCompany, mContent;
	private Button mSubmit;
	private String projectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_online_layout);
		projectId = getIntent().getStringExtra("projectId");
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText("在线申请");
	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mName = (EditText) findViewById(R.id.et_name_apply);
		mPhone = (EditText) findViewById(R.id.et_phone_apply);
		mCompany = (EditText) findViewById(R.id.et_company_apply);
		mContent = (EditText) findViewById(R.id.et_content_apply);
		mSubmit = (Button) findViewById(R.id.btn_submit_apply);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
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
		case R.id.btn_submit_apply:
			String name = mName.getText().toString().trim();
			String phone = mPhone.getText().toString().trim();
			String company = mCompany.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToast("请输入姓名");
				break;
			}
			if (TextUtils.isEmpty(phone)) {
				showToast(getResources().getString(R.string.phone_input_tips));
				break;
			}
			if (!FormatCheckUtil.isPhoneNumber(phone)) {
				showToast(getResources().getString(R.string.phone_match_tips));
				break;
			}
			if (TextUtils.isEmpty(company)) {
				showToast("请输入公司名称");
				break;
			}
			List<RequestParameter> parameters = new ArrayList<RequestParameter>();
			parameters.add(new RequestParameter("projectId", projectId));
			parameters.add(new RequestParameter("userName", name));
			parameters.add(new RequestParameter("phone", phone));
			parameters.add(new RequestParameter("companyName", company));
			parameters.add(new RequestParameter("content", mContent.getText().toString()));
			startHttpRequst("POST", "http://203.0.113.1:8080/app/project.do?method=projectApply",
					parameters, true, Constants.LOADING_TEXT, true, 10000, 10000, REQUEST_APPLY_KEY);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int key) {
		super.onCallBackFromThread(result, key);
		if (!TextUtils.isEmpty(result)) {
			switch (key) {
			case REQUEST_APPLY_KEY:
				try {
					EmptyResponse response = new EmptyResponse();
					response.parse(result);
					if (response.status == 1) {
						showToast(getResources().getString(R.string.submit_success_txt));
						finish();
					} else {
						showToast(getResources().getString(R.string.submit_fail_txt));
					}
				} catch (Exception e) {
					showToast(getResources().getString(R.string.submit_fail_txt));
				}
				break;
			default:
				break;
			}
		}
	}
}
