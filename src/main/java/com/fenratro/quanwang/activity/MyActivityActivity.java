/*
 * Shows two lists of the user's events in one PullToRefreshListView, switched by two tab labels.
 * One tab lists events signed up for (status 1, request code 0); the other lists events launched
 * (status 2, REQUEST_MYLAUNCHED_KEY). Both tabs share page, status and mAdapter, so choosing a tab
 * resets page to 1 and refetches. Pull down refetches page 1, pull up fetches the current page,
 * and onCallBackFromThread fills the adapter and advances page. A preference counter
 * "someone_sign_my_activity" drives a red dot on the launched tab and is reset to 0 when that tab
 * is opened and when the screen is destroyed.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.MySignListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.HotEventsInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.HotEventsResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 我的活动页
 */
public class MyActivityActivity extends BaseActivity implements AdapterView.OnItemClickListener,
PullToRefreshBase.OnRefreshListener2<ListView>{

	private TextView title, tv_mySign, tv_myStart;
	private Button btn_back, btn_right;
	private PullToRefreshListView lv;
	private View v_line1,v_line2;
	/**
	 * Red dot on the launched tab, shown while the preference counter is nonzero.
	 */
	private ImageView iv_i_launched_red_dot; //我发起的的红点
	
	/**
	 * Next page to request; starts at 1 and goes up by one after each nonempty reply.
	 */
	private int page = 1;
	private final static int REQUEST_MYLAUNCHED_KEY = 1;
	
	private MySignListAdapter mAdapter;
	
	/**
	 * Which tab is active: 1 for signed-up events, 2 for launched events. Read by both pull
	 * handlers and by onItemClick.
	 */
	private int status = 1;	//1 我的报名列表， 2 我发起列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_activity);
		initProcedure();
	}
	
	@Override
	public void init() {
		title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		btn_right = (Button) findViewById(R.id.btn_msg_titlebartextbase);
		title.setText("我的活动");
	}

	@Override
	public void initView() {
		tv_mySign = (TextView) findViewById(R.id.tv_mysign_myactivity);
		tv_myStart = (TextView) findViewById(R.id.tv_mystart_myactivity);
		v_line1 = (View) findViewById(R.id.v_line1_myactivity);
		v_line2 = (View) findViewById(R.id.v_line2_myactivity);
		lv = (PullToRefreshListView) findViewById(R.id.lv_frgment_mysign);
		// BOTH turns on pull down and pull up, which arrive as onPullDownToRefresh and
		// onPullUpToRefresh.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		iv_i_launched_red_dot = (ImageView) findViewById(R.id.iv_i_launched_red_dot);
		// Any nonzero count, for example 3, shows the dot. 0 hides it but keeps its space, because
		// INVISIBLE is used.
		if(PreferenceUtils.getPrefInt(this, "someone_sign_my_activity") != 0){ //不为0的时候 true
			iv_i_launched_red_dot.setVisibility(View.VISIBLE);
		}else{
			iv_i_launched_red_dot.setVisibility(View.INVISIBLE);
		}
		
	}
	
	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		tv_mySign.setOnClickListener(this);
		tv_myStart.setOnClickListener(this);
		
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);
	}
	
	@Override
	public void initValue() {
		mAdapter = new MySignListAdapter(context);
		lv.setAdapter(mAdapter);
		// The screen opens on the signed-up tab and issues that tab's first request.
		selectMySign();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		case R.id.tv_mysign_myactivity:
			selectMySign();
			// Switching to the signed-up tab hides the dot.
			iv_i_launched_red_dot.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_mystart_myactivity:
			selectMyStart();
			// Opening the launched tab zeroes the stored counter, so initView hides the dot the
			// next time this screen is created.
			PreferenceUtils.setPrefInt(this, "someone_sign_my_activity", 0);
			break;
		default:
			break;
		}
	}
	
	
	
	private void getMyLaunchedEventList() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("page",
				page + ""));

		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/active.do?method=myLaunchActivity", requestParameters, true,
				Constants.LOADING_MESSAGE, true, 10000,
				10000, REQUEST_MYLAUNCHED_KEY);
	}

	/**
	 * Uses request code 0, which onCallBackFromThread handles as the signed-up case.
	 */
	private void getMySignedEventList() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
		requestParameters.add(new RequestParameter("page",
				page + ""));

		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/active.do?method=myRegistrationActive", requestParameters, true,
				Constants.LOADING_MESSAGE, true, 10000,
				10000, 0);
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		// Parsing runs only for a nonempty result, but the refresh indicator is stopped below in
		// every case.
		if (!TextUtils.isEmpty(result)) {
			HotEventsResponse hotEventsResponse;
			List<HotEventsInfo> mArray;
			
			switch (requestCode) {
			case 0:
				hotEventsResponse = new HotEventsResponse();
				try {
					hotEventsResponse.parse(result);
					if (hotEventsResponse.status == 1) {
						mArray = hotEventsResponse.hotEventsList;
						// On page 1 an empty list clears the adapter and tells the user they have
						// signed up for nothing. This break exits the switch, and page stays 1.
						if (page == 1 && mArray != null && mArray.size() == 0) {
							mAdapter.clear();
							mAdapter.notifyDataSetChanged();
							showToast("您还未报名任何活动");
							break;
						}
						// A nonempty list clears the adapter first on page 1, is handed to
						// setEvents, and then advances page. For example, 10 items on page 1 make
						// page 2, so the next pull up asks for page 2. An empty later page leaves
						// both page and the shown items unchanged.
						if (mArray != null && mArray.size() > 0) {
							if (page == 1) {
								mAdapter.clear();
							}

							mAdapter.setEvents(mArray);
							page++;
						} else {
							if (page == 1) {
								mAdapter.clear();
							}
						}
					} else {
						// A status other than 1 clears the list only on page 1, so a failed pull
						// up keeps what is already shown.
						if (page == 1) {
							mAdapter.clear();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			// Handled the same way as the signed-up case, with its own empty-list message for
			// events never launched.
			case REQUEST_MYLAUNCHED_KEY:
				hotEventsResponse = new HotEventsResponse();
				try {
					hotEventsResponse.parse(result);
					if (hotEventsResponse.status == 1) {
						mArray = hotEventsResponse.hotEventsList;
						if (page == 1 && mArray != null && mArray.size() == 0) {
							mAdapter.clear();
							mAdapter.notifyDataSetChanged();
							showToast("您还未发起活动");
							break;
						}
						if (mArray != null && mArray.size() > 0) {
							if (page == 1) {
								mAdapter.clear();
							}

							mAdapter.setEvents(mArray);
							page++;
						} else {
							if (page == 1) {
								mAdapter.clear();
							}
						}
					} else {
						if (page == 1) {
							mAdapter.clear();
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		// Stops the pull indicator after every callback, including empty results and parse
		// failures.
		if (lv != null) {
			lv.onRefreshComplete();
		}
	}
	
	/**
	 * 选中我报名的
	 */
	private void selectMySign(){
		v_line1.setVisibility(View.VISIBLE);
		v_line2.setVisibility(View.GONE);
		tv_mySign.setSelected(true);
		tv_myStart.setSelected(false);
		// page is reset before the request, so the reply starts the list over. status is read only
		// by the pull handlers and onItemClick, not by the callback, so setting it after the
		// request starts does not affect this reply.
		page = 1;
		getMySignedEventList();
		status = 1;
	}
	
	/**
	 * 选中我发起的
	 */
	private void selectMyStart(){
		v_line1.setVisibility(View.GONE);
		v_line2.setVisibility(View.VISIBLE);
		tv_mySign.setSelected(false);
		tv_myStart.setSelected(true);
		page = 1;
		getMyLaunchedEventList();
		status = 2;
	}
	
	/*
	 * (non-Javadoc)
	 * 下拉刷新
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull down restarts at page 1 for the active tab.
		page = 1;
		switch(status){
		case 1:
			getMySignedEventList();
			break;
		case 2:
			getMyLaunchedEventList();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 上拉刷新
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull up keeps page as the last callback left it, so it asks for the next page not yet
		// shown.
		switch(status){
		case 1:
			getMySignedEventList();
			break;
		case 2:
			getMyLaunchedEventList();
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 * 点击listview 的 Item的响应事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HotEventsInfo info = (HotEventsInfo) parent.getItemAtPosition(position);
		if (info != null) {
			// The active tab picks the detail screen; both screens get the event id under "id".
			if(status == 1){
				Intent intent = new Intent(context,HuoDongXiangQingActivity.class);
				intent.putExtra("id", info.getId());
				context.startActivity(intent);
			}else if(status == 2){
				Intent intent = new Intent(context,mLauncherHuoDongXiangQingActivity.class);
				intent.putExtra("id", info.getId());
				context.startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the counter when leaving, so the dot starts hidden on the next visit.
		PreferenceUtils.setPrefInt(this, "someone_sign_my_activity", 0);
		super.onDestroy();
	}
}
