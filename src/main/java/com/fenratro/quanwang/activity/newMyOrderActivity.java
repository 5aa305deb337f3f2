/*
 * Shows a paged, pull-to-refresh list of orders in two modes: the user's own orders (ischeck true)
 * and the orders the user sold. Each mode can be filtered by one of five status choices, and the
 * public methods post delete, express-entry and confirm-receipt requests. Every change of tab,
 * status radio button, dropdown choice or pull gesture sets page and status and then calls
 * getorderList, which posts the list request as requestType 1. All replies come back through
 * onCallBackFromThread keyed by request types 1 to 4, and types 2 to 4 reload page 1 on success.
 * Tapping a row opens the detail screen for a result, and a result code of 1 reloads the list.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.wodeorderlistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.orderInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.OrderInfoResponse;
import com.fenratro.quanwang.util.SpinnerUnitil1;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own listener for row taps, status radio buttons and both pull directions; the tab,
 * status and page state live in fields that getorderList reads at request time.
 */
public class newMyOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	
	//listView数据
	private ListView mfriendList;
	/**
	 * Holds the raw order list from the last successful list reply, before the 1003 filter; the
	 * adapter receives a filtered copy, not this list.
	 */
	private ArrayList<orderInfo> results;
	//加载数据适配器
	private wodeorderlistAdapter mAapter;
	//下拉刷新
	private PullToRefreshListView mPullToRefreshView;
	//标记是否是我的订单（false 为我卖出的订单）
	private boolean ischeck = true;
	//标题
	private TextView mTopTitle;
	private TextView mMyInvitation;
	private TextView mInviteMe;
	private TextView mLeftBtn;
	private TextView fengexian;
	
	private SpinnerUnitil1 spinnerUnitil;
	private RadioGroup mRadioGroup;
	/**
	 * Index into places and placesid, 0 to 4; the two arrays are parallel, so index 2 pairs the
	 * label 已支付 with the id 1002.
	 */
	private int status = 0;
	String[] places = {"全部","未支付","已支付","已发货","已收货"};
	String[] placesid = {"","1001","1002","1004","1005"};
	private String sstatus;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}
	
	/**
	 * Drops references to the views, the adapter and the popup helper and empties results;
	 * onOrderListFailed null-checks the refresh view because it may run after this.
	 */
	protected void onDestroy1() {
		mfriendList = null;
		mAapter = null;
		mPullToRefreshView = null;
		spinnerUnitil = null;
		if(results != null){
			results.clear();
			results = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_layout1);
		initProcedure();
		// Runs after initProcedure because checkMyorder touches the tab views and radio group
		// found in init and initView; it selects the my-orders tab and loads page 1.
		checkMyorder();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		new StringBuilder().append(requestCode);
		new StringBuilder().append(resultCode);
		// Only result code 1 from the detail screen, which onItemClick starts with request code 0,
		// reloads from page 1; any other result leaves the list as it is.
		switch (resultCode) {
		case 1:
			page = 1;
			getorderList();
			break;

		default:
			break;
		}
	}
	
	
	
	//初始化
		@Override
		public void init() {
			mTopTitle = (TextView) findViewById(R.id.title_text);
			fengexian = (TextView) findViewById(R.id.fengexian);
			mTopTitle.setText("我的订单");
			mLeftBtn = (TextView)findViewById(R.id.title_bar_back);
			
			hongdian_me_rl = (RelativeLayout)findViewById(R.id.hongdian_me_rl);
			mPullToRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_view); 
			mfriendList = mPullToRefreshView.getRefreshableView(); 
			mAapter = new wodeorderlistAdapter(context, mfriendList, "我的订单",imageTagFactory, imageManager);
			mPullToRefreshView.setAdapter(mAapter);
			// Mode BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
			// page, through the OnRefreshListener2 callbacks.
			mPullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);   
			spinnerUnitil = new SpinnerUnitil1();
		}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.my_invitation_txt:
			checkMyorder();
			break;
		case R.id.invitation_me_txt:
			checkmySellList();
			break;
		// Builds a fresh ListView and PopupWindow on every tap and stores them in the
		// SpinnerUnitil1 fields; the helper is also the item click listener, so its
		// selectedPosition holds the chosen index.
		case R.id.fengexian:
			// 弹出订单状态下拉选择框
			int maxLength = 0;
			for (String place : places) {
				if (place.length() > maxLength) {
					maxLength = place.length();
				}
			}
			spinnerUnitil.context = this;
			spinnerUnitil.anchorView = fengexian;
			spinnerUnitil.listView = new ListView(this);
			spinnerUnitil.listView.setBackgroundResource(R.drawable.xialamenu);
			spinnerUnitil.listView.setDivider(new ColorDrawable(getResources().getColor(R.color.diver_line)));
			spinnerUnitil.listView.setDividerHeight(0);
			spinnerUnitil.listView.setCacheColorHint(0);
			spinnerUnitil.listView.setVerticalScrollBarEnabled(false);
			spinnerUnitil.listView.setOnItemClickListener(spinnerUnitil);
			spinnerUnitil.items = Arrays.asList(places);
			spinnerUnitil.inflater = LayoutInflater.from(this);
			spinnerUnitil.adapter = spinnerUnitil.new NumberAdapter();
			spinnerUnitil.listView.setAdapter(spinnerUnitil.adapter);
			// The popup is 80 by 150 dp, converted to pixels for this screen's density.
			spinnerUnitil.popupWindow = new PopupWindow(spinnerUnitil.listView, DensityUtil.dip2px(this, 80.0F),
					DensityUtil.dip2px(this, 150.0F));
			spinnerUnitil.popupWindow.setOutsideTouchable(true);
			// A background drawable together with outside-touchable lets a touch outside the popup
			// dismiss it.
			spinnerUnitil.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			spinnerUnitil.popupWindow.setFocusable(true);
			spinnerUnitil.popupWindow.showAsDropDown(fengexian, 0, 0);
			// Any dismissal, with or without a pick, copies selectedPosition into status and
			// reloads page 1, so that index must stay within the five entries of places.
			spinnerUnitil.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					status = spinnerUnitil.selectedPosition;
					page = 1;
					getorderList();
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		mMyInvitation = (TextView) findViewById(R.id.my_invitation_txt);
		mInviteMe = (TextView) findViewById(R.id.invitation_me_txt);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_1_in);
	}

	
	
	@Override
	public void initListener() {
		mPullToRefreshView.setOnRefreshListener(this); 
		mPullToRefreshView.setOnItemClickListener(this);
		mMyInvitation.setOnClickListener(this);
		mInviteMe.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		fengexian.setOnClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void initValue() {
		
	}
	
	//tab设置
	private RelativeLayout hongdian_me_rl;
	/**
	 * Switches to the my-orders tab: sets ischeck true, resets to page 1 and status index 0, and
	 * requests the list. The later mRadioGroup.check returns the buttons to the first status; if
	 * that changes the checked button, onCheckedChanged runs and requests page 1 again.
	 */
	private void checkMyorder() {
		mMyInvitation.setBackgroundResource(R.drawable.bg_txt_checked);
		mMyInvitation.setTextColor(getResources().getColor(R.color.register_titletext_color));
		hongdian_me_rl.setBackgroundResource(R.color.white);
		mInviteMe.setTextColor(getResources().getColor(R.color.main_l_text));
		ischeck = true;
		page = 1;
		status = 0;
		getorderList();
		mRadioGroup.check(R.id.rb_1_in);
	}
	/**
	 * Mirror of checkMyorder for the sold-orders tab, with ischeck false so that requests go to
	 * the mySellList and delSellOrder endpoints.
	 */
	private void checkmySellList() {
		hongdian_me_rl.setBackgroundResource(R.drawable.bg_txt_checked);
		mInviteMe.setTextColor(getResources().getColor(R.color.register_titletext_color));
		mMyInvitation.setBackgroundResource(R.color.white);
		mMyInvitation.setTextColor(getResources().getColor(R.color.main_l_text));
		ischeck = false;
		page = 1;
		status = 0;
		getorderList();
		mRadioGroup.check(R.id.rb_1_in);
	}
	
	//获取订单列表
	private int page = 1;
	/**
	 * Builds the status and page body from the current fields, picks the endpoint from ischeck and
	 * posts with requestType 1. Example: dropdown index 3 on page 2 in my-orders mode sends status
	 * 1004 and page 2 to orderList.
	 */
	private void getorderList() {
		sstatus = placesid[status];
		if(ischeck){
			List<RequestParameter> bodyParames = new ArrayList<RequestParameter>();
			bodyParames.add(new RequestParameter("status",sstatus));
			bodyParames.add(new RequestParameter("page",page +""));
			startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=orderList", bodyParames, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
		}else{
			List<RequestParameter> bodyParames = new ArrayList<RequestParameter>();
			bodyParames.add(new RequestParameter("status",sstatus));
			bodyParames.add(new RequestParameter("page",page +""));
			startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=mySellList", bodyParames, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
		}
	}
	
	

	
	
	//删除订单接口
		public void delete(int orderId,String type) {
			// The endpoint follows the current tab, and type is sent as the status field; the
			// reply comes back as requestType 2.
			if(ischeck){
				List<RequestParameter> bodyParames = new ArrayList<RequestParameter>();
				bodyParames.add(new RequestParameter("orderId",String.valueOf(orderId)));
				bodyParames.add(new RequestParameter("status",type));
				startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=delOrder", bodyParames, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
			}else{
				List<RequestParameter> bodyParames = new ArrayList<RequestParameter>();
				bodyParames.add(new RequestParameter("orderId",String.valueOf(orderId)));
				bodyParames.add(new RequestParameter("status",type));
				startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=delSellOrder", bodyParames, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
			}
		}
		//输入快递单编号
		public void editrequest(int id,String expressName,String expressCode) {
			// Sends the id with the express company name and code; the reply comes back as
			// requestType 3.
			List<RequestParameter> bodyParames = new ArrayList<RequestParameter>();
			bodyParames.add(new RequestParameter("id",String.valueOf(id)));
			bodyParames.add(new RequestParameter("expressName",expressName));
			bodyParames.add(new RequestParameter("expressCode",expressCode));
			startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=inputExpress", bodyParames, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 3);
		}
		//确认收货接口
		public void confirmReceipt(int  id) {
			// Posts only the order id; the reply comes back as requestType 4.
			List<RequestParameter> bodyParames = new ArrayList<RequestParameter>();
			bodyParames.add(new RequestParameter("orderId",String.valueOf(id)));
			startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=confirmReceipt", bodyParames, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 4);
		}
	
	@Override
	public void onCallBackFromThread(String result, int requestType) {
		super.onCallBackFromThread(result, requestType);
		try {
			// An empty reply to a list request goes to onOrderListFailed, which undoes the page
			// step and stops the refresh animation; empty replies to types 2 to 4 return without a
			// message.
			if(TextUtils.isEmpty(result)) {
				if(requestType == 1)
					onOrderListFailed();
				return;
			}
			
			switch (requestType) {
			case 1:
				//请求信息
				OrderInfoResponse orderInfo = new OrderInfoResponse();
				orderInfo.parse(result);
				if(orderInfo.status == 1){
					results = (ArrayList<orderInfo>) orderInfo.orders;
					// Records which mode produced these rows; onItemClick reads sellerMode to
					// choose which code and amount fields to pass on.
					mAapter.sellerMode = ischeck;
					if (results != null && results.size() > 0) {
						ArrayList<orderInfo> newresults = new ArrayList<orderInfo>();
						for (int i = 0; i < results.size(); i++) {
							// Rows whose status parses to 1003 are left out; a status that is not
							// a number throws and lands in the catch below as a load failure.
							if(Integer.parseInt(results.get(i).getStatus()) != 1003){
								newresults.add(results.get(i));
							}
						}
						
						// Page 1 replaces the adapter contents and later pages append; filtering
						// can leave newresults empty, in which case a later page adds nothing.
						if (page == 1) {
							mAapter.clearItems();
							mAapter.prependItems(newresults);
						} else {
							mAapter.appendItems(newresults);
						}
					} else {
						// An empty or missing order list clears the view only on page 1; on later
						// pages the shown rows stay and page keeps its raised value.
						if (page == 1) {
							mAapter.clearItems();
						}
					}
				}else {
					if (page == 1) {
						mAapter.clearItems();
					}
				}
				// Ends the pull animation for every parsed list reply, whether it succeeded or
				// not.
				mPullToRefreshView.onRefreshComplete();
				break;
			case 2:
				//请求信息
				EmptyResponse delorderInfo = new EmptyResponse();
				delorderInfo.parse(result);
				// Each successful action reloads from page 1 so the order's new state shows; a
				// failure leaves the list and page unchanged.
				if(delorderInfo.status == 1){
					page = 1;
					getorderList();
					showToast("删除成功！");
				}else {
					showToast("删除失败！");
				}
				break;
				
			case 3:
				//请求信息
				EmptyResponse editInfo = new EmptyResponse();
				editInfo.parse(result);
				if(editInfo.status == 1){
					page = 1;
					getorderList();
					showToast("录入成功！");
				}else {
					showToast("录入失败！");
				}
				break;
				
			case 4:
				//请求信息
				EmptyResponse confirmInfo = new EmptyResponse();
				confirmInfo.parse(result);
				if(confirmInfo.status == 1){
					page = 1;
					getorderList();
					showToast("确认成功！");
				}else {
					showToast("确认失败！");
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Parse or cast errors are reported only for list requests; for types 2 to 4 an
			// exception is swallowed without a message.
			if(requestType == 1){
				onOrderListFailed();
				showToast("加载失败！");
			}
		}
	}

	/**
	 * Steps page back after a failed pull-up so the next pull-up asks for the same page again. For
	 * example, a failed request for page 3 leaves page at 2, and page 1 is never lowered.
	 */
	private void onOrderListFailed() {
		if (page > 1) {
			page--;
		}
		if (mPullToRefreshView != null) {
			mPullToRefreshView.onRefreshComplete();
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		getorderList();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Raised before the request; a failure lowers it again through onOrderListFailed.
		page ++;
		getorderList();
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the five radio buttons to status indexes 0 to 4, the same indexes the dropdown
		// uses, and each choice restarts at page 1.
		switch (group.getCheckedRadioButtonId()) {
		case R.id.rb_1_in: 
			status = 0;
			page = 1;
			getorderList();
			break;
		
		case R.id.rb_2_in:
			status = 1;
			page = 1;
			getorderList();
			break;
			
		case R.id.rb_3_in:
			status = 2;
			page = 1;
			getorderList();
			break;
		
		case R.id.rb_4_in:
			status = 3;
			page = 1;
			getorderList();
			break;	
		
		case R.id.rb_5_in:
			status = 4;
			page = 1;
			getorderList();
			break;
		default:
			break;
		}
	}





	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		new StringBuilder().append(parent);
		// The row position is shifted down by one before indexing the adapter, so position 1 reads
		// item 0; a null item opens nothing.
		orderInfo orderInfo = (orderInfo) mAapter.getItem(position - 1);  
		Intent intent = new Intent(this, MyOrderMessageActivity.class);
		if(orderInfo != null){
			// When sellerMode is set (it mirrors ischeck), recordCode and totalAmt are sent,
			// otherwise orderCode and amt; both go out under the same number and price keys.
			if(mAapter.sellerMode){
				intent.putExtra("number",orderInfo.getRecordCode());
				intent.putExtra("price",orderInfo.getTotalAmt());
			}else{
				intent.putExtra("number",orderInfo.getOrderCode());
				intent.putExtra("price",orderInfo.getAmt());
			}
			
			intent.putExtra("date",orderInfo.getCreateTime());
			intent.putExtra("ischeck",ischeck);
			intent.putExtra("type",orderInfo.getStatus());
			intent.putExtra("orderId",orderInfo.getId());
			intent.putExtra("customerName",orderInfo.getCustomerName());
			intent.putExtra("phone",orderInfo.getPhone());
			intent.putExtra("address",orderInfo.getAddress());
			intent.putExtra("zipCode",orderInfo.getZipCode());
			intent.putExtra("expressName",orderInfo.getExpressName());
			intent.putExtra("expressCode",orderInfo.getExpressCode());
			// Uses request code 0; a result code of 1 from this screen makes onActivityResult
			// reload page 1.
			startActivityForResult(intent, 0);
		}
	}
	
	
	
	
}
