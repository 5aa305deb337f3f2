/*
 * Shows the order number and amount due and pays that order with one of three methods. onCreate
 * reads recordCode and totalAmt before initProcedure. initValue displays them. Each payment button
 * calls pay with a type code, which posts only the order code and type. On a status-1 reply,
 * onCallBackFromThread asks QuanwangApplication to close its registered screens and then finishes
 * this one.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenratro.quanwang.QuanwangApplication;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择支付方式
 * Pays the order recordCode (extras recordCode and totalAmt) with the chosen method: 1 支付宝,
 * 2 银联, 3 微信. After a payment the checkout screens that registered with
 * QuanwangApplication.addActivity (PaymentActivity, EditShoppingActivity) are closed as well.
 */
public class PaymentTypeActivity extends BaseActivity {
	/**
	 * Tag that pairs the payOrder POST with its branch in onCallBackFromThread.
	 */
	private static final int REQUEST_PAY_KEY = 1;
	private TextView mTitle, mLeft;
	private TextView tv_NUMBER, tv_totalAmt;
	private TextView zhifubao, yinlian, weixin_pay;
	/**
	 * Order code from the extras; it is the only order data pay sends.
	 */
	private String recordCode;
	/**
	 * Used only for display; the amount is never sent, so the server charges whatever it holds for
	 * recordCode.
	 */
	private String totalAmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_xiayibuzhifu_layout);
		// Both extras are read before initProcedure so that initValue and pay find them set; a
		// missing extra is null and appears as "null" in the labels.
		recordCode = getIntent().getStringExtra("recordCode");
		totalAmt = getIntent().getStringExtra("totalAmt");
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText("选择支付方式");
	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		tv_NUMBER = (TextView) findViewById(R.id.tv_NUMBER);
		tv_totalAmt = (TextView) findViewById(R.id.tv_totalAmt);
		zhifubao = (TextView) findViewById(R.id.zhifubao);
		yinlian = (TextView) findViewById(R.id.yinlian);
		weixin_pay = (TextView) findViewById(R.id.weixin_pay);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		zhifubao.setOnClickListener(this);
		yinlian.setOnClickListener(this);
		weixin_pay.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		tv_NUMBER.setText("订单号：" + recordCode);
		tv_totalAmt.setText("应付金额：￥" + totalAmt);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.zhifubao:
			// Type codes: "1" for 支付宝, "2" for 银联 and "3" for 微信, matching the three buttons.
			pay("1");
			break;
		case R.id.yinlian:
			pay("2");
			break;
		case R.id.weixin_pay:
			pay("3");
			break;
		default:
			break;
		}
	}

	/**
	 * Each tap sends a new request; nothing here blocks a second tap while one is pending.
	 */
	private void pay(String payType) {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("recordCode", recordCode));
		parameters.add(new RequestParameter("payType", payType));
		startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=payOrder", parameters,
				true, Constants.LOADING_TEXT, true, 10000, 10000, REQUEST_PAY_KEY);
	}

	@Override
	public void onCallBackFromThread(String result, int key) {
		super.onCallBackFromThread(result, key);
		// An empty reply is ignored and no message is shown.
		if (!TextUtils.isEmpty(result)) {
			switch (key) {
			case REQUEST_PAY_KEY:
				try {
					EmptyResponse response = new EmptyResponse();
					response.parse(result);
					// On status 1 the other checkout screens are closed first and then this one,
					// so the user lands below the whole checkout flow. Any other status shows a
					// generic failure without the server's message.
					if (response.status == 1) {
						showToast("支付成功！");
						((QuanwangApplication) getApplication()).finishActivities();
						finish();
					} else {
						showToast("支付失败！");
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}
}
