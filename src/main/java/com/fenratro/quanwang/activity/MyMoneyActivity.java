/*
 * Shows the user's balance screen. Each time the screen comes to the foreground it sends two POST
 * requests through startHttpRequst. The first asks for the balance under request id 1. The second
 * asks whether the user has a trade password under request id 2. Both replies come back through
 * onCallBackFromThread, which tells them apart by that id. The balance reply rewrites the amount
 * text, while the password reply sets the static flag that the withdraw dialog's confirm button
 * later reads to pick between the set-password screen and the withdraw screen.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.myBalanceResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 我的余额
 * 
 */
public class MyMoneyActivity extends BaseActivity implements View.OnClickListener {
	private Button btn_withdraw_cash;
	private ImageView ivToolBarIcon, ivToolBarRight;
	private TextView tvToolBarTitle, tv_money;
	private PopupWindow popupWindow;
	private RelativeLayout rl_right_content;
	private CustomNoTitleDialog dialog;
	/**
	 * Set only by the reply to request id 2, and false until that reply arrives, so a confirm tap
	 * before then leads to the set-password screen. Being static, it is shared by every instance
	 * of this activity and keeps its value after one is destroyed.
	 */
	private static boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come first, because the findViewById lookups in initView only find
		// views once the layout is set.
		setContentView(R.layout.my_money_activity);
		initProcedure();
	}

	@Override
	public void init() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Both requests are sent again on every resume, so coming back from the withdraw or
		// password screens refreshes the amount and the flag.
		getmybalance();
		confirmTradePwd();
	}

	/**
	 * 判断此用户有无交易密码
	 */
	private void confirmTradePwd() {
		List<RequestParameter> requstList = new ArrayList<RequestParameter>();
		// The user id is read from shared preferences under the key userid, and is an empty string
		// when none is stored.
		RequestParameter parameter = new RequestParameter("userId", PreferenceUtils.getPrefString(context, "userid", ""));
		requstList.add(parameter);
		// The last argument, 2, is the id that onCallBackFromThread switches on to route this
		// reply.
		startHttpRequst("POST", "http://203.0.113.1:8080/app/balance.do?method=queryPwdIfExist", requstList, false,
				Constants.LOADING_MESSAGE, false, 10000, 10000, 2);
	}

	@Override
	public void initView() {
		rl_right_content = (RelativeLayout) findViewById(R.id.rl_right_content);
		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		ivToolBarIcon.setOnClickListener(this);
		ivToolBarRight = (ImageView) findViewById(R.id.ivToolBarRight);
		ivToolBarRight.setOnClickListener(this);
		ivToolBarRight.setImageResource(R.drawable.jl_rdian);
		tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
		tvToolBarTitle.setText("我的余额");
		btn_withdraw_cash = (Button) findViewById(R.id.btn_withdraw_cash);
		btn_withdraw_cash.setOnClickListener(this);
		tv_money = (TextView) findViewById(R.id.tv_money);
		// Placeholder amount that stays shown if the balance reply fails, has a status other than
		// 1, or carries an empty balance.
		tv_money.setText("￥ 0.0 元");
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivToolBarIcon:
			this.finish();
			break;
		case R.id.ivToolBarRight:
			showPopupWindow(rl_right_content);
			break;
		case R.id.btn_withdraw_cash:
			// A new dialog is built on each tap and replaces the field, and its confirm listener
			// is attached right after show().
			dialog = new CustomNoTitleDialog(context, getResources().getString(R.string.withdraw_cash_notice),
					getResources().getString(R.string.button_confirm), getResources().getString(R.string.button_cancel));
			dialog.show();
			dialog.confirmListener = (new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A false flag (no trade password, or no reply yet) leads to setting a
					// password first, and a true flag leads to the withdraw screen. In both cases
					// the dialog is closed after the next screen is started.
					if (!MyMoneyActivity.flag) {
						Intent intent = new Intent(MyMoneyActivity.this, SetTradersPasswordActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(MyMoneyActivity.this, WithdrawCashActivity.class);
						startActivity(intent);
					}
					dialog.dismiss();
				}
			});

			break;
		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int id) {
		super.onCallBackFromThread(result, id);

		switch (id) {
		case 2:
			try {
				EmptyResponse emptyResponse = new EmptyResponse();
				emptyResponse.parse(result);
				// Any status other than 1, for example 0, is read as having no password. A parse
				// failure leaves the flag as it was.
				if (emptyResponse.status != 1) {
					MyMoneyActivity.flag = false;
				} else {
					MyMoneyActivity.flag = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				myBalanceResponse mBalanceResponse = new myBalanceResponse();
				mBalanceResponse.parse(result);
				// Only status 1 with a non-empty balance changes the text. For example, a balance
				// of "12.50" is shown between the currency sign and the unit.
				if (mBalanceResponse.status == 1) {
					if (mBalanceResponse.balance.length() > 0) {
						String text = mBalanceResponse.balance;
						tv_money.setText("￥ " + text + " 元");
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/*
	 * 获取余额
	 */
	public void getmybalance() {
		List<RequestParameter> requstList = new ArrayList<RequestParameter>();
		// Sends an empty parameter list, and the reply is routed with id 1.
		startHttpRequst("POST", "http://203.0.113.1:8080/app/user.do?method=myBalance", requstList, false, Constants.LOADING_MESSAGE,
				false, 10000, 10000, 1);
	}

	/**
	 * 右上角弹出框
	 */
	private void showPopupWindow(View parent) {
		// The popup and its three item listeners are built on the first tap only and reused
		// afterwards.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(MyMoneyActivity.this);
			View view = layoutInflater.inflate(R.layout.pop_my_money, null);
			// 银行卡
			TextView tvCardOfBank = (TextView) view.findViewById(R.id.tvCardOfBank);
			// 交易密码
			TextView tv_trade_code = (TextView) view.findViewById(R.id.tv_trade_code);
			// 零钱明细
			TextView tv_money_detail = (TextView) view.findViewById(R.id.tv_money_detail);
			tvCardOfBank.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到银行卡列表
					MyMoneyActivity.this.launchActivity(BankCardListActivity.class);
					popupWindow.dismiss();
				}
			});
			tv_trade_code.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MyMoneyActivity.this.launchActivity(TradePasswordActivity.class);
					popupWindow.dismiss();
				}
			});
			tv_money_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MyMoneyActivity.this.launchActivity(AccountlistActivity.class);
					popupWindow.dismiss();
				}
			});
			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// 主要解决点击popupWindow外部取消选项
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchors the popup below the right-hand toolbar area passed in as parent.
		popupWindow.showAsDropDown(parent);

	}
}
