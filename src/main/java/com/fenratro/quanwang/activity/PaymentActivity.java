/*
 * Drives a checkout screen. The integer "Shopping" intent extra chooses where the goods come from:
 * a serialized list passed in the intent, or one of two static lists in Constants. The total price
 * is summed from these goods, and the shipping address is read from the "address_preference"
 * shared preferences, or fetched from the server when any field is empty. Submitting sends the
 * goods as comma-joined strings. onCallBackFromThread tells the two replies apart by request type:
 * 1 is the default address and 2 is the order. A successful order prunes the shared lists and
 * opens PaymentTypeActivity.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.QuanwangApplication;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.paymentAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.AddressInfo;
import com.fenratro.quanwang.bean.payInfo;
import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.AdrressResponse;
import com.fenratro.quanwang.procotol.paymentResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class PaymentActivity extends BaseActivity {
	private ListView ListView;
	private paymentAdapter mAdapter;
	public List<tegongxiangqingmessageList>goodslistthis;
	private TextView Buttonback;
	private TextView tittelView;
	private Button btn_sub_shopping;
	private TextView price_text;
	private RelativeLayout rl_address;//收货地址
	private TextView tv_name;//收货人
	private TextView tv_phone;//收货手机号
	private TextView tv_address;//收货地址
	private List<AddressInfo> results;
    /**
     * Purchase mode read from the intent, defaulting to 100 when absent. 6 means the intent list,
     * 1 means Constants.shoppingCartList, and any other value means Constants.goodssignlist. It is
     * checked again after a successful order to decide which shared list to prune.
     */
    private int Shopping;
    /**
     * Sum of count times unit price over the checkout goods, filled in initView and later sent to
     * the payment screen as totalAmt.
     */
    private double pricetal=0;
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Drops references and empties the address and payment lists so the finished activity holds no
	 * loaded data.
	 */
	protected void onDestroy1() {
		mAdapter = null;
		ListView = null;
		Result = null;
		if (null != results) {
			results.clear();
			results = null;
		}
		if (null != Results) {
			Results.clear();
			Results = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_qujieshuan_layout);
		((QuanwangApplication) this.getApplication()).addActivity(this);
		// An absent extra yields 100, which takes the final else branch in initView.
		Shopping=getIntent().getIntExtra("Shopping", 100);
		if (null == preferencesUtils) {
			preferencesUtils = new PreferencesUtils(context);
		}
		this.initProcedure();
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {
		//提交订单
		btn_sub_shopping = (Button) this.findViewById(R.id.btn_sub_shopping);
		btn_sub_shopping.setOnClickListener(this);
		//购买总计
		price_text= (TextView) this.findViewById(R.id.tv_heji_shopping_b);
		//收获地址
		rl_address=(RelativeLayout)this.findViewById(R.id.rl_address);
		//姓名
		tv_name=(TextView)this.findViewById(R.id.tv_name);
		//电话号码
		tv_phone=(TextView)this.findViewById(R.id.tv_phone);
		//详细地址
		tv_address=(TextView)this.findViewById(R.id.tv_address);
		
		Buttonback = (TextView) this.findViewById(R.id.title_bar_back);
		tittelView = (TextView) this.findViewById(R.id.title_text);
		tittelView.setText("结算");
		ListView = (ListView) this.findViewById(R.id.ListView);
		Buttonback.setOnClickListener(this);
		rl_address.setOnClickListener(this);
		// Modes 1 and the default point at static lists shared with other screens, so clearing
		// them after an order also affects those screens.
		if(Shopping==6){
			//单独购买
			goodslistthis=(List<tegongxiangqingmessageList>)getIntent().getSerializableExtra("shop");
		}else if(Shopping==1){
			//购物车购买
			goodslistthis=Constants.shoppingCartList;
		}else{
			//我的购物车结算
			goodslistthis=Constants.goodssignlist;
		}
		
		//计算总价
		for(tegongxiangqingmessageList good:goodslistthis){
			  // For example, a count of 2 at price "12.50" adds 25.0. Every price string must
			  // parse as a double, or Double.parseDouble throws NumberFormatException.
			  pricetal+=good.getEditcount()*Double.parseDouble(good.getPrice());
		}
		// Rounds the double total half-up to two places for display. For example, 25.0 becomes
		// "25.00", and 0.30000000000000004 becomes "0.30".
		price_text.setText("￥"+new BigDecimal(pricetal).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
		
	}


	@Override
	public void onResume() {

		// 更新视图
		mAdapter.setItems(goodslistthis);
		// The saved address is shown only when all three stored fields are non-empty. Otherwise
		// placeholders appear and a type 1 request fetches the default address. Because this runs
		// on every resume, values written to these preferences while another screen was open
		// appear on return.
		if(SharePreferencesUtil.getString(this, "address_preference", "address").length()>0&&SharePreferencesUtil.getString(this, "address_preference", "phone").length()>0&&SharePreferencesUtil.getString(this, "address_preference", "name").length()>0)
		{
			tv_name.setText(SharePreferencesUtil.getString(this, "address_preference", "name"));
			tv_phone.setText(SharePreferencesUtil.getString(this, "address_preference", "phone"));
			tv_address.setText(SharePreferencesUtil.getString(this, "address_preference", "address"));
		}else{
			tv_name.setText(" 无");
			tv_phone.setText("请先设置收货地址");
			tv_address.setText(" 无");
			getAddress();
		}		
		super.onResume();
	}

	@Override
	public void initValue() {
		mAdapter = new paymentAdapter(context, imageTagFactory, imageManager);
		mAdapter.items.clear();
		mAdapter.notifyDataSetChanged();
		mAdapter.setItems(goodslistthis);
		ListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:{
			finish();
			break;
		}
		case R.id.rl_address:{
			//收获地址
			Intent intent=new Intent(context, AddressManagementActivity.class);
			intent.putExtra("flag", true);
			context.startActivity(intent);
			break;
		}
		case R.id.btn_sub_shopping:{
		//提交购买
			if(SharePreferencesUtil.getString(this, "address_preference", "address").length()>0&&SharePreferencesUtil.getString(this, "address_preference", "phone").length()>0&&SharePreferencesUtil.getString(this, "address_preference", "name").length()>0){
				    SubmitData();
			}else{
				showToast("请设置收货地址！");
			}
			break;
		}
		}
	}

	@Override
	public void initListener() {

	}
    //获取默认收货地址
	public void  getAddress(){
		  List<RequestParameter> pinCodeParam = new ArrayList<RequestParameter>();
		 // Request type 1 routes the reply to the default-address branch of onCallBackFromThread.
		 startHttpRequst("POST","http://203.0.113.10:8080/app/address.do?method=getDefaultAddress", pinCodeParam, true,Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
	}
	private payInfo Result;
    private List<payInfo> Results;
	//提交购买信息
	public void SubmitData(){
		// With a null or empty goods list, no request is made and the click does nothing.
		if (null != goodslistthis&& goodslistthis.size() > 0) {
			List<RequestParameter> pinCodeParam = new ArrayList<RequestParameter>();
			StringBuffer goodids=new StringBuffer();
			StringBuffer goodCounts=new StringBuffer();
			StringBuffer totalAmt=new StringBuffer();
			// Each field ends with a trailing comma. For example, goods 5 and 9 with counts 2 and
			// 1 at prices "3.0" and "4.5" give goodIds "5,9,", goodCounts "2,1," and totalAmt
			// "6.0,4.5,".
			for(tegongxiangqingmessageList Bean : goodslistthis){
				goodids.append(Bean.getGoodId()+",");
				goodCounts.append(Bean.getEditcount()+",");
				totalAmt.append(Double.parseDouble(Bean.getPrice())*Bean.getEditcount()+",");
			}
			pinCodeParam.add(new RequestParameter("goodIds", goodids.toString()));
			pinCodeParam.add(new RequestParameter("goodCounts", goodCounts.toString()));
			pinCodeParam.add(new RequestParameter("totalAmt", totalAmt.toString()));
			// Request type 2 routes the reply to the order branch.
			startHttpRequst("POST","http://203.0.113.10:8080/app/order.do?method=saveOrder", pinCodeParam, false,Constants.LOADING_MESSAGE, false, 10000, 10000, 2);	
		}
	
	}

	@Override
	public void onCallBackFromThread(String result, int type) {
		super.onCallBackFromThread(result, type);
		// An empty reply is ignored for both request types.
		if (!TextUtils.isEmpty(result)) {
			switch (type) {
			case 2: {
				// 提交订单
				paymentResponse customeresponse = new paymentResponse();
				try {
					customeresponse.parse(result);
					int status = customeresponse.status;// 得到返回码
					// On status 1, the raw reply is parsed again as JSON to read recordCode, the
					// order number handed to the payment screen.
					if (status == 1) {
						// 表示成功
						JSONObject result2 = (JSONObject) new JSONParser()
								.parse(result);
						String recordCode=(String)result2.get("recordCode");
						result2.get("amt");
						// Mode 1 empties the whole cart. Other modes except 6 empty the selected
						// list and rebuild the cart from only its unchecked items, which removes
						// the purchased ones. Mode 6 leaves both shared lists unchanged.
						if(Shopping==1){
							Constants.shoppingCartList.clear();
						}else if(Shopping!=6){
							Constants.goodssignlist.clear();
							List<tegongxiangqingmessageList> Results=new ArrayList<tegongxiangqingmessageList>();	
							for(tegongxiangqingmessageList gg:Constants.shoppingCartList){
								if(!gg.getIsCheck()){
									Results.add(gg);
								}
							}
							 Constants.shoppingCartList.clear();
							//清空购物车里面已经买过的商品
							 Constants.shoppingCartList.addAll(Results);
						}
						showToast(getResources().getString(R.string.pay_fail_tips));
						Intent intent = new Intent(context, PaymentTypeActivity.class);
						intent.putExtra("recordCode", recordCode);
						// The amount passed on is the locally computed pricetal, not a value from
						// the reply.
						intent.putExtra("totalAmt", pricetal+"");
						context.startActivity(intent);
					}
					// 库存不够，返回库存
					else if (status == -2) {
						// Status -2 carries the item whose ordered quantity exceeds stock. Its
						// name and available count are shown so the user can go back and adjust.
						Result = customeresponse.payment;
						if (null != Result) {
							showToast("商品" + Result.getGoodName()
									+ "的订单数量超过了库存数"+ Result.getCount()+"个,请返回修改！", 1);
						}
					} else {
						showToast("后台创建订单失败！");
					}

				} catch (ParseException e) {
					// A reply that is not valid JSON is reported as a failed order, the same as
					// any other status.
					showToast("后台创建订单失败！");
				}
				break;
			}
			
			case 1: {
				// 获取默认收货地址
				AdrressResponse customeresponse = new AdrressResponse();
				try {
					// A parse failure is only logged, and status is still read from whatever the
					// response object holds.
					customeresponse.parse(result);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				int status = customeresponse.status;// 得到返回码
				if (status == 1) {
					// 表示成功
					results = customeresponse.defaultAddresses;
					// Only the first returned address is used. Saving it to preferences lets later
					// resumes and the submit check pass without another request.
					if (null != results&& results.size() > 0) {
						tv_name.setText(results.get(0).getUserName());
						tv_phone.setText(results.get(0).getPhone());
						tv_address.setText(results.get(0).getAddress());
						SharePreferencesUtil.putString(context, "address_preference", "name",results.get(0).getUserName());
						SharePreferencesUtil.putString(context, "address_preference", "phone",results.get(0).getPhone());
						SharePreferencesUtil.putString(context, "address_preference", "address",results.get(0).getAddress());
					}
				} 
				break;
			}
			
			}
		}
	}

}
