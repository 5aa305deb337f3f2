/*
 * Shows the user's name and account balance, plus entries for withdrawal, addresses, orders,
 * favorites, withdrawal records and withdrawal settings. onCreate loads the saved user info before
 * the views are set up, and onResume requests the balance each time, with task key 1. A status-1
 * reply stores the balance string, and the withdrawal entry checks that value and the user info
 * before opening. The orders screen is opened for a result, and that result can switch the parent
 * tab.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.AppInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.myBalanceResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class MyMeumActivity extends BaseActivity {
	TextView mVersionNum;
	TextView mLeftBtn, mTopTitle;
	private PersonalDetailInfo info;
	private RelativeLayout shengqitixian,dizhiguanli,wodedingdan,wodesoucan,tixianjilu,tixiansetting;
	private static final int REQUEST_NEW_VERSION_KEY=0;
	private AppInfo appInfo;
	private TextView money,name;
	/**
	 * Balance string from the last status-1 reply. It is null until then, which keeps the
	 * withdrawal entry showing the toast.
	 */
	private String Balance;
	private LinearLayout zhanghulist;
	
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		appInfo = null;
		info = null;
		Balance = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodetegong_layout);
		// Makes sure preferences exist before the user info is read, and reads it before
		// initProcedure because initView fills the name from it.
		if (preferencesUtils==null) {
			preferencesUtils = new PreferencesUtils(this, "config");
		}
		info = (PersonalDetailInfo) preferencesUtils.readObject("user_info");
		initProcedure();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Requests the balance on every resume so the shown amount follows withdrawals made on
		// other screens.
		getmybalance(null);
		
	}
	@Override
	public void init() {

		mTopTitle = (TextView) findViewById(R.id.title_text);
		mTopTitle.setText("我的圈内特供");
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
		name = (TextView) findViewById(R.id.name);
		money = (TextView) findViewById(R.id.money);
		zhanghulist = (LinearLayout) findViewById(R.id.zhanghulist);
	}

	@Override
	public void initView() {
        if(info !=null){
        	name.setText(info.getUserName());
        }
		shengqitixian = (RelativeLayout) findViewById(R.id.shengqitixian);
		dizhiguanli = (RelativeLayout) findViewById(R.id.dizhiguanli);
		wodedingdan = (RelativeLayout) findViewById(R.id.wodedingdan);
		wodesoucan = (RelativeLayout) findViewById(R.id.wodesoucan);
		tixianjilu = (RelativeLayout) findViewById(R.id.tixianjilu);
		tixiansetting = (RelativeLayout) findViewById(R.id.tixiansetting);
	}

	@Override
	public void initListener() {
		shengqitixian.setOnClickListener(this);
		zhanghulist.setOnClickListener(this);
		dizhiguanli.setOnClickListener(this);
		wodedingdan.setOnClickListener(this);
		wodesoucan.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		tixianjilu.setOnClickListener(this);
		tixiansetting.setOnClickListener(this);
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
		case R.id.shengqitixian:
			// Withdrawal opens only when the balance parses to more than zero and user info
			// exists. For example, "0.00" or a null Balance shows the insufficient-funds toast
			// instead.
			if(Balance!=null&&Balance.length()>0&&Double.parseDouble(Balance)>0&&info!=null){
				Intent intent = new Intent(MyMeumActivity.this, AccountActivity.class);
				intent.putExtra("Balance", Balance);
				intent.putExtra("phone", info.getLoginName());
				startActivity(intent);
			}
			else{
				showToast("您的账户存款不足，无法提取！");
			}
			break;
		case R.id.dizhiguanli:
			launchActivity(AddressManagementActivity.class);
			break;
		case R.id.wodedingdan:
			Intent intent2=new Intent(MyMeumActivity.this, newMyOrderActivity.class);
			// Request code 1 is the one onActivityResult checks for the order screen's reply.
			startActivityForResult(intent2, 1);
			break;
		case R.id.wodesoucan:
			launchActivity(MyCollectionActivity.class);
			break;
		case R.id.tixianjilu:
			launchActivity(AccountlistActivity.class);
			break;
		case R.id.tixiansetting:
			// Without saved user info there is no phone to pass, so the tap does nothing.
			if (info != null) {
				Intent intent4 = new Intent(MyMeumActivity.this, AccountpawActivity.class);
				intent4.putExtra("phone", info.getLoginName());
				startActivity(intent4);
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data!=null) {
			switch (requestCode) {
			case 1:
				// When the order screen returns flag=true, the parent tab host switches to item 1.
				// A null intent or any other request code changes nothing.
				boolean flag3=data.getBooleanExtra("flag", false);
				if (flag3) {
					((TabHostActivity)getParent()).setSelectItem(1);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onCallBackFromThread(String result, int task_key) {
		super.onCallBackFromThread(result, task_key);

		switch (task_key) {
			case 1:
				try {
					myBalanceResponse response=new myBalanceResponse();
					response.parse(result);
					// The balance and text update only on status 1 with a non-empty balance;
					// otherwise the previous value and text stay.
					if (response.status == 1&&response.balance.length()>0) {
						Balance=response.balance;
						money.setText("账户金额： "+Balance+" 元");
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
		}
	}
	
	
	
	//获取余额
		public void getmybalance(String Shop_car) {
			String url = "http://203.0.113.10:8080/app/user.do?method=myBalance";
			List<RequestParameter> alParams = new ArrayList<RequestParameter>();
			
			// Sends an empty parameter list; key 1 routes the reply to the balance branch above.
			startHttpRequst("POST", url, alParams, false, Constants.LOADING_MESSAGE, false, 10000, 10 * 1000, 1);
		}


}
