/*
 * Shows a paged list of help requests fetched from the server. Pulling down reloads page 1, and
 * reaching the end or pulling up loads more. page holds the next page to request: it is reset to 1
 * for a fresh load and incremented after each non-empty result in onCallBackFromThread.
 * mLoadingMore stops the end-of-list and pull-up paths from sending a second load-more before the
 * first one is answered. Tapping a row opens HelpDetailActivity, and the title-bar button opens
 * ReleaseHelpActivity, whose result code 1 reloads the list.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.HelpListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.HelpListResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助列表
 */
public class HelpListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnLastItemVisibleListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView right;
	private PullToRefreshListView mRefreshListView;

	private HelpListAdapter mAdapter;
	/**
	 * The next page to fetch. Example: after the first load returns rows, page becomes 2, so the
	 * next load-more asks for page 2.
	 */
	private int page;
	/**
	 * True from a load-more request until its response arrives. Pull-down refresh neither checks
	 * nor sets it.
	 */
	private boolean mLoadingMore;
	private TextView mTitleBarBackBtn;

	// 请求键值
	private static final int REQUEST_HELP_LIST_KEY = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_list_layout2);
		initProcedure();
		page = 1;
		// The first load shows a loading dialog; later loads in this class do not.
		getHelpList(true);
	}
	
	
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		// Nulls the adapter and list; the response callback checks mRefreshListView for null
		// before using it.
		mAdapter = null;
		mRefreshListView = null;
	}

	@Override
	public void init() {
		page = 1;
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("name"));
		right = (TextView) findViewById(R.id.title_bar_right_btn);
		right.setBackgroundResource(R.drawable.hdzq_write);
	}

	@Override
	public void initView() {
		mTitleBarBackBtn = (TextView) findViewById(R.id.title_bar_back);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);

		mRefreshListView.setOnItemClickListener(this);
		mRefreshListView.setOnRefreshListener(this);
		mAdapter = new HelpListAdapter(this, mRefreshListView, "",
				imageTagFactory, imageManager);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setOnLastItemVisibleListener(this);
	}

	@Override
	public void initListener() {
		mTitleBarBackBtn.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void initValue() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.title_bar_right_btn:
			// Uses request code 0; onActivityResult checks only the result code.
			startActivityForResult(new Intent(this, ReleaseHelpActivity.class), 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}
        
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 reloads page 1 without a dialog and scrolls to the top.
		if (resultCode == 1) {
			page = 1;
			getHelpList(false);
			((ListView) mRefreshListView.getRefreshableView())
					.setSelection(0);
		}
	}

	@Override
	public void onCallBackFromThread(String values, int key) {
		super.onCallBackFromThread(values, key);
		switch (key) {
		case REQUEST_HELP_LIST_KEY:
			// Cleared for every list response, successful or not, so load-more can run again.
			mLoadingMore = false;
			HelpListResponse response = new HelpListResponse();
			try {
				response.parse(values);
				int status = response.status;
				if (status == 1) {
					List<HelpReplyInfo> comments = response.helpReplyList;
					// Page 1 replaces the list, and later pages are appended. An empty page 1
					// empties the list. An empty later page leaves both the list and page
					// unchanged, so the same page is requested next time.
					if (comments != null && comments.size() > 0) {
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(comments);
						} else {
							mAdapter.appendItems(comments);
						}
						page++;
					} else if (page == 1) {
						mAdapter.clearItems();
					}
				} else {
					// Any status other than 1 only shows a toast.
					showToast("暂没有数据");
				}
			} catch (Exception e) {
	
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		// The refresh indicator is stopped after every response, whatever its key.
		if (mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 得到求助列表
	 * 
	 * @param needLoadingDialog
	 *            是否加载对话框
	 */
	private void getHelpList(boolean needLoadingDialog) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", String
				.valueOf(page)));
		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/seekhelp.do?method=list", params,
				needLoadingDialog, Constants.LOADING_MESSAGE, needLoadingDialog,
				10000,
				10000, REQUEST_HELP_LIST_KEY);
	}

	/**
	 * 前往帮助详情
	 */
	@Override
	public void onItemClick(AdapterView<?> applicant, View view,
			int position, long id) {
		HelpReplyInfo helpInfo = (HelpReplyInfo) applicant
				.getItemAtPosition(position);
		if (helpInfo != null) {
		
			Bundle bundle = new Bundle();
			// Only the item is passed. Without the usericon and isMyHelp extras, the detail screen
			// reads null and false.
			bundle.putSerializable("helpListInfo", helpInfo);
			launchActivity(HelpDetailActivity.class, bundle);
		}
	}

	@Override
	public void onLastItemVisible() {
		// Ignores repeated end-of-list events while a load-more request is still waiting.
		if (mLoadingMore) {
			return;
		}
		mLoadingMore = true;
		getHelpList(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down resets to page 1, and its response replaces the whole list.
		page = 1;
		getHelpList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mLoadingMore) {
			return;
		}
		mLoadingMore = true;
		getHelpList(false);
	}

}
