/*
 * Shows a paged, pull-to-refresh list of notices loaded from the server, with the notice type
 * chosen by the boolean "flag" intent extra. Each onResume and each pull-down resets page to 1
 * before requesting, while load-more keeps the current page. Responses arrive in
 * onCallBackFromThread under REQUEST_FIRST_LIST_KEY: page 1 replaces the adapter content and
 * Clickresults, later pages append to both, and page advances only after a non-empty page.
 * Clickresults keeps the notices in adapter order, so an item click can look up the tapped notice
 * and open FirstDetailActivity with it.
 */
package com.fenratro.quanwang.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.FirstAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.AppInfo;
import com.fenratro.quanwang.bean.FirstActivityInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.FirstResponse;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.HHRefreshListView;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

// 公告活动页面
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FirstActivity1 extends BaseActivity implements AdapterView.OnItemClickListener {

	private AppInfo appInfo;
	final int REFRESH_BLCOK_ITEMS = 0;
	protected static final int REQUEST_ADVERT_PATH_KEY = 1; // 请求广告图片
	private TextView mLeft;
	private TextView to_tv;
	private HHRefreshListView mRefreshListView;
	private FirstAdapter mAdapter;
	private int page;
	/**
	 * flag picks system or circle notices from the intent; flag1 is reset to false in onResume,
	 * and item clicks are handled only while it is false.
	 */
	private boolean flag,flag1;
	private int Position;
	private TextView bg_gon;
	SpinnerUnitil spinnerUnitil;
	/**
	 * Sent as the "type" request parameter: 1 for system notices, 0 for circle notices, set in
	 * initView from flag.
	 */
	private int type=1;

	private static final int REQUEST_FIRST_LIST_KEY = 0;		// 公告请求接口
	private static final int REQUEST_CITY_INFO_KEY = 2;   	 // 城市信息
	protected static final int REQUEST_CITY_CHANGE_KEY = 3; 	// 切换城市

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_show_layout);
		initProcedure();
	}

	@Override
	public void init() {
		// 初始化list列表
		mRefreshListView = (HHRefreshListView) findViewById(R.id.refresh_listview);
		mRefreshListView.setOnItemClickListener(this);
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mAdapter = new FirstAdapter(context,mRefreshListView,"",imageTagFactory,imageManager);
		mAdapter.prependItemsAndFlag(null, false);
		mRefreshListView.setAdapter(mAdapter);
		bg_gon=(TextView) findViewById(R.id.bg_gon);
		mRefreshListView.setTipView(bg_gon);

		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
			// 下拉刷新
			@Override
			public final void onRefresh() {
				// Resetting page makes the response handler treat the reply as a first page, so
				// the list is replaced rather than extended.
				page = 1;
				getFirstActivityData();
			}

			@Override
			public final void onLoadMore() {
				// No reset here: page has already been advanced past the last non-empty page, so
				// this asks for the next one.
				getFirstActivityData();
			}
		});
	}

	@Override
	public void initView() {
		// A missing extra reads as false, which selects circle notices (type 0).
		flag=getIntent().getBooleanExtra("flag",false);
		to_tv=(TextView) findViewById(R.id.to_tv);
		if (flag) {
			to_tv.setText("系统公告");
			type=1;
		}else {
			to_tv.setText("圈内公告");
			type=0;
		}
		mLeft.setOnClickListener(this);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}

	@Override
	protected void onPause() {
		Constants.isPageVisible=false;
		super.onPause();
	}

	@Override
	public void onResume() {
		Constants.isPageVisible=true;
		// Every return to this screen rebuilds the list from page 1.
		page = 1;
		flag1 = false;
		getFirstActivityData();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_bar_back: // 返回上一级
				finish();
				break;
			default:
				break;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * 获取公告信息
	 */
	private void getFirstActivityData() {
		// 获取公告信息
		List<RequestParameter> parames = new ArrayList<RequestParameter>();

		parames.add(new RequestParameter("page", page + ""));//当前页
		parames.add(new RequestParameter("type", type + ""));//公告0圈内1系统
		// REQUEST_FIRST_LIST_KEY routes the reply to the matching case in onCallBackFromThread;
		// both timeouts are 10 * 1000 = 10000 ms.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/notice.do?method=queryNoticeList", parames, true,
				Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000,REQUEST_FIRST_LIST_KEY);
	}

	/**
	 * Mirrors the adapter's rows in the same order so onItemClick can index it; onDestroy1 sets it
	 * to null.
	 */
	List<FirstActivityInfo> Clickresults=new ArrayList<FirstActivityInfo>();
	@Override
	public void onCallBackFromThread(String result, int requestKey) {
		super.onCallBackFromThread(result, requestKey);
		switch (requestKey) {
			case REQUEST_FIRST_LIST_KEY: {
				// onDestroy1 nulls both references, so a reply that arrives after destruction is
				// dropped here.
				if (mAdapter == null || Clickresults == null) {
					break;
				}
				FirstResponse response=new FirstResponse();
				try {
					response.parse(result);
					if (response.status == 1) {  //成功
						List<FirstActivityInfo> results = response.noticeList;
						// An empty first page clears the adapter and leaves page at 1.
						if(page==1 &&results!=null&& results.size()==0){
							//清除原始数据
							mAdapter.clearItems();
							break;
						}
						if (results != null && results.size() > 0) {
							// 获取公告数据成功,设置数据到列表中
							if(page==1){ //清除原始数据
								Clickresults.clear();
								Clickresults.addAll(results);
								mAdapter.clearItems();
								mAdapter.prependItems(results);
							}else {
								Clickresults.addAll(results);
								mAdapter.appendItems(results);
							}
							// Example: a non-empty page 1 sets page to 2, so the next load-more
							// requests page 2; an empty later page leaves page unchanged.
							page++;
						}else{
							if(page==1){ //清除原始数据
								Clickresults.clear();
								mAdapter.clearItems();
							}
						}
					}else{
						// A non-success status empties the list only on page 1; on later pages the
						// rows already shown stay.
						if(page==1){ //清除原始数据
							Clickresults.clear();
							mAdapter.clearItems();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
		}

		// Runs after every reply, including parse failures, so the refresh or load-more state is
		// always reset.
		if (mRefreshListView != null) {
			mRefreshListView.resetRefreshState();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!flag1) {
			// The list position is 2 ahead of the Clickresults index: position 2 maps to the first
			// notice, and positions 0 and 1 give negative values that the check below ignores.
			int postion = position- 2;
			if (Clickresults.size() > 0 && (postion > 0 || postion == 0)) {
				FirstActivityInfo info = Clickresults.get(postion);
				if (info != null) {
					Bundle bundle = new Bundle();
					// FirstDetailActivity reads this key as a Serializable FirstActivityInfo.
					bundle.putSerializable("firstListInfo", info);
					launchActivity(FirstDetailActivity.class, bundle);
				}
			}
		}
	}

	/**
	 * Called from onDestroy before super.onDestroy; the nulled fields make onCallBackFromThread
	 * skip later replies.
	 */
	protected void onDestroy1() {
		mAdapter = null;
		mRefreshListView = null;
		if (Clickresults != null) {
			Clickresults.clear();
			Clickresults = null;
		}
	}
}
