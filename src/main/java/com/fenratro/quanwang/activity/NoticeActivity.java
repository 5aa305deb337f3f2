/*
 * Notice screen with two tabs, type 0 and type 1, each loaded a page at a time into a
 * pull-to-refresh list. onCreate runs the base setup and then loads page 1 of type 0. A tab click
 * resets page to 1, sets type and calls getorderList, and the header dot tracks a stored unread
 * counter. onCallBackFromThread parses the FirstResponse reply into Clickresults and the adapter.
 * onItemClick opens FirstDetailActivity for the tapped entry. delete, editrequest and
 * confirmReceipt post order requests under keys 2, 3 and 4. The callback parses none of these, so
 * their replies reach only the base callback and onRefreshComplete.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.FirstAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.FirstActivityInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.FirstResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 首页公告
 */
public class NoticeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * True while type 1 is selected and false for type 0; getorderList and delete branch on it.
	 */
	private boolean ischeck = true;
	private PullToRefreshListView mRefreshListView;

	private TextView mTopTitle;
	private TextView mMyInvitation;
	private TextView mInviteMe;
	private TextView mLeftBtn;

	private static final int REQUEST_FIRST_LIST_KEY = 0;

	private FirstAdapter mAdapter;

	/**
	 * Sent to the server as the notice type: 0 from checkmySellList, 1 from checkMyorder.
	 */
	private int type = 0;

	/**
	 * Mirrors the adapter's entries in order, so onItemClick can index it.
	 */
	List<FirstActivityInfo> Clickresults = new ArrayList<FirstActivityInfo>();
	private ImageView hongdian_txt;
	private ViewPager vpNotice;
	private TextView tvQuanneiBar;
	private TextView tvSystemBar;
	private RelativeLayout hongdian_me_rl;
	/**
	 * onItemClick acts only while this is false; it starts false.
	 */
	private boolean flag1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

	protected void onDestroy1() {
		mAdapter = null;
		mRefreshListView = null;
		if (Clickresults != null) {
			Clickresults.clear();
			Clickresults = null;
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_notice);
		initProcedure();
		// Called after initProcedure because it uses the text views and adapter that the setup
		// callbacks assign.
		checkmySellList();

	}

	@Override
	protected void onPause() {
		// Cleared every time the screen pauses.
		Constants.noticeShowing = false;
		super.onPause();
	}

	@Override
	public void init() {
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview1);
		// BOTH enables pull-down (onPullDownToRefresh, reload page 1) and pull-up
		// (onPullUpToRefresh, next page).
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshListView.setOnItemClickListener(this);
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
		mAdapter = new FirstAdapter(context, mRefreshListView, "",
				imageTagFactory, imageManager);
		mAdapter.prependItemsAndFlag(null, false);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setOnRefreshListener(this);
		hongdian_txt = (ImageView) findViewById(R.id.hongdian_txt);
		// The red dot shows while the stored unread count is nonzero; opening the type 1 tab
		// resets it.
		if (PreferenceUtils.getInt(context, "SystemNotice_unread") != 0) {
			hongdian_txt.setVisibility(View.VISIBLE);
		} else {
			hongdian_txt.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		// Type 0 tab: reload its first page and move the indicator bar to it.
		case R.id.my_invitation_txt:
			checkmySellList();
			tvSystemBar.setVisibility(View.VISIBLE);
			tvQuanneiBar.setVisibility(View.INVISIBLE);
			break;
		case R.id.hongdian_me_rl:
			checkMyorder();
			tvSystemBar.setVisibility(View.INVISIBLE);
			tvQuanneiBar.setVisibility(View.VISIBLE);
			// Zeroing the stored count keeps the dot hidden on later visits until the count is set
			// nonzero again.
			PreferenceUtils.putInt(context, "SystemNotice_unread", 0);
			hongdian_txt.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void initView() {
		mMyInvitation = (TextView) findViewById(R.id.my_invitation_txt);
		mInviteMe = (TextView) findViewById(R.id.invitation_me_txt);
		tvSystemBar = (TextView) findViewById(R.id.tvSystemBar);
		tvQuanneiBar = (TextView) findViewById(R.id.tvQuanneiBar);
		// Hidden at start to match the type 0 tab that onCreate loads.
		tvQuanneiBar.setVisibility(View.INVISIBLE);
		hongdian_me_rl = (RelativeLayout) findViewById(R.id.hongdian_me_rl);
	}

	@Override
	public void initListener() {
		mMyInvitation.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		hongdian_me_rl.setOnClickListener(this);
	}

	@Override
	public void initValue() {

	}

	/**
	 * Selects type 1: swaps the highlight colours, sets ischeck, and reloads from page 1.
	 */
	private void checkMyorder() {
		mInviteMe.setTextColor(getResources().getColor(R.color.colorTitleText));
		mMyInvitation.setTextColor(getResources().getColor(
				R.color.colorMainTextColor));
		ischeck = true;
		page = 1;
		type = 1;
		getorderList();
	}

	private void checkmySellList() {
		mMyInvitation.setTextColor(getResources().getColor(
				R.color.colorTitleText));
		mInviteMe.setTextColor(getResources()
				.getColor(R.color.colorMainTextColor));
		ischeck = false;
		page = 1;
		type = 0;
		getorderList();
	}

	private int status = 0;

	/**
	 * Starts at 0, but onCreate and both tab handlers set it to 1 before the first request; the
	 * callback advances it.
	 */
	private int page = 0;// 分页

	/**
	 * Both branches send the same POST with the current page and type under
	 * REQUEST_FIRST_LIST_KEY.
	 */
	private void getorderList() {
		if (ischeck) {
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("page", page + ""));
			params.add(new RequestParameter("type", type + ""));
			startHttpRequst("POST", "http://203.0.113.10:8080/app/notice.do?method=queryNoticeList", params, true,
					Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_FIRST_LIST_KEY);
		} else {
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("page", page + ""));
			params.add(new RequestParameter("type", type + ""));
			startHttpRequst("POST", "http://203.0.113.10:8080/app/notice.do?method=queryNoticeList", params, true,
					Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_FIRST_LIST_KEY);
		}
	}

	/**
	 * ischeck picks between the two order-deletion endpoints; the reply comes back under key 2.
	 */
	public void delete(int orderId, String ORDER) {
		if (ischeck) {
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("orderId", String.valueOf(orderId)));
			params.add(new RequestParameter("status", ORDER));
			startHttpRequst("POST", "http://203.0.113.10:8080/app/order.do?method=delOrder", params, true,
					Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
		} else {
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			params.add(new RequestParameter("orderId", String.valueOf(orderId)));
			params.add(new RequestParameter("status", ORDER));
			startHttpRequst("POST", "http://203.0.113.10:8080/app/order.do?method=delSellOrder", params, true,
					Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
		}
	}

	public void editrequest(int id, String expressName, String expressCode) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("id", String.valueOf(id)));
		params.add(new RequestParameter("expressName", expressName));
		params.add(new RequestParameter("expressCode", expressCode));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/order.do?method=inputExpress", params, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, 3);
	}

	public void confirmReceipt(int orderId) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("orderId", String.valueOf(orderId)));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/order.do?method=confirmReceipt", params, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, 4);
	}

	@Override
	public void onCallBackFromThread(String callBackString, int requestKey) {
		super.onCallBackFromThread(callBackString, requestKey);
		// Only the list key is parsed; other keys fall through to onRefreshComplete.
		switch (requestKey) {
		case REQUEST_FIRST_LIST_KEY:
			FirstResponse hr = new FirstResponse();
			try {
				hr.parse(callBackString);
				if (hr.status == 1) {
					List<FirstActivityInfo> hList = hr.noticeList;
					// An empty first page clears both the adapter and Clickresults and shows a
					// toast, and break still reaches onRefreshComplete.
					if (page == 1 && hList != null && hList.size() == 0) {
						mAdapter.clearItems();
						showToast("暂无公告内容", Toast.LENGTH_SHORT);
						if (Clickresults != null) {
							Clickresults.clear();
						}

						break;
					}
					if (hList != null && hList.size() > 0) {
						// Page 1 replaces the contents; later pages append to both lists in the
						// same order, so index N in Clickresults matches list entry N.
						if (page == 1) {
							if (Clickresults != null) {
								Clickresults.clear();
							}
							Clickresults.addAll(hList);
							mAdapter.clearItems();
							mAdapter.prependItems(hList);
						} else {
							Clickresults.addAll(hList);
							mAdapter.appendItems(hList);
						}
						// Advanced only after a page that carried items, so pulling up after an
						// empty page asks for the same page again.
						page++;

					} else {
						// A null list on page 1 also empties the screen; on later pages nothing
						// changes.
						if (page == 1) {
							if (Clickresults != null) {
								Clickresults.clear();
							}
							mAdapter.clearItems();
						}
					}

				} else {
					// A status other than 1 clears the list only on page 1; loaded pages stay when
					// a later page fails.
					if (page == 1) {
						if (Clickresults != null) {
							Clickresults.clear();
						}
						if (mAdapter != null) {
							mAdapter.clearItems();
						}
					}
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			break;
		}
		// Runs after every callback, so the pull indicator is released even on failure or
		// unhandled keys.
		if (mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!flag1) {
			// Position 0 is not an entry: position 1 maps to index 0, and position 0 gives -1 and
			// is ignored.
			int position1 = position - 1;
			if (Clickresults.size() > 0) {
				if (position1 > 0 || position1 == 0) {
					FirstActivityInfo clickresult = Clickresults.get(position1);
					if (clickresult != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("firstListInfo", clickresult);
						launchActivity(FirstDetailActivity.class, bundle);
					}
				}
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps the current type and restarts from page 1, so the callback replaces the list.
		page = 1;
		getorderList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getorderList();
	}

	/**
	 * getCount reads pageViews, so the list must be assigned before the pager uses this adapter.
	 * Each page object is its View, which is why isViewFromObject compares by identity.
	 */
	public class mPagerAdapter extends PagerAdapter {

		List<View> pageViews;

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

	}
}
