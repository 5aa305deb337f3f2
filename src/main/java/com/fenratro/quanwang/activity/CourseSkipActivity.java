/*
 * Lists course timetables fetched once from the server and opens CourseTableActivity for the
 * tapped one. initValue attaches an adapter over the still-null results, sends the request for
 * page 1 and installs a touch listener; the reply replaces both results and the adapter. While the
 * user drags, the listener clears the container's top margin, and on release restores it and
 * scrolls to the row the adapter had selected.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.CourseSkipAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.CourseTable;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.CourseSkipResponse;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 课表
 */
public class CourseSkipActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	// 左标题
	private TextView mLeft;
	// 标题
	private TextView mTitle;
	private ListView mCourstSkipList;
	private List<CourseTable> results;
	private CourseSkipAdapter mAdapter;

	private static final int REQUEST_COURSE_SKIP_KEY = 0;

	/**
	 * Row taken from the adapter's selectedPosition during a small drag and scrolled to when the
	 * finger lifts.
	 */
	private int Position;

	private LinearLayout LinearLayout;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		mAdapter = null;
		mCourstSkipList = null;
		LinearLayout = null;
		// results stays null if no reply ever arrived.
		if (results != null) {
			results.clear();
			results = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_skip_layout);
		// 初始化
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText("查看课程表");
	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mCourstSkipList = (ListView) findViewById(R.id.course_table_list);
		LinearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mCourstSkipList.setOnItemClickListener(this);
	}

	@Override
	public void initValue() {
		// results is still null here; this adapter is replaced once the list arrives.
		mAdapter = new CourseSkipAdapter(context, results);
		mCourstSkipList.setAdapter(mAdapter);
		getCourseSkipInfo();
		mCourstSkipList.setOnTouchListener(new View.OnTouchListener() {
			private float lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches change nothing until the adapter has rows.
				if (mAdapter.getCount() > 0) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						lastY = event.getY();
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// Positive when the finger moves up: going from y 300 to 295 gives 5.
						int oldY = (int) (lastY - event.getY());
						lastY = event.getY();
						// Only steps of 1 to 9 pixels either way clear the top margin; a step of
						// 0, or of 10 or more, leaves the layout alone.
						if ((oldY < 0 && oldY > -10) || (oldY > 0 && oldY < 10)) {
							RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							linearParams.setMargins(0, 0, 0, 0);
							LinearLayout.setLayoutParams(linearParams);
							Position = mAdapter.selectedPosition;
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						RelativeLayout.LayoutParams mlinearParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
						// On release the 48 dp top margin comes back, converted to pixels for the
						// screen density.
						mlinearParams.setMargins(0, DensityUtil.dip2px(CourseSkipActivity.this, 48.0F), 0, 0);
						LinearLayout.setLayoutParams(mlinearParams);
						// The scroll is posted to run on a later pass of the UI thread, after the
						// new layout parameters have been set.
						mCourstSkipList.post(new Runnable() {

							@Override
							public void run() {
								mCourstSkipList.smoothScrollToPosition(Position);
							}
						});

					}
				}
				// Returning false lets the ListView still handle the event and scroll normally.
				return false;

			}
		});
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

	private void getCourseSkipInfo() {
		List<RequestParameter> mRequestParameterList = new ArrayList<RequestParameter>();
		mRequestParameterList.add(new RequestParameter("page", 1 + ""));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/study.do?method=courseTypeList", mRequestParameterList, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_COURSE_SKIP_KEY);
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		CourseSkipResponse response = new CourseSkipResponse();
		try {
			if (TextUtils.isEmpty(result)) {
				return;
			}
			switch (requestCode) {
			case REQUEST_COURSE_SKIP_KEY:
				response.parse(result);
				results = response.courseTableList;
				// An empty list shows a toast and keeps the earlier adapter; any exception, parse
				// failures included, shows the load-failed toast instead.
				if (results.size() == 0) {
					showToast("暂没有课表");
					return;
				}
				if (results != null && results.size() > 0) {
					mAdapter = new CourseSkipAdapter(context, results);
					mCourstSkipList.setAdapter(mAdapter);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("获取课表失败");
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CourseTable table = (CourseTable) parent.getItemAtPosition(position);
		Bundle b = new Bundle();
		// courseId is the extra CourseTableActivity sends with its detail request.
		b.putString("courseId", table.getId());
		b.putString("courseName", table.getCourseName());
		launchActivity(CourseTableActivity.class, b);
	}

}
