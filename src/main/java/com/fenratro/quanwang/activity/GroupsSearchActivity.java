/*
 * Shows paged group search results for a name query that arrives in the "goodsName" extra and can
 * be changed from the search box. Each request sends the current page number. A reply on page 1
 * replaces the list, a later page appends to it, and page advances only after a non-empty reply.
 * Pull-down and a new search reset page to 1; pull-up asks for the next page. Reply key 3 handles
 * a join request made by getbefjoingroup, and every reply stops both refresh indicators.
 */
package com.fenratro.quanwang.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.groupsearchAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.groupInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.groupInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class GroupsSearchActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private PullToRefreshView mRefreshView;
	private TextView Buttonback;
	private TextView tittelView;
	private groupsearchAdapter mAdapter;
	private ListView ListView;
	private List<groupInfo> results;
	private EditText search_shuru;
	private TextView search_sousuo;
	private ContentResolver mContentResolver;
	private Intent serviceIntent;
	private String goodsName;
	private String info;

	/**
	 * Next page to request; it starts at 1 and advances only after a reply that holds at least one
	 * group.
	 */
	private int page = 1;
	
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {

		mRefreshView = null;
		mAdapter = null;
		ListView = null;
		goodsName = null;
		mContentResolver = null;
		serviceIntent = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupsearch_layout);
		goodsName = getIntent().getStringExtra("goodsName");
		
		// This request goes out before initProcedure creates mAdapter, so the key-1 handler
		// depends on initValue having run before the reply is handled. Any exception there is
		// caught and printed.
		getgrouplist(goodsName);
		mContentResolver = getContentResolver();
		
		initProcedure();

	}
	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void init() {
		page = 1;
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		search_shuru = (EditText) findViewById(R.id.search_shuru);
		search_sousuo = (TextView) findViewById(R.id.search_sousuo);
		ListView = (ListView) findViewById(R.id.ListView);
		tittelView.setText("群组");
		// Prefills the search box with the query the activity was opened with.
		search_shuru.setText(goodsName);
			Buttonback.setOnClickListener(this);
			search_sousuo.setOnClickListener(this);

	}

	@Override
	public void initView() {
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);

	}

	@Override
	public void initListener() {
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
	}

	@Override
	public void initValue() {
		mAdapter = new groupsearchAdapter(context, ListView, "群组", imageTagFactory,
				imageManager);
		mAdapter.prependItemsAndFlag(null, false);
		ListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_sousuo:
			goodsName = search_shuru.getText().toString();
			if (goodsName.length() > 0) {
				// A new search resets page to 1, so the reply replaces the current items instead
				// of appending to them.
				page = 1;
				getgrouplist(goodsName);
			} else {
				showToast("搜索内容不能为空！");
			}
			break;

		case R.id.title_bar_back:
			finish();

			break;
		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String res, int key) {
		super.onCallBackFromThread(res, key);
		switch (key) {
		case 1:
			try {
				groupInfoResponse response = new groupInfoResponse();
				response.parse(res);
				if (response.status == 1) {
					results = response.groups;
					if (results != null && results.size() > 0) {
						// Page 1 replaces the items and a later page appends them; either way page
						// then moves on. For example, a first reply with groups leaves page at 2,
						// so the next pull-up asks for page 2. An empty page 2 changes nothing,
						// and page stays 2.
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItemsAndFlag(results, false);
						} else {
							mAdapter.appendItems(results);
							mAdapter.notifyDataSetChanged();
						}
						page++;
					} else {
						// An empty first page clears old results, while an empty later page keeps
						// what is shown. A status other than 1 leaves page unchanged.
						if (page == 1) {
							mAdapter.clearItems();
						}
					}
				} else {
					showToast("暂无此群组！");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				groupInfoResponse response = new groupInfoResponse();
				response.parse(res);
				if (response.status == 1) {
					groupInfo group = response.group;
					// Flag 1 and flag 2 each show a toast. Any other flag opens JionActivity with
					// the group's creator name, id, url and name.
					if (group.getFlag() == 1) {
						showToast("您已申请过，请等待审核结果！");
					} else if (group.getFlag() == 2) {
						showToast("您已加入了此群！");
					} else{
						Intent intent = new Intent(
								GroupsSearchActivity.this,
								JionActivity.class);
						intent.putExtra("CreateUserName",
								group.getCreateUserName());
						intent.putExtra("groupId", group.getId());
						intent.putExtra("Url", group.getUrl());
						intent.putExtra("GroupName",
								group.getGroupName());
						startActivity(intent);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
		// Both refresh indicators stop after every reply, whatever its key, since either pull
		// gesture may have started the request.
		mRefreshView.onHeaderRefreshComplete();
		mRefreshView.onFooterRefreshComplete();
		
	}
	
	public void getbefjoingroup(String CreateUserName,String GroupName,String Url,int groupId){
		
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("groupName", GroupName));
		parameter.add(new RequestParameter("createUserName", CreateUserName));
		parameter.add(new RequestParameter("url", Url));
		parameter.add(new RequestParameter("groupId", String.valueOf(groupId)));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=befJoinGroup", parameter, false, Constants.LOADING_TEXT, false, 10000, 10000, 3);
	}

	private void getgrouplist(String msgno) {
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("groupName", msgno));
		parameter.add(new RequestParameter("type", "1"));
		// Sends the current page as a decimal string with type "1"; the reply comes back as key 1.
		parameter.add(new RequestParameter("page", page + ""));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=groupList", parameter, false,
				Constants.LOADING_TEXT, false, 10000, 10000, 1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page already points one past the last page that returned groups, so this asks for the
		// next one.
		getgrouplist(goodsName);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 makes the reply replace the list instead of appending to it.
		page = 1;
		getgrouplist(goodsName);
	}
}
