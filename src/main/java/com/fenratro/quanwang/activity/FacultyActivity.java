/*
 * Shows a paged list of teachers fetched by POST and opens a teacher's detail screen when a row is
 * tapped. onCreate sets the layout and hands over to initProcedure; initValue builds the adapter,
 * wires the pull-to-refresh list and sends the first request. Pull-to-refresh and load-more both
 * go through getFacultyList, and each reply comes back in onCallBackFromThread, which merges the
 * rows into the adapter. The page counter is the state these methods share: a request sends it,
 * and the reply decides whether the rows replace the list or are added to it.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.FacultyAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.FacultyInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.FacultyListResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;
import com.fenratro.quanwang.widget.mylist.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 名师团
 *
 */
public class FacultyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView mTitle, mLeft;
	private RefreshListView mRefreshListView;
	private FacultyAdapter mAdapter;

	/**
	 * 定义网络请求框编号
	 */
	private static final int REQUEST_FACULTY_LIST_KEY = 0x00000000;

	/**
	 * Next page to request. It starts at 1, goes back to 1 on refresh and only moves forward after
	 * a non-empty page has been merged, so after page 1 returns rows the next load-more sends "2".
	 */
	private int page;// 页数

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Nulling these lets a reply that arrives late skip the adapter update and the refresh
	 * completion, since the callback checks both for null.
	 */
	protected void onDestroy1() {
		mAdapter = null;
		handler = null;
		mRefreshListView = null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_list_layout);
		initProcedure();
	}

	public void init() {
		page = 1;
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(getResources().getString(R.string.faculty_txt));
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mLeft.setBackgroundResource(R.drawable.top_bar_home);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void initView() {

	}

	public void initListener() {
		mLeft.setOnClickListener(this);
	}

	private TextView bg_gon, bg_gon1;

	@Override
	public void initValue() {
		mRefreshListView = (RefreshListView) findViewById(R.id.refresh_listview);
		mRefreshListView.setOnItemClickListener(this);
		mAdapter = new FacultyAdapter(context, mRefreshListView, "",
				imageTagFactory, imageManager);
		mAdapter.prependItems((List) null);
		mRefreshListView.setAdapter(mAdapter);

		getFacultyList();

		bg_gon = (TextView) findViewById(R.id.bg_gon);
		// The cast fails unless this activity is hosted inside TabHostActivity, whose bg_gon1 view
		// is shown here and handed to the list as a hint view.
		bg_gon1 = ((TabHostActivity) getParent()).bg_gon1;
		bg_gon1.setVisibility(View.VISIBLE);
		mRefreshListView.setHintViews(bg_gon, bg_gon1);
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting the page first makes the reply replace the current rows instead of
				// being appended.
				page = 1;
				getFacultyList();
			}

			@Override
			public void onLoadMore() {
				// The page is not reset, so the request asks for the page after the last one
				// loaded and the reply is appended.
				getFacultyList();
			}
		});

	}

	//名师团列表
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getFacultyList() {
		String method = "POST";
		String url = "http://203.0.113.10:8080/app/teacher.do?method=teacherList";

		List<RequestParameter> params = new ArrayList<RequestParameter>();

		Log.i("Tag", "------====" + page);

		RequestParameter parameter1 = new RequestParameter("page", page + "");
		params.add(parameter1);

		// The request key is what routes the reply to the matching case in onCallBackFromThread.
		startHttpRequst(method, url, params, true, Constants.LOADING_MESSAGE, true, 10000,
				10000, REQUEST_FACULTY_LIST_KEY);
	}

	@Override
	public void onCallBackFromThread(String response, int requestKey) {
		super.onCallBackFromThread(response, requestKey);
		// An empty reply skips parsing but still falls through to end the refresh below.
		if (!TextUtils.isEmpty(response)) {
			switch (requestKey) {

			case REQUEST_FACULTY_LIST_KEY:
				FacultyListResponse baseResponse = new FacultyListResponse();
				try {
					baseResponse.parse(response);
					if (baseResponse.status == 1 && mAdapter != null) {
						List<FacultyInfo> list = baseResponse.facultyList;
						// An empty first page clears the old rows and shows a toast.
						if ((page == 1 && list != null) && list.size() == 0) {
							mAdapter.clearItems();
							showToast("暂没有数据");
						} else if (list != null && list.size() > 0) {
							if (page == 1) {
								mAdapter.clearItems();
								mAdapter.prependItems(list);
							} else {
								mAdapter.appendItems(list);
							}
							page++;
						} else {
							// A null list on page 1 still clears the stale rows, while on a later
							// page the rows and the page counter are left unchanged.
							if (page == 1) {
								mAdapter.clearItems();
							}
						}
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;

			}
		}
		// Runs whatever the reply held, including a parse failure, so the list's refresh state is
		// always ended.
		if (mRefreshListView != null)
			mRefreshListView.onRefreshComplete();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		}
	}

	public static final int REFRESH = 100;
	public static final int SPACING = 1000;
	/**
	 * Each REFRESH message repaints the adapter and reposts itself SPACING ms later, and the loop
	 * stops once the activity is finishing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == REFRESH && !context.isFinishing()) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				sendEmptyMessageDelayed(REFRESH, SPACING);
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FacultyInfo facultyInfo = (FacultyInfo) parent
				.getItemAtPosition(position);
		// The tapped position can map to no FacultyInfo, in which case nothing is launched.
		if (facultyInfo != null) {
			Bundle bundle = new Bundle();
			// These keys must match the extras read in FacultyDetailActivity.onCreate.
			bundle.putString("facultyId", facultyInfo.getId());
			bundle.putString("facultyName", facultyInfo.getTeacherName());
			bundle.putString("headUrl", facultyInfo.getHeadUrl());
			launchActivity(FacultyDetailActivity.class, bundle);
		}
	}

}
