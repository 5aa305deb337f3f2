/*
 * Shows the user's help requests in a RefreshListView, loading them a page at a time with
 * REQUEST_ASSIST_LIST_KEY, and opens HelpDetailActivity for a tapped item. page is shared by
 * onResume, the list's refresh and load-more callbacks, and onCallBackFromThread. Resetting it to
 * 1 restarts the list, and each nonempty reply moves it forward.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.HelpListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.HelpListResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;
import com.fenratro.quanwang.widget.mylist.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的求助页面
 */
public class MyAssistActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Next page to ask for; set to 1 in init, on resume and on pull refresh.
	 */
	private int page;
	private TextView mTitle, mLeft,bg_gon,bg_gon1;
	private RefreshListView mRefreshListView;
	private HelpListAdapter mAdapter;
	private final static int REQUEST_ASSIST_LIST_KEY = 1;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Drops the adapter and list view references; onCallBackFromThread checks the list view for
	 * null before stopping its refresh state.
	 */
	protected void onDestroy1() {
		mAdapter = null;
		mRefreshListView = null;
	}

	/*
	 * Activity初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_list_layout);
		initProcedure();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void init() {
		page = 1;
	}

	/**
	 * 初始化视图
	 */
	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mLeft.setBackgroundResource(R.drawable.back_btn);
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(getResources().getString(R.string.my_assist_txt));
	}

	/**
	 * 初始化事件监听器
	 */
	@Override
	public void initListener() {
		mRefreshListView = (RefreshListView) findViewById(R.id.refresh_listview);
		mRefreshListView.setOnItemClickListener(this);
		mLeft.setOnClickListener(this);
	}

	/**
	 * 初始化值
	 */
	@Override
	public void initValue() {
		mAdapter = new HelpListAdapter(context, mRefreshListView, "",
				imageTagFactory, imageManager);
		List<HelpReplyInfo> mList = null;
		// The adapter is seeded with a null list before real data arrives from the request made in
		// onResume.
		mAdapter.prependItems(mList);
		mRefreshListView.setAdapter(mAdapter);
		bg_gon=(TextView)findViewById(R.id.bg_gon);
		mRefreshListView.setHintViews(bg_gon, bg_gon1);
		// onRefresh restarts from page 1, while onLoadMore asks for the current page, which the
		// last reply has already advanced.
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onLoadMore() {
				getAssistList();
			}

			@Override
			public void onRefresh() {
				page = 1;
				getAssistList();
			}
		});
		if (mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every return to this screen, including the first, reloads from page 1.
		page = 1;
		getAssistList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getAssistList() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("page", String.valueOf(page)));

		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/seekhelp.do?method=myHelpList", requestParameters, true,
				Constants.LOADING_MESSAGE, true, 10000,
				10000, REQUEST_ASSIST_LIST_KEY);
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		switch (requestCode) {
		case REQUEST_ASSIST_LIST_KEY:
			try {
				HelpListResponse response = new HelpListResponse();
				response.parse(result);
				// On status 1 with items, page 1 clears and prepends while later pages append. For
				// example, 10 items on page 1 leave page at 2 for the next load-more. An empty
				// page 1 clears the list; an empty later page leaves both the list and page
				// unchanged.
				if (response != null && response.status == 1) {
					List<HelpReplyInfo> mArray = response.helpReplyList;
					if (mArray != null && mArray.size() > 0) {
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(mArray);
						} else {
							mAdapter.appendItems(mArray);
						}
						page++;
					} else {
						if (page == 1) {
							mAdapter.clearItems();
						}
					}
				}else{
					// Any other status shows a no-data toast and leaves the list as it is.
					showToast("暂没有数据");
				}
			} catch (Exception e) {
				// Parse errors are printed and the list is left unchanged.
				e.printStackTrace();
			}

			break;
		default:
			break;
		}

		// The refresh indicator is stopped after every callback.
		if (mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HelpReplyInfo helpListInfo = (HelpReplyInfo) parent.getItemAtPosition(position);
		if (helpListInfo != null) {
			Bundle bundle = new Bundle();
			// The whole item is passed to the detail screen as a Serializable under
			// "helpListInfo".
			bundle.putSerializable("helpListInfo", helpListInfo);
			launchActivity(HelpDetailActivity.class, bundle);
		}
	}
}
