/*
 * Lists the gifts of one shared-idle category for the city id kept in preferences, with a search
 * box and pull-to-refresh paging. Every load goes through getsearchList, which posts the city id,
 * an optional goods name, the category id and the page counter under request code 1.
 * onCallBackFromThread parses the reply into the adapter. The shared page field is the next page
 * to fetch: onResume, a new search and a header pull reset it to 1, only a non-empty reply
 * advances it, and a footer pull reuses it with the current goodsName.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.searchlistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.twolist;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.twolistResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 闲置分享礼品查询列表页面
 */
public class IdleSharedlistActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private TextView Buttonback, tittelView;

	// 查询的控件
	private EditText search_shuru;

	private TextView search_sousuo;
	private com.fenratro.quanwang.adapter.searchlistAdapter mAdapter;
	private android.widget.ListView ListView;
	private String cityId;
	private String goodsName;
	private int type;

	private String info;
	private PullToRefreshView mRefreshView;

	private String Id;
	private String goodsTypeName;//礼品type 名字
	/**
	 * Category id from the launching intent, 1 when the extra is absent; it is sent as the type
	 * parameter.
	 */
	private int id; //礼品id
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
		cityId = null;
		goodsName = null;
		goodsTypeName=null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aa_xianzhilipin_layout);
		Id = SharePreferencesUtil.getString(this,
				"place_preference", "Id");
		Intent intent = getIntent();
		goodsTypeName = intent.getStringExtra("goodsTypeName");
		id=intent.getIntExtra("id",1);
		initProcedure();

	}

	@Override
	public void onResume() {
		// Each return to the screen discards any search and reloads page 1 unfiltered, so a search
		// does not survive leaving and re-entering the activity.
		page = 1;
		goodsName = null;
		getsearchList(null);
		super.onResume();
	}

	@Override
	public void init() {
		page = 1;
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		search_shuru = (EditText) findViewById(R.id.search_shuru);
		// The search box cannot take focus until the first reply arrives; onCallBackFromThread
		// then enables touch focus.
		search_shuru.setFocusable(false);
		search_sousuo = (TextView) findViewById(R.id.search_sousuo);
		ListView = (ListView) findViewById(R.id.ListView);
		tittelView.setText(goodsTypeName);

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
		mAdapter = new searchlistAdapter(context, ListView, "暂无礼品",imageTagFactory, imageManager);
		ListView.setAdapter(mAdapter);
	

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search_sousuo:

			// Only non-empty input starts a search; it restarts paging at 1 and stores the name so
			// later footer pulls keep the same filter.
			if (search_shuru.getText().toString().length() > 0) {
				page = 1;
				goodsName = search_shuru.getText().toString();
				getsearchList(goodsName);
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
	public void onCallBackFromThread(String result, int method) {
		super.onCallBackFromThread(result, method);
		search_shuru.setFocusableInTouchMode(true);
		switch (method) {

		case 1: {

			try {
				twolistResponse sear = new twolistResponse();
				sear.parse(result);
				if (sear.status == 1) {
					List<twolist> searlist = sear.goodsList;
					if (null != searlist && searlist.size() > 0) {

						// Page 1 replaces the list and later pages go after the existing items.
						// Example: after the first reply page is 2, so a footer pull requests page
						// 2 and appends it.
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(searlist);
						} else {
							mAdapter.appendItems(searlist);
						}
						page++;
					} else {
						// An empty reply leaves page unchanged, so the next footer pull asks for
						// the same page again; on page 1 it also empties the list, for example
						// when a search matches nothing.
						if (page == 1) {
							mAdapter.clearItems();
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}
		default:
			break;

		}
		// Both refresh indicators are closed after every reply, whatever its code or parse
		// outcome, because either pull may have started the request.
		mRefreshView.onHeaderRefreshComplete();
		mRefreshView.onFooterRefreshComplete();

	}

	// 根据不同的分类获取不同的信息
	private void getsearchList(String name) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("cityId", Id));
		params.add(new RequestParameter("goodsName", name));
		params.add(new RequestParameter("type", id+""));
		params.add(new RequestParameter("page", page + ""));
		// Request code 1 is the value onCallBackFromThread switches on to handle this reply.
		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/share.do?method=getGoodsByType", params, false,
				Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down clears the current search as well as the page, returning to the unfiltered
		// list.
		page = 1;
		goodsName = null;
		getsearchList(null);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Further pages are requested with the goods name of the current search, if any.
		getsearchList(goodsName);

	}
	
}
