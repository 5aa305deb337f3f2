/*
 * Shows an introduction text fetched from the server. onCreate runs initProcedure first, so
 * tv_intro is found before the request is sent. The reply under key 1 is parsed by
 * AboutEmbaResponse, and on status 1 the introduce text of the first embaList entry is shown. The
 * toolbar icon finishes the activity.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.AboutEmbaResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;

import org.json.simple.parser.ParseException;

public class FunctionIntroduceActivity extends BaseActivity {

	//ToolBar
	private ImageView ivToolBarIcon;
	private TextView tvToolBarTitle;
	private TextView tv_intro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.function_intro);
		initProcedure();
		// Sent after initProcedure, so the view the reply writes to is already assigned.
		getFunctionIntroduce();
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
		tv_intro = (TextView) findViewById(R.id.tv_intro);

		//设置ToolBar
		tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
		tvToolBarTitle.setText("功能介绍");
		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		//ToolBar图标点击事件
		ivToolBarIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FunctionIntroduceActivity.this.finish();
			}
		});
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initValue() {
	}

	/**
	 * 获取功能介绍
	 */
	private void getFunctionIntroduce() {
		// No parameters are sent; request key 1 matches case 1 in onCallBackFromThread, and both
		// timeouts are 10000 ms.
		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/set.do?method=about",
				new ArrayList<RequestParameter>(), true,
				Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000,1);
	}

	@Override
	public void onCallBackFromThread(String result, int requestKey) {
		super.onCallBackFromThread(result, requestKey);
		// An empty or null reply is ignored and nothing is shown.
		if (!TextUtils.isEmpty(result)) {
			switch (requestKey) {
				case 1:{
					AboutEmbaResponse messageData = new AboutEmbaResponse();
					try {
						messageData.parse(result);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (messageData.status == 1) {
						// Only the first list entry is used; appending "" converts the value to a
						// String for setText.
						tv_intro.setText(messageData.embaList.get(0).getIntroduce() + "");
					}
					break;
				}
				default:
					break;
			}
		}
	}
}
