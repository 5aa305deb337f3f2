/*
 * Shows one order's details: the header fields arrive as intent extras and are shown directly,
 * while the order's goods are fetched once by order id and loaded into the list adapter. A pay
 * button, kept only for status 1001, opens the payment screen with the order number and price.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.dingdanxiangqinglistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.dingdanxiangqingInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.dingdanxiangqingInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class newMyOrderMessageActivity extends BaseActivity {
	//数据
	private dingdanxiangqinglistAdapter mAdapter;
	private ListView ListView;
	private TextView tittelView;
	private TextView tprice;
	private TextView tnumber;
	private TextView ttype;
	private TextView tdate;
	private TextView tqujiesuan;
	private String date;
	private String number;
	private String price;
	private String type;
	private int orderId;
	private int page = 1;
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}
	
	protected void onDestroy1() {
		mAdapter = null;
		ListView = null;
		date = null;
		number = null;
		price = null;
		type = null;
	}
	private TextView Buttonback;
	
	//  开始
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_newdingdanxiangqing_layout);
		date = getIntent().getStringExtra("date");
		number = getIntent().getStringExtra("number");
		price = getIntent().getStringExtra("price");
		type = getIntent().getStringExtra("type");
		// Falls back to 1 when the orderId extra is absent.
		orderId = getIntent().getIntExtra("orderId", 1);
		// The request goes out before initProcedure because it needs only orderId; its reply fills
		// the adapter that initValue creates.
		getsearchList();
		initProcedure();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	//初始化
	public void init() {
		page = 1;
		Buttonback = (TextView)findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		ListView = (ListView) findViewById(R.id.ListView);
		tittelView.setText("我的订单详情");
		
		Buttonback.setOnClickListener(this);
	}
	//查找控件
	public void initView() {
		tprice = (TextView) findViewById(R.id.price);
		tnumber = (TextView) findViewById(R.id.number);
		ttype = (TextView) findViewById(R.id.type);
		tdate = (TextView) findViewById(R.id.date);
		tqujiesuan = (TextView) findViewById(R.id.qujiesuan);
		
		tqujiesuan.setOnClickListener(this);
		
		tprice.setText(price+"元");
		tnumber.setText(number);
		tdate.setText(date);
		// Status 1001 keeps the pay button; any other code marks the order done and hides the
		// button with INVISIBLE, which keeps its space in the layout. type must hold a number
		// here.
		if(Integer.parseInt(type) == 1001){
			ttype.setText("未完成");
		}else{
			ttype.setText("已完成");
			tqujiesuan.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void initListener() {
		
	}

	@Override
	public void initValue() {
		mAdapter = new dingdanxiangqinglistAdapter(context,ListView,"订单详情",imageTagFactory,imageManager);
		// Starts the list empty, so it shows nothing until the detail reply arrives.
		mAdapter.prependItemsAndFlag(null, false);
		ListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qujiesuan://支付
			// The order number and price are passed on as the payment screen's recordCode and
			// totalAmt.
			Intent intent = new Intent(context,PaymentTypeActivity.class);
			intent.putExtra("recordCode", number);
			intent.putExtra("totalAmt", price);
			context.startActivity(intent);
			break;
		case R.id.title_bar_back://返回
			finish();
			break;
		}
	}
	
	
	@Override
	public void onCallBackFromThread(String result, int requestType) {
		super.onCallBackFromThread(result, requestType);
		switch (requestType) {
		case 1:
		try {
				dingdanxiangqingInfoResponse goodInfoResponse = new dingdanxiangqingInfoResponse();
				goodInfoResponse.parse(result);
				// On success the goods replace the list contents; a status other than 1 shows no
				// toast and leaves the list unchanged, while a parse error shows the failure
				// toast.
				if (goodInfoResponse.status == 1) {
					List<dingdanxiangqingInfo> orderGoods = goodInfoResponse.orderGoods;
					if(orderGoods != null){
							mAdapter.clearItems();
							mAdapter.prependItems(orderGoods);
					}
					showToast("获取成功！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("获取失败！");
			}
			break;	
		}
	}
	
	//获取订单详情
		private void getsearchList() {
			List<RequestParameter> bodyParames = new ArrayList<RequestParameter>();
			bodyParames.add(new RequestParameter("orderId", orderId + ""));
			// Sent with requestType 1, the only type onCallBackFromThread handles in this class.
			startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=orderDetail", bodyParames, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
		}
}
