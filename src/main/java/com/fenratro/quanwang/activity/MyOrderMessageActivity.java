/*
 * Shows one order's details. Most fields (address, contact, total, status code, order id) arrive
 * as Intent extras in onCreate, and only the goods lines are fetched, with request id 1. The
 * ischeck extra chooses between two detail endpoints and two delete endpoints, and decides whether
 * an unpaid order offers a pay button. The status code sets the status label and which controls
 * show. A successful delete (request id 2) returns RESULT_FIRST_USER and closes the screen.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.dingdanxiangqinglistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.dingdanxiangqingInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.dingdanxiangqingInfoResponse;
import com.fenratro.quanwang.util.MyTasksActivityUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.fenratro.quanwang.widget.view.AdapteListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单详情
 * 
 */
public class MyOrderMessageActivity extends BaseActivity {
	private TextView Buttonback;// 返回按钮
	private TextView tittelView;// title
	private RelativeLayout rl_wuliu, rl_address;
	private AdapteListView ListView;// 列表
	// 数据适配器
	private dingdanxiangqinglistAdapter mAdapter;
	private TextView tprice, tnumber, tdate;// 价格、订单编号、创建时间
	private TextView ttype;// 是否支付的状态
	private String date, number, price, type, zipCode, address, phone, customerName, expressName, expressCode;
	private TextView tv_zipCode, tv_address, tv_phone, tv_name;
	private TextView kuaidi;// 物流
	private int page = 1;// 记录页数
	private int orderId;// 记录订单ID
	/**
	 * Read from the ischeck extra, and false when that extra is absent.
	 */
	private boolean ischeck;
	private Button btn_pay_or_rate, btn_delete;// 根据订单状态改变
	private String info;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		mAdapter = null;
		date = null;
		number = null;
		ListView = null;
		price = null;
		type = null;
		zipCode = null;
		address = null;
		phone = null;
		customerName = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_message_activity);
		zipCode = getIntent().getStringExtra("zipCode");
		address = getIntent().getStringExtra("address");
		phone = getIntent().getStringExtra("phone");
		customerName = getIntent().getStringExtra("customerName");

		date = getIntent().getStringExtra("date");
		number = getIntent().getStringExtra("number");
		price = getIntent().getStringExtra("price");
		type = getIntent().getStringExtra("type");
		expressName = getIntent().getStringExtra("expressName");
		expressCode = getIntent().getStringExtra("expressCode");
		// orderId is 0 when the extra is missing, and that 0 is then sent as the orderId
		// parameter.
		orderId = getIntent().getIntExtra("orderId", 0);
		ischeck = getIntent().getBooleanExtra("ischeck", false);
		// getsearchList needs only orderId and ischeck, so it must stay after the lines that read
		// them.
		getsearchList();
		initProcedure();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void init() {
		page = 1;
		Buttonback = (TextView) findViewById(R.id.title_bar_back);// 返回按钮
		tittelView = (TextView) findViewById(R.id.title_text);// title
		tv_address = (TextView) findViewById(R.id.tv_address_detail);
		tv_zipCode = (TextView) findViewById(R.id.tv_zipCode);
		tv_phone = (TextView) findViewById(R.id.tv_phone_detail);
		tv_name = (TextView) findViewById(R.id.tv_name_detail);
		ListView = (AdapteListView) findViewById(R.id.listview);
		tittelView.setText("我的订单详情");
		Buttonback.setOnClickListener(this);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(this);
		btn_pay_or_rate = (Button) findViewById(R.id.btn_pay_or_rate);
		rl_wuliu = (RelativeLayout) findViewById(R.id.rl_wuliu);
		rl_address = (RelativeLayout) findViewById(R.id.rl_address);
	}

	@Override
	public void initView() {
		tprice = (TextView) findViewById(R.id.tv_money_detail);
		tnumber = (TextView) findViewById(R.id.tv_no_detail);
		ttype = (TextView) findViewById(R.id.type);
		tdate = (TextView) findViewById(R.id.tv_date_detail);
		// These labels join fixed text with the extras, so a missing extra shows up as the text
		// null.
		tprice.setText("合计：￥" + price + "(含运费)");
		tnumber.setText("订单编号：" + number);
		tdate.setText("创建时间：" + date);
		tv_address.setText("收货地址：" + address);
		tv_phone.setText(phone);
		tv_name.setText("收货人：" + customerName);
		// type must hold a decimal integer, or parseInt throws. 1001 is the unpaid case, and 1002,
		// 1004 and 1005 only set the label. Any other code leaves the label as the layout has it
		// and every button visible.
		if (Integer.parseInt(type) == 1001) {
			ttype.setText("未支付");
			// With ischeck set, the unpaid order gets a pay button. It opens the payment screen
			// with the order number as recordCode, the price as totalAmt, and order set to true.
			if (ischeck) {
				rl_wuliu.setVisibility(View.GONE);
				btn_pay_or_rate.setText("支付");
				btn_pay_or_rate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent mIntent = new Intent(context, PaymentTypeActivity.class);
						mIntent.putExtra("recordCode", number);
						mIntent.putExtra("totalAmt", price);
						mIntent.putExtra("order", true);
						context.startActivity(mIntent);
					}

				});
			} else {
				// Without ischeck, the delete and pay buttons are hidden along with the logistics
				// row.
				rl_wuliu.setVisibility(View.GONE);
				btn_delete.setVisibility(View.GONE);
				btn_pay_or_rate.setVisibility(View.GONE);
				btn_pay_or_rate.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent mIntent = new Intent(context, PaymentTypeActivity.class);
						mIntent.putExtra("recordCode", number);
						mIntent.putExtra("totalAmt", price);
						mIntent.putExtra("order", true);
						context.startActivity(mIntent);
					}

				});
			}
		} else if (Integer.parseInt(type) == 1002) {
			ttype.setText("已支付");
		} else if (Integer.parseInt(type) == 1004) {
			ttype.setText("已发货");
		} else if (Integer.parseInt(type) == 1005) {
			ttype.setText("已收货");
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {
		// The adapter is attached before the goods reply arrives, and that reply later clears and
		// refills it.
		mAdapter = new dingdanxiangqinglistAdapter(context, ListView, "订单详情", imageTagFactory, imageManager);
		mAdapter.prependItemsAndFlag(null, false);
		ListView.setAdapter(mAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here, and super.onKeyDown is not called for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When hasOtherActivities returns true, a broadcast with the flag action is sent
			// before finishing. Otherwise WelcomeActivity is started first, so closing this screen
			// still leaves one open.
			if (MyTasksActivityUtil.hasOtherActivities(context)) {
				Intent mIntent1 = new Intent("com.fenratro.quanwang.flag");
				context.sendBroadcast(mIntent1);
				this.finish();
			} else {
				this.launchActivity(WelcomeActivity.class);
				this.finish();
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			// Uses the same exit path as the back key.
			if (MyTasksActivityUtil.hasOtherActivities(context)) {
				Intent mIntent1 = new Intent("com.fenratro.quanwang.flag");
				context.sendBroadcast(mIntent1);
				this.finish();
			} else {
				this.launchActivity(WelcomeActivity.class);
				this.finish();
			}
			break;
		case R.id.btn_delete:
			final MAlertDialog alertDialog = new MAlertDialog(this);
			alertDialog.setMessage("确定要删除吗？");
			// The delete request is sent only from the yes listener, which closes the dialog and
			// passes this order's id and status code.
			alertDialog.setYesListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					alertDialog.dialog.dismiss();
					delete(orderId, type);
				}
			});
			break;
		case R.id.qujiesuan:
			// Opens the same payment screen with the same extras as the pay button.
			Intent mIntent = new Intent(context, PaymentTypeActivity.class);
			mIntent.putExtra("recordCode", number);
			mIntent.putExtra("totalAmt", price);
			mIntent.putExtra("order", true);
			context.startActivity(mIntent);
			break;
		}

	}

	@Override
	public void onCallBackFromThread(String result, int id) {
		super.onCallBackFromThread(result, id);
		switch (id) {
		case 1:
			try {
				dingdanxiangqingInfoResponse mOrderIdResponse = new dingdanxiangqingInfoResponse();
				mOrderIdResponse.parse(result);
				if (mOrderIdResponse.status == 1) {
					List<dingdanxiangqingInfo> results = mOrderIdResponse.orderGoods;
					// A null goods list leaves the adapter unchanged, while a non-null one, even
					// an empty one, replaces all rows.
					if (results != null) {
						mAdapter.clearItems();
						mAdapter.prependItems(results);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				EmptyResponse mEmptyResponse = new EmptyResponse();
				mEmptyResponse.parse(result);
				if (mEmptyResponse.status == 1) {
					showToast("删除成功！");
					// The caller receives RESULT_FIRST_USER with no data. A failed delete only
					// shows a toast and keeps the screen open.
					setResult(RESULT_FIRST_USER);
					this.finish();
				} else {
					showToast("删除失败！");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/*
	 * 获取订单详情
	 */
	private void getsearchList() {
		List<RequestParameter> arrayList = new ArrayList<RequestParameter>();
		RequestParameter requestParameter = new RequestParameter("orderId", orderId + "");
		arrayList.add(requestParameter);
		// ischeck picks the endpoint. Both replies use id 1 and the same parser.
		if (ischeck) {
			startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=orderDetail", arrayList, false,
					Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
		} else {
			startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=sellOrderDetail", arrayList, false,
					Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
		}
	}

	/*
	 * 删除订单
	 */
	public void delete(int flowId, String flowStatus) {
		// Both branches send the same orderId and status pair and differ only in endpoint. Unlike
		// the list screen's delete, they pass true for both boolean arguments.
		if (ischeck) {
			List<RequestParameter> arrayList = new ArrayList<RequestParameter>();
			RequestParameter requestParameter = new RequestParameter("orderId", String.valueOf(flowId));
			arrayList.add(requestParameter);
			RequestParameter requestParameter1 = new RequestParameter("status", flowStatus);
			arrayList.add(requestParameter1);
			startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=delOrder", arrayList, true,
					Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
		} else {
			List<RequestParameter> arrayList = new ArrayList<RequestParameter>();
			RequestParameter requestParameter = new RequestParameter("orderId", String.valueOf(flowId));
			arrayList.add(requestParameter);
			RequestParameter requestParameter1 = new RequestParameter("status", flowStatus);
			arrayList.add(requestParameter1);
			startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=delSellOrder", arrayList, true,
					Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
		}

	}
}
