/*
 * Lets the user apply to join a group. The group name, founder name, image path and group id come
 * from intent extras, and the user types a request message. submit posts that message with the
 * group id. On the reply to request type 2, status 1 shows a waiting message and closes the
 * screen; any other status, or a parse error, shows a failure toast.
 */
package com.fenratro.quanwang.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.utils.Utils;
import com.fenratro.quanwang.widget.view.CircularImage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class JionActivity extends BaseActivity {
	private TextView mLeftBtn, mSubmitButton,quxioa_button;
	private EditText mContent;
	private String CreateUserName;
	private String Url;
	private String GroupName;
	private CircularImage category_image;
	private int groupId;
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		CreateUserName = null;
		Url = null;
		GroupName = null;
		category_image = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_jion);
		CreateUserName = getIntent().getStringExtra("CreateUserName");
		Url = getIntent().getStringExtra("Url");
		GroupName = getIntent().getStringExtra("GroupName");
		// A missing "groupId" extra falls back to 1.
		groupId = getIntent().getIntExtra("groupId", 1);
		initProcedure();
	}

	@Override
	public void init() {
		TextView mTopTitle =  ((TextView) findViewById(R.id.title_text));
		mTopTitle.setText("加入群");
		((TextView) findViewById(R.id.qunming_tv)).setText("您将申请加入群："+GroupName);
		((TextView) findViewById(R.id.chuangshiren_tv)).setText("创始人："+CreateUserName);
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
		category_image = (CircularImage) findViewById(R.id.category_image);
		// The Url extra is appended to a fixed base, so it is expected to be a path; a null extra
		// would append the text "null".
		loadImage(category_image, "http://cdn.example" + Url);
	}

	@Override
	public void initListener() {
		// Relies on initView having run, since mSubmitButton and quxioa_button are assigned only
		// there.
		mLeftBtn.setOnClickListener(this);
		mSubmitButton.setOnClickListener(this);
		quxioa_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.quxioa_button://取消
			finish();
			break;
		case R.id.submit_button://提交申请
			// The message must be non-empty and not only whitespace, so "   " is refused. Text
			// that Utils.containsSpecialChars flags is refused with a toast. If that check throws,
			// the exception is only printed and the request is still sent.
			if (!TextUtils.isEmpty(mContent.getText().toString())
					&& mContent.getText().toString().trim().length() != 0) {
				try{
					boolean bi =Utils.containsSpecialChars(mContent.getText().toString());
					if(bi==true){
						showToast("请求信息内容中不能含有特殊字符");
						break;
					}
				}catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}catch (Resources.NotFoundException e){
					e.printStackTrace();
				}

				getjoingroup();
			} else {
				showToast("请输入您的请求信息");
			}
			break;
		}
	}

	@Override
	public void initView() {
		mContent = (EditText) findViewById(R.id.release_help_content);
		mSubmitButton = (TextView) findViewById(R.id.submit_button);
		quxioa_button = (TextView) findViewById(R.id.quxioa_button);
	}

	@Override
	public void initValue() {

	}

	public void getjoingroup() {
		// The message is sent as typed, untrimmed; 2 is the request type matched in
		// onCallBackFromThread.
		final List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("groupId", groupId+""));
		params.add(new RequestParameter("authenticationInfo", mContent
				.getText().toString()));
		startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=joinGroup", params, false,
				Constants.LOADING_MESSAGE, false, 10000, 10000, 2);
	}
	@Override
	public void onCallBackFromThread(String requestRespones, int requestType) {
		super.onCallBackFromThread(requestRespones, requestType);
		if (!TextUtils.isEmpty(requestRespones)) {
			switch (requestType) {
			case 2:
				try {
					EmptyResponse response = new EmptyResponse();
					response.parse(requestRespones);
					if (response.status == 1) {
						showToast("提交成功，请等待群主确认！");
						finish();
					} else {
						showToast("提交失败！");
					}
				} catch (Exception e) {
					showToast("提交失败！");
				}
				break;
			default:
				break;
			}
		}

	}

}
