/*
 * Shows the signed-in user's withdrawal records in a pull-to-refresh list. Returning to the screen
 * or pulling down calls getAccountList, which posts the stored user id with REQUEST_HELP_LIST_KEY
 * as its request code. The response comes back through onCallBackFromThread. There the "info"
 * array is turned into accountInfo rows and handed to the adapter, and the refresh indicator is
 * stopped whatever the outcome.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.accountListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.accountInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountlistActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {
	/**
	 * Request code that tags the list request so onCallBackFromThread can pick out its response.
	 */
	private static final int REQUEST_HELP_LIST_KEY = 1;

	private PullToRefreshListView mRefreshListView;
	private accountListAdapter mAdapter;
	private TextView mTitleBarBackBtn;
	private List<accountInfo> list = null;
	private int page;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Drops the list view and adapter references before the base class tears down.
	 */
	protected void onDestroy1() {
		mRefreshListView = null;
		mAdapter = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_list_layout2);
		initProcedure();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void init() {
		page = 1;
		((TextView) findViewById(R.id.title_text)).setText("提现记录");
	}

	@Override
	public void initView() {
		mTitleBarBackBtn = (TextView) findViewById(R.id.title_bar_back);
		mRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_listview);
	}

	@Override
	public void initListener() {
		mTitleBarBackBtn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// The adapter starts empty; its accounts field is replaced wholesale on each successful
		// response.
		mAdapter = new accountListAdapter(context, mRefreshListView,
				"",imageTagFactory, imageManager);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 只有当从顶部下拉的时候才有提示
		mRefreshListView.setOnRefreshListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mRefreshListView != null) {
			// Any key press ends a pending refresh so the indicator is not left spinning when the
			// screen is left.
			mRefreshListView.onRefreshComplete();
		}
		return super.onKeyDown(keyCode, event);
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

	@Override
	public void onResume() {
		super.onResume();
		page = 1;
		// Reloads on every return to the screen, so records added elsewhere show up after coming
		// back.
		getAccountList();
	}

	@Override
	public void onCallBackFromThread(String callBackString, int requestCode) {
		super.onCallBackFromThread(callBackString, requestCode);
		switch (requestCode) {
		case REQUEST_HELP_LIST_KEY:
			try {
				try {
					JSONObject json = new JSONObject(callBackString);
					// Only a status of "1" counts as success; any other value shows the server's
					// own message instead.
					if ("1".equals(json.optString("status"))) {
						JSONArray array = json.optJSONArray("info");
						// With a missing or empty array, break leaves the switch, the adapter
						// keeps its previous rows, and the refresh is still completed below.
						if (array == null || array.length() == 0) {
							showToast("暂无数据！");
							break;
						}
						// A new list is built on each response, so a three-element array yields
						// exactly three rows, replacing earlier ones rather than appending.
						list = new ArrayList<accountInfo>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							accountInfo info = new accountInfo();
							info.setType(object.optString("type"));
							info.setAmount(object.optString("amount"));
							info.setCreateTime(object.optString("time"));
							list.add(info);
						}
						mAdapter.accounts = list;
						mAdapter.notifyDataSetChanged();
					} else {
						showToast(json.optString("message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed body lands here and is reported as a network problem.
					showToast("请求失败，请查看网络设置设置！");
				}
			} catch (Exception e) {
				// Any other exception is only logged, with no message to the user.
				e.printStackTrace();
			}
			break;
		}
		// Runs for every request code, after success or failure, so the pull indicator always
		// stops.
		if (mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();
		}
	}

	// 获取提现记录
	private void getAccountList() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The user id comes from shared preferences under "userid", falling back to an empty
		// string.
		params.add(new RequestParameter("userId", PreferenceUtils.getPrefString(this, "userid", "")));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/balance.do?method=queryBalanceList", params, true,
				Constants.LOADING_TEXT, true, 10000,
				10000, REQUEST_HELP_LIST_KEY);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page = 1;
		getAccountList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		getAccountList();
	}

}
