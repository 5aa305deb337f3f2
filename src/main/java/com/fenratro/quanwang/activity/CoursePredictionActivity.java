/*
 * Shows upcoming course notices in a pull-to-refresh list that pages through the server's results.
 * The init methods find the views, attach the refresh callbacks and an empty
 * CoursePredictionAdapter, then request page 1; each reply either replaces the list (page 1) or
 * appends to it, and advances page. After a successful reply a Handler redraws the adapter once a
 * second until the activity finishes or is destroyed. Tapping a row opens CourseDetailActivity
 * with that schedule's fields.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.CoursePredictionAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.ScheduleInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.CoursePredictionResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.HHRefreshListView;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 
 * 课程预告
 */
public class CoursePredictionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	// 左标题
	private TextView mLeft;
	// 标题
	private TextView mTitle;
	private HHRefreshListView mRefreshListView;
	private CoursePredictionAdapter mAdapter;
	/**
	 * Delay in milliseconds between the Handler's redraws, and below it the message code that
	 * drives them.
	 */
	public static final int SPACING = 1000;
	public static final int REFRESH = 100;
	
	private static final int REQUEST_COURSE_NOTICE_KEY = 0;
	// 分页
	private int page;
	// 代替定时器刷新
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each REFRESH redraws and queues the next one SPACING ms later, so a single message
			// keeps the loop alive; once the activity is finishing no new message is queued.
			if (msg.what == REFRESH) {
				if (!context.isFinishing()) {
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					sendEmptyMessageDelayed(REFRESH, SPACING);
				}
			}
		}
	};

	private TextView bg_gon;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		// Dropping queued REFRESH messages stops the loop before the adapter is nulled on the next
		// line.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		mAdapter = null;
		mRefreshListView = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_prediction_layout);
		// 初始化
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(getResources().getString(R.string.course_prediction_txt));
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		page = 1;
	}

	@Override
	public void initView() {
		mRefreshListView = (HHRefreshListView) findViewById(R.id.refresh_listview);
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		mRefreshListView.setTipView(bg_gon);
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新做逻辑(更新第一页的eventList)
				page = 1;
				// Pull-down resets page to 1 so the reply replaces the list; load-more sends the
				// current page, which already points past the last loaded one.
				getCoursePreList();
			}

			@Override
			public void onLoadMore() {
				// 上拉加载做逻辑(最新的page+1放入已有的eventList)
				getCoursePreList();
			}
		});

	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mRefreshListView.setOnItemClickListener(this);
	}

	@Override
	public void initValue() {
		// The adapter starts empty with the list at the top; rows arrive only through
		// onCallBackFromThread.
		mAdapter = new CoursePredictionAdapter(context, mRefreshListView, "",imageTagFactory,imageManager);
		
		mAdapter.prependItemsAndFlag(null, false);
		mAdapter.clearItems();
		mRefreshListView.setSelection(0);

		mRefreshListView.setAdapter(mAdapter);
		getCoursePreList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			this.finish();
			break;
		default:
			break;
		}

	}

	private void getCoursePreList() {
		List<RequestParameter> mRequestParameterList = new ArrayList<RequestParameter>();
		mRequestParameterList.add(new RequestParameter("page", page + ""));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/study.do?method=courseNotice", mRequestParameterList, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_COURSE_NOTICE_KEY);
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		CoursePredictionResponse response;
		List<ScheduleInfo> list;
		// An empty reply still ends the refresh spinner but leaves the items and page unchanged.
		if (TextUtils.isEmpty(result)) {
			if (mRefreshListView != null) {
				mRefreshListView.resetRefreshState();
			}
			return;
		}
		switch (requestCode) {
		case REQUEST_COURSE_NOTICE_KEY:
			response = new CoursePredictionResponse();
			try {
				response.parse(result); // 解析数据
				if (response.status == 1) {
					list = response.scheduleList;
					// An empty first page shows a toast and breaks out of the switch, skipping the
					// redraw loop but still resetting the refresh state below.
					if (page == 1 && list.size() == 0) {
						showToast("当前没有预告课程");
						break;
					}
					if (list != null && list.size() > 0) {
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(list);
						} else {
							mAdapter.appendItems(list);
						}
						// page advances only after a non-empty page: loading page 1 with items
						// makes the next load-more ask for 2, while an empty later page leaves
						// page as is, so the same page is asked for again.
						page++;
					}
					// Removing first keeps a single REFRESH chain, so repeated replies don't
					// multiply the redraws.
					handler.removeMessages(REFRESH);// 按照预定先将队列中的移除
					handler.sendEmptyMessage(REFRESH);
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			break;

		default:
			break;
		}
		if (mRefreshListView != null) {
			mRefreshListView.resetRefreshState();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScheduleInfo info = (ScheduleInfo) parent.getItemAtPosition(position);
		// A null item opens nothing.
		if(info!=null){
			Bundle b = new Bundle();
			b.putString("scheduleId", info.getId());
			b.putString("courseName", info.getCourseName());
			b.putString("teacherName", info.getTeacherName());
			b.putString("starTime", info.getStartTime());
			b.putString("endTime", info.getEndTime());
			b.putString("address", info.getAddress());
			launchActivity(CourseDetailActivity.class, b);
		}
	
	}

}
