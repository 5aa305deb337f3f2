/*
 * Shows one user's posts in a refreshable list and pages through them from the server. onCreate
 * takes a DynamicInfo from the intent, and init and initView read its user name and user id.
 * getFriDynamicInfo posts that user id with the current page. onCallBackFromThread parses the
 * reply into Clickresults and the adapter, then advances page. onItemClick maps a tapped row back
 * into Clickresults and opens NewsDetailsActivity with that entry.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.FriendNewsListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.DynamicPicInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.NewsResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;
import com.fenratro.quanwang.widget.mylist.huodongRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class NewsFriendActivity  extends BaseActivity implements
AdapterView.OnItemClickListener{
	private huodongRefreshListView mRefreshListView;
	private FriendNewsListAdapter mAdapter;
	DynamicInfo myDynaInfo;
	DynamicPicInfo picInfo;//图片信息类
	
	private TextView mTopTitle;
	private TextView mLeftBtn;
	private static final int REQUEST_DYNAMIC_FRIEND_KEY = 0;
	/**
	 * Next page to request; it starts at 1, is reset to 1 by pull-to-refresh, and advances only
	 * after a reply that carried items.
	 */
	int page=1;
	
	public int position;
    /**
     * Holds the loaded entries in display order so onItemClick can index them; later pages are
     * appended here before the adapter is rebuilt from it.
     */
    List<DynamicInfo> Clickresults = new ArrayList<DynamicInfo>();
	
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

    /**
     * Drops the screen's references and empties Clickresults, leaving it null.
     */
    protected void onDestroy1() {
		myDynaInfo=null;
		mAdapter = null;
		mRefreshListView = null;
		if(Clickresults != null){
			Clickresults.clear();
			Clickresults = null;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_news111);
		// The extra must be present, since the log lines below and init dereference it at once.
		myDynaInfo=(DynamicInfo)getIntent().getSerializableExtra("personalDynamicInfo");
		Log.w("msw456", myDynaInfo.getId()+"");
		Log.w("msw456", myDynaInfo.getUserName()+"");
		Log.w("msw456", myDynaInfo.getUsericon()+"");
		initProcedure();
	}
	@Override
	public void init() {
		mTopTitle = (TextView) findViewById(R.id.title_text);
		mTopTitle.setText(myDynaInfo.getUserName());
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		}
	}

    
	@Override
	public void initView() {
		mRefreshListView = (huodongRefreshListView) findViewById(R.id.refresh_listview);
		mAdapter = new FriendNewsListAdapter(context,
				mRefreshListView, "", imageTagFactory, imageManager);
		mAdapter.currentDynamic=myDynaInfo;
		mAdapter.notifyDataSetChanged();
		mAdapter.prependItems(null);
		mRefreshListView.setAdapter(mAdapter);
		
		// The first page is requested as soon as the list is set up, without waiting for a pull.
		getFriDynamicInfo();
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		mRefreshListView.hintViewTop=bg_gon;
		mRefreshListView.hintViewBottom=null;
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the callback replace the list instead of appending;
				// onLoadMore keeps the current page.
				page = 1;
					getFriDynamicInfo();
			}

			@Override
			public void onLoadMore() {

					getFriDynamicInfo();
			}
		});
	}

	private TextView bg_gon;
	@Override
	public void initListener() {
		mLeftBtn.setOnClickListener(this);
		mRefreshListView.setOnItemClickListener(this);
	}

	@Override
	public void initValue() {
	}


	private void getFriDynamicInfo() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The id comes from the user whose info was passed in, not from the signed-in account.
		params.add(new RequestParameter("userId",myDynaInfo.getUserId()));//好友ID
		params.add(new RequestParameter("page", page+""));
		startHttpRequst(
				"POST",
				"http://203.0.113.10:8080/app/classmate.do?method=myDynamicList",
				params, true, Constants.LOADING_MESSAGE, true, 10000, 10000,
				REQUEST_DYNAMIC_FRIEND_KEY);

	}

	
	@Override
	public void onCallBackFromThread(String callBackString, int requestKey) {
		super.onCallBackFromThread(callBackString, requestKey);
		// An empty reply only stops the refresh indicator; page and the list stay as they were.
		if (TextUtils.isEmpty(callBackString)) {
			if (mRefreshListView != null) {
				mRefreshListView.finishRefresh();
			}
			return;
		}
		switch (requestKey) {
		case REQUEST_DYNAMIC_FRIEND_KEY:
			NewsResponse newsRespon = new NewsResponse();
			try {
				newsRespon.parse(callBackString);
				if (newsRespon.status == 1) {
					List<DynamicInfo> newslist =newsRespon.dynamics;
					// A first page with no items shows a toast, and break skips to the
					// finishRefresh call below the switch.
					if (page == 1 && newslist.size() == 0) {
						showToast("暂未发表动态");
						break;
						}
					if (newslist != null && newslist.size() > 0) {
						// Each entry gets the user name and icon from the top level of the reply,
						// because the rows show them.
						for (DynamicInfo di : newslist) {
							di.setUserName(newsRespon.userName);
							di.setUsericon(newsRespon.userIcon);
						}
						if (page == 1) {
							Clickresults.clear();
							Clickresults.addAll(newslist);
							mAdapter.clearItems();
						     mAdapter.prependItems(newslist);
						} else {
							// Later pages go into Clickresults first; the adapter is then cleared
							// and refilled from a copy, so it never holds Clickresults itself. For
							// example, 10 loaded plus 5 new rebuilds the adapter with 15.
							Clickresults.addAll(newslist);
							mAdapter.clearItems();
							mAdapter.prependItems(new ArrayList<DynamicInfo>(Clickresults));
						}
						// Advanced only when items arrived, so an empty later page is asked for
						// again on the next load.
						page++;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
		// Reached after every reply that was not empty, including parse failures and other status
		// values.
		if (mRefreshListView != null) {
			mRefreshListView.finishRefresh();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The first four list positions have no entry in Clickresults. Tapping position 6 opens
		// index 2; positions below 4 give a negative index and do nothing.
		int position1 = position - 4;
		
		if (Clickresults.size() > 0) {
			if (position1 > 0 || position1 == 0) {
			    DynamicInfo clickresult = Clickresults.get(position1);
				if (clickresult != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("dynamicInfo", clickresult);
					bundle.putBoolean("friend", true);
					// The detail screen also gets the stored "user_info" object and friend=true.
					bundle.putSerializable("myInfo", (Serializable) preferencesUtils.getObject("user_info"));
					launchActivity(NewsDetailsActivity.class, bundle);
				}
			}
		}
	}

}
