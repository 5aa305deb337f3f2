/*
 * Shows a paged, pull-to-refresh list of comments for one goods item, plus a button that opens
 * TeGongfabiaopinglunActivity only when the server allows it. onCreate sends the permission check,
 * tagged 1. Each onResume or pull-down reloads page 1 of the comments, tagged -1, and a pull-up
 * fetches the next page. Both replies come back through onCallBackFromThread, which fills the
 * adapter or sets flag.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.tegongpinglunlistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.Tegongpinglun;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.tegongListResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class TeGongpinglunListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

	private TextView Buttonback;
	private TextView Buttonright;
	private TextView fengexian;
	private TextView tittelView;
	private tegongpinglunlistAdapter mAdapter;
	private LinearLayout LinearLayout;
	private List<Tegongpinglun> results;
	private PullToRefreshListView pListView;

	private int goodsId;

	/**
	 * Next page to request, starting at 1. It is reset to 1 on resume and on pull-down, and
	 * advanced only after a non-empty page arrives.
	 */
	private int page = 1;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Drops the view, adapter and list references before the base onDestroy runs.
	 */
	protected void onDestroy1() {
		pListView = null;

		mAdapter = null;
		LinearLayout = null;
		if (results != null) {
			results.clear();
			results = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_wodefabu_layout);
		goodsId = getIntent().getIntExtra("goodsId", 1);
		pinglunTypes();
		initProcedure();
	}

	@Override
	public void onResume() {
		// Reloading on every resume also refreshes the list after the user returns from the
		// compose screen.
		page = 1;
		goodsTypesListData();
		super.onResume();
	}

	@Override
	public void init() {
		pListView = (PullToRefreshListView) findViewById(R.id.pListView);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		Buttonback.setOnClickListener(this);

		Buttonright = (TextView) findViewById(R.id.title_bar_right_btn);

		fengexian = (TextView) findViewById(R.id.fengexian);
		fengexian.setVisibility(View.VISIBLE);
		Buttonright.setText("评论");
		Buttonright.setOnClickListener(this);

		tittelView = (TextView) findViewById(R.id.title_text);
		tittelView.setText("商品评论");

		LinearLayout = (LinearLayout) findViewById(R.id.LinearLayout0);
	}

	@Override
	public void initValue() {
		results = new ArrayList<Tegongpinglun>();

		mAdapter = new tegongpinglunlistAdapter(context, pListView, "商品评论", imageTagFactory, imageManager);
		mAdapter.prependItemsAndFlag(null, false);
		pListView.setAdapter(mAdapter);
		// BOTH turns on both pull directions, which are routed to onPullDownToRefresh and
		// onPullUpToRefresh.
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setOnRefreshListener(this);

	}

	public void goodsTypesListData() {

		List<RequestParameter> data = new ArrayList<RequestParameter>();

		data.add(new RequestParameter("shareId", String.valueOf(goodsId)));
		data.add(new RequestParameter("goodsId", String.valueOf(goodsId)));
		data.add(new RequestParameter("page", String.valueOf(page)));

		startHttpRequst("POST", "http://203.0.113.1:8080/app/special.do?method=specialGoodsComment", data, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, -1);
	}

	/**
	 * Whether the comment button may open the compose screen. It stays false until the check reply
	 * arrives, and only status -2 sets it false, so any other parsed status allows commenting.
	 */
	private boolean flag = false;

	public void pinglunTypes() {

		List<RequestParameter> data = new ArrayList<RequestParameter>();

		data.add(new RequestParameter("goodsId", String.valueOf(goodsId)));

		startHttpRequst("POST", "http://203.0.113.1:8080/app/special.do?method=check", data, false, Constants.LOADING_MESSAGE, false,
				10000, 10000, 1);
	}

	@Override
	public void onCallBackFromThread(String result, int requestType) {
		super.onCallBackFromThread(result, requestType);
		switch (requestType) {
		case -1:
			if(!TextUtils.isEmpty(result)){
			tegongListResponse response = new tegongListResponse();
			try {
				response.parse(result);
			} catch (ParseException e) {
				e.printStackTrace();
				showToast("数据解析失败");
				// A parse failure ends the refresh indicator here, because the early return skips
				// the shared onRefreshComplete at the end.
				pListView.onRefreshComplete();
				return;
			}
			if (1 == response.status) {
				results = response.commentList;
				// A non-empty page 1 replaces the list and a later page is appended; page then
				// advances, so after page 2 loads the next pull-up asks for 3. An empty page 1
				// clears the list, while an empty later page leaves both the list and page
				// unchanged.
				if (results != null && results.size() > 0) {
					if (page == 1) {
						mAdapter.clearItems();
						mAdapter.prependItems(results);
					} else {
						mAdapter.appendItems(results);
					}
					page++;

				} else {
					if (page == 1) {
						mAdapter.clearItems();
					}
				}
			}
			}
			break;

		case 1:
			if(!TextUtils.isEmpty(result)){
			    EmptyResponse response = new EmptyResponse();
				try {
					response.parse(result);
				if(response.status==-2){
					flag=false;
				}else{
					flag=true;
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			}	
			
			break;

		default:
			break;

		}
		
		// Ends the pull indicator for both request types, including empty replies and replies
		// whose status is not 1.
		pListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			this.finish();
			break;
		case R.id.title_bar_right_btn:

			if (flag) {
				Intent intent = new Intent(context, TeGongfabiaopinglunActivity.class);
				intent.putExtra("goodsId", goodsId);
				context.startActivity(intent);
			} else {
				showToast("抱歉您没有购买该商品，不可评论！");
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		page = 1;
		goodsTypesListData();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		goodsTypesListData();

	}

}
