/*
 * Shows the user's orders page by page in a pull-to-refresh list. getsearchList posts the current
 * page number with request id 1. Its reply, handled in onCallBackFromThread, either replaces the
 * rows (page 1) or appends to them, and page advances only when orders came back. DelCollection
 * posts a delete with request id 2, and a successful reply resets to page 1 and reloads. When page
 * 1 has no orders, the empty-state layout is shown instead of the list.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.wodeorderlistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.orderInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.OrderInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.HHRefreshListView;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 * 
 */
public class MyOrderActivity extends BaseActivity {
	private TextView Buttonback;// 返回按钮
	private TextView qugouwu;// 去购物
	private TextView tittelView;// title
	private HHRefreshListView mRefreshListView;// 列表

	// 数据适配器
	private wodeorderlistAdapter mAdapter;
	private List<orderInfo> results;
	private LinearLayout LinearLayout2;
	private RelativeLayout LinearLayout;
	private TextView bg_gon;
	/**
	 * Next page to request. It is incremented only after a non-empty reply, so a load-more after
	 * an empty page asks for the same page again.
	 */
	private int page = 1;

	@Override
	protected void onDestroy() {
		// Clears the adapter, list and order references before the base class teardown.
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		mAdapter = null;
		mRefreshListView = null;
		if (results != null) {
			results.clear();
			results = null;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_wodeshoucan_layout);
		initProcedure();
	}

	@Override
	public void onResume() {
		// Every resume starts over at the first page, so the reply replaces the rows instead of
		// appending to them.
		page = 1;
		getsearchList();
		super.onResume();

	}

	@Override
	public void init() {
		page = 1;
		Buttonback = (TextView) findViewById(R.id.title_bar_back);// 返回按钮
		tittelView = (TextView) findViewById(R.id.title_text);// title
		qugouwu = (TextView) findViewById(R.id.qugouwu);// 去购物
		LinearLayout2 = (LinearLayout) findViewById(R.id.LinearLayout2);

		tittelView.setText("我的订单");
		Buttonback.setOnClickListener(this);
		qugouwu.setOnClickListener(this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {
		LinearLayout = (RelativeLayout) findViewById(R.id.LinearLayout);
	}

	@Override
	public void initValue() {

		mRefreshListView = (HHRefreshListView) findViewById(R.id.refresh_listview);
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		mRefreshListView.setTipView(bg_gon);
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-down restarts at page 1, while load-more keeps page one past the last
				// loaded page.
				page = 1;
				getsearchList();
			}

			@Override
			public void onLoadMore() {
				getsearchList();
			}
		});

		mAdapter = new wodeorderlistAdapter(context, mRefreshListView, "我的订单", imageTagFactory, imageManager);
		mRefreshListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			MyOrderActivity.this.finish();
			break;
		case R.id.qugouwu:
			Intent mIntent = new Intent();
			mIntent.putExtra("flag", true);
			// Returns RESULT_OK with the extra flag set to true, leaving the caller to react,
			// instead of opening another screen here.
			setResult(RESULT_OK, mIntent);
			MyOrderActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int id) {
		super.onCallBackFromThread(result, id);
		switch (id) {
		case 1:
			try {

				OrderInfoResponse mOrderIdResponse = new OrderInfoResponse();
				mOrderIdResponse.parse(result);
				if (mOrderIdResponse.status == 1) {
					results = mOrderIdResponse.orders;
					if (results != null && results.size() > 0) {
						LinearLayout2.setVisibility(View.GONE);// 缺省图消失
						mRefreshListView.setVisibility(View.VISIBLE);// 列表显示
						// For example, after pages 1 and 2 have loaded, page is 3. A refresh sets
						// it back to 1, so this reply clears the adapter before inserting.
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(results);
						} else {
							mAdapter.appendItems(results);
						}
						page++;
					} else {
						// An empty reply on a later page keeps the current rows and leaves page
						// unchanged.
						if (page == 1) {
							mAdapter.clearItems();
							mRefreshListView.setVisibility(View.GONE);// 列表消失
							LinearLayout2.setVisibility(View.VISIBLE);// 缺省图显示
						}
					}

				} else {
					// A status other than 1 on page 1 hides the list. Unlike the empty case, it
					// does not clear the adapter's rows.
					if (page == 1) {
						mRefreshListView.setVisibility(View.GONE);// 列表消失
						LinearLayout2.setVisibility(View.VISIBLE);// 缺省图显示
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
				// On success the list is reloaded from page 1 so that the deleted order drops out.
				if (mEmptyResponse.status == 1) {
					page = 1;
					getsearchList();
					showToast("删除成功！");
				} else {
					showToast("删除失败！");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Runs after either reply, including after a caught parse error, so the refresh indicator
		// stops. The null check covers a reply arriving after onDestroy1 has cleared the field.
		if (mRefreshListView != null) {
			mRefreshListView.resetRefreshState();
		}
	}

	private void getsearchList() {
		List<RequestParameter> arrayList = new ArrayList<RequestParameter>();
		RequestParameter requestParameter = new RequestParameter("page", page + "");
		arrayList.add(requestParameter);
		startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=orderList", arrayList, false, Constants.LOADING_MESSAGE,
				false, 10000, 10000, 1);
	}

	public void DelCollection(int flowId, String flowStatus) {
		List<RequestParameter> arrayList = new ArrayList<RequestParameter>();
		// flowId is sent as its decimal text, so 57 becomes "57". The reply comes back as id 2.
		RequestParameter requestParameter = new RequestParameter("orderId", String.valueOf(flowId));
		arrayList.add(requestParameter);
		RequestParameter requestParameter1 = new RequestParameter("status", flowStatus);
		arrayList.add(requestParameter1);
		startHttpRequst("POST", "http://203.0.113.1:8080/app/order.do?method=delOrder", arrayList, false, Constants.LOADING_MESSAGE,
				false, 10000, 10000, 2);
	}
}
