/*
 * Shows the timetable image of the course whose courseId the intent carries. initValue sends the
 * detail request; on status 1 the reply's table sets the caption from its campus name and loads
 * the image from the image host plus the table's relative path. Tapping the image opens
 * ShowPicActivity with the same full address, once a table with a non-empty path has loaded.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.CourseTable;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.CourseTableResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.way.activity.ShowPicActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 
 * 课表Detail
 */
public class CourseTableActivity extends BaseActivity {

	// 左标题
	private TextView mLeft;
	// 标题
	private TextView mTitle;
	private ImageView mTable;

	private static final int REQUEST_COURSE_TABLE_DETAIL_KEY = 0;

	/**
	 * Last loaded table; it stays null until a successful reply, so until then a tap on the image
	 * does nothing.
	 */
	CourseTable result;
	private TextView mTableTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_table_layout);
		// 初始化
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText("课表详情");

	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mTable = (ImageView) findViewById(R.id.course_table_img);
		mTableTxt = (TextView) findViewById(R.id.course_table_txt);

	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mTable.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		getCourseTableInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			this.finish();
			break;
		case R.id.course_table_img:
			// Guards against a tap that comes before the reply or on a table without a path.
			if (result != null && result.getUrl() != null && result.getUrl().length() > 0) {
				Intent intent = new Intent(this, ShowPicActivity.class);
				intent.putExtra("url", "http://images.example" + result.getUrl());
				intent.putExtra("flag", true);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	private void getCourseTableInfo() {
		List<RequestParameter> mRequestParameterList = new ArrayList<RequestParameter>();
		mRequestParameterList.add(new RequestParameter("courseId", getIntent().getStringExtra("courseId")));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/study.do?method=courseTypeDetail", mRequestParameterList, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_COURSE_TABLE_DETAIL_KEY);
	}

	@Override
	public void onCallBackFromThread(String result, int requestCode) {
		super.onCallBackFromThread(result, requestCode);
		// An empty reply leaves the screen unchanged.
		if (TextUtils.isEmpty(result)) {
			return;
		}
		switch (requestCode) {
		case REQUEST_COURSE_TABLE_DETAIL_KEY:
			CourseTableResponse response = new CourseTableResponse();
			try {
				response.parse(result);
				if (response.status == 1) {
					this.result = response.courseTable;
					// A status-1 reply with no table hides the image; any other status leaves the
					// screen as it was.
					if (this.result != null) {
						mTableTxt.setText(this.result.getCampusName() + "课程表");
						loadImage(mTable, "http://images.example" + this.result.getUrl());
					} else {
						mTable.setVisibility(View.GONE);
					}
				}
			} catch (ParseException e1) {
				// A parse failure replaces the caption with the load-failed text.
				e1.printStackTrace();
				mTableTxt.setText("课表加载失败");
			}
			break;

		default:
			break;
		}
	}

}
