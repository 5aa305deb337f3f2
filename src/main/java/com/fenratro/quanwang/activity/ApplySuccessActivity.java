package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;

/**
 * 申请结果页
 * Without extras: the application is submitted and awaits audit. With success=false (login
 * status 5): the application was refused; "重新申请" reopens registration step 2 with the refused
 * info, whose password LoginActivity passes under the extra name "".
 */
public class ApplySuccessActivity extends BaseActivity {
	private TextView mTitle, mLeft;
	private Button mButton;
	private boolean success;
	private PersonalDetailInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		success = getIntent().getBooleanExtra("success", true);
		info = (PersonalDetailInfo) getIntent().getSerializableExtra("info");
		if (success) {
			setContentView(R.layout.activity_apply_success);
		} else {
			setContentView(R.layout.activity_apply_fail);
		}
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(success ? "申请已提交" : "申请未通过");
	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mButton = (Button) findViewById(R.id.btn_apply_result);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mButton.setOnClickListener(this);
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
		case R.id.btn_apply_result:
			if (!success) {
				info.setPwd(getIntent().getStringExtra(""));
				Intent intent = new Intent(context, UserRegisterActivity1.class);
				intent.putExtra("info", info);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
}
