/*
 * Changes the signed-in user's password. onClick runs a fixed chain of local checks on the three
 * fields and stops at the first failure with a toast. Only when every check passes does it post
 * the change request tagged REQUEST_MODIFY_KEY. The reply comes back through onCallBackFromThread,
 * which on success sends the user to LoginActivity and closes this screen.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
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
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改密码页
 */
public class ModifyPwdActivity extends BaseActivity {
	private TextView mTitle, mLeft;
	private EditText mOldPwd, mNewPwd, mConPwd;
	private Button mSubmit;
	/**
	 * Request code passed to startHttpRequst and matched in onCallBackFromThread to route the
	 * reply.
	 */
	private final static int REQUEST_MODIFY_KEY = 0;

	/*
	 * Activity初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password_layout);
		initProcedure();
	}
	
	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(getResources().getString((R.string.password_modify)));
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		mOldPwd = (EditText) findViewById(R.id.original_password_edit);
		mNewPwd = (EditText) findViewById(R.id.new_password_edit);
		mConPwd = (EditText) findViewById(R.id.confirm_password_edit);
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mSubmit = (Button) findViewById(R.id.modify_submit_btn);
	}

	/**
	 * 初始化事件监听器
	 */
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
		case R.id.modify_submit_btn:
			// The checks run in this order and each break leaves the switch, so only the first
			// failing rule is reported. For example, with stored password abc123, old "abc123",
			// new "abc12" and confirm "abc12" pass the earlier checks and stop at the
			// six-character rule.
			if(TextUtils.isEmpty(mOldPwd.getText().toString())||TextUtils.isEmpty(mNewPwd.getText().toString())){
				showToast(getResources().getString((R.string.input_password_tips)));
				break;
			}
			// The old password is compared with the value kept under "password" in
			// preferencesUtils, so a wrong old password is rejected without any request.
			String pass=preferencesUtils.getString("password", "");
			if(!mOldPwd.getText().toString().equals(pass)){
				showToast("原密码填写错误");
				break;
			}
			if(mOldPwd.getText().toString().equals(mNewPwd.getText().toString())){
				showToast("新密码不能与原密码一致");
				break;
			}
			if(TextUtils.isEmpty(mConPwd.getText().toString())){
				showToast("请输入确认密码");
				break;
			}
			// Only UnsupportedEncodingException is caught here; it is printed and the chain goes
			// on to the length checks. A break inside this try still exits the switch.
			try {
				if(Utils.hasSpecialChars(mNewPwd.getText().toString())){
					showToast("密码不能包含特殊字符");
					break;
				}
				if(Utils.hasSpecialChars(mConPwd.getText().toString())){
					showToast("密码不能包含特殊字符");
					break;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Both the new and the confirm lengths are checked here; a mismatch between the two is
			// caught only afterwards by the equals test.
			if(mNewPwd.getText().toString().length()<6){
				showToast("密码最少位6位");
				break;
			}
			if(mConPwd.getText().toString().length()<6){
				showToast("密码最少位6位");
				break;
			}
			if (mNewPwd.getText().toString()
					.equals(mConPwd.getText().toString())) {
				List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
				// oldpwd is sent as CommonUtil.md5 of the typed text, while password and rePwd
				// carry the new text as typed.
				requestParameters.add(new RequestParameter("oldpwd", CommonUtil.md5(mOldPwd
						.getText().toString())));
				requestParameters.add(new RequestParameter("password", mNewPwd
						.getText().toString()));
				requestParameters.add(new RequestParameter("rePwd", mConPwd
						.getText().toString()));

				startHttpRequst("POST",
						"http://203.0.113.10:8080/app/set.do?method=resetPwd", requestParameters, true,
						Constants.LOADING_MESSAGE, true, 10000,
						10000, REQUEST_MODIFY_KEY);

			} else {
				showToast(getResources().getString(R.string.password_tips));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		// An empty or null result is ignored and no toast is shown.
		if (!TextUtils.isEmpty(result)) {
			switch (requestCode) {
			case REQUEST_MODIFY_KEY:
				try {
					EmptyResponse response = new EmptyResponse();
					response.parse(result);
					// Status 1 means success: the user is sent to LoginActivity with the boolean
					// extra "passworld" set, and this activity finishes. Status -1 reports a wrong
					// old password, and any other status shows nothing.
					if (response != null && response.status == 1) {
						showToast("修改密码成功，请重新登录！");
						Intent i=new Intent(context,LoginActivity.class);
						i.putExtra("passworld", true);
						context.startActivity(i);
						finish();
					}
					if(response != null && response.status == -1){
						showToast("原密码填写错误");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("修改密码失败，请稍后重试");
				}
				break;
			default:
				break;
			}
		}
	}
}
