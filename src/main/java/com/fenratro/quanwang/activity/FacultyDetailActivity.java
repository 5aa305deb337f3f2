/*
 * Shows one teacher's details. The name and avatar path come from the intent extras the list
 * screen sets, and the introduction is fetched by POST using the teacher id. onCreate reads the
 * extras before initProcedure runs, so initValue can fill the name, load the avatar and send the
 * request. The reply arrives in onCallBackFromThread, which parses it and sets only the
 * introduction text. A touch listener on the scroll view hides an overlay view while the user is
 * touching or dragging.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.FacultyDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.FacultyDetailInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 名师团明细
 *
 */
public class FacultyDetailActivity extends BaseActivity {
	private TextView mLeft, mTitle;

	private TextView teacherName;
	private CircularImage facultyDetailImg;
	private TextView facultyDetailtTxt;

	/*
	 *  名师团id
	 */
	private String teacherId;
	
	/*
	 *  名师团名称
	 */
	private String teaName;
	
	/*
	 *  名师团头像url
	 */
	private String headUrl;
	
	
	/**
	 * 定义网络请求框编号
	 */

	// 名师团明细
	private static final int REQUEST_FACULTY_DETAIL_KEY = 0x00000000;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Drops the held strings and view references when the activity is destroyed.
	 */
	protected void onDestroy1() {
		teacherId = null;
		teaName = null;
		headUrl = null;
		facultyDetailImg = null;
		ScrollView = null;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faculty_detail_layout);
		// The extras are read before initProcedure so that initValue can use them; an extra that
		// is absent leaves its field null.
		teacherId = getIntent().getStringExtra("facultyId");
		teaName = getIntent().getStringExtra("facultyName");
		headUrl = getIntent().getStringExtra("headUrl");
		initProcedure();
	}

	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(getResources().getString(R.string.faculty_detail_txt));

	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		teacherName = (TextView) findViewById(R.id.faculty_detail_name);
		facultyDetailImg = (CircularImage) findViewById(R.id.faculty_detail_img);
		facultyDetailtTxt = (TextView) findViewById(R.id.faculty_detail_txt);
	}

	private ScrollView ScrollView;
	private TextView bg_gon;

	public void initListener() {
		mLeft.setOnClickListener(this);

		ScrollView = (ScrollView) findViewById(R.id.ScrollView);

		// Starts the detail page scrolled to the top.
		ScrollView.smoothScrollTo(0, 0);
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		
		
		
		
		// bg_gon is hidden on down and move and shown again on up; returning false leaves the
		// event to the ScrollView, so scrolling still works.
		ScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_MOVE) {// 移动
					bg_gon.setVisibility(View.INVISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					bg_gon.setVisibility(View.VISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bg_gon.setVisibility(View.INVISIBLE);
				}

				return false;
			}
		});

	}

	@Override
	public void initValue() {
		teacherName.setText(teaName);
		// The avatar path passed from the list is appended to a fixed base address to form the
		// image URL.
		loadImage(facultyDetailImg, "http://media-assets.example" + headUrl);
		
		getFacultyDetailInfo();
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

	
	//从网络获取名师团明细信息
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getFacultyDetailInfo() {
		String method = "POST";
		String url = "http://203.0.113.10:8080/app/teacher.do?method=teacherDetail";

		List<RequestParameter> params = new ArrayList<RequestParameter>();

		// The id passed in from the list screen is the only request parameter.
		RequestParameter parameter1 = new RequestParameter("teacherId",
				teacherId);
		params.add(parameter1);

		startHttpRequst(method, url, params, true, Constants.LOADING_MESSAGE, true, 10000,
				10000, REQUEST_FACULTY_DETAIL_KEY);
	}

	@Override
	public void onCallBackFromThread(String response, int requestKey) {
		super.onCallBackFromThread(response, requestKey);
		FacultyDetailInfoResponse baseResponse = new FacultyDetailInfoResponse();
		try {
			// An empty reply skips parsing, so the introduction stays as the layout set it.
			if (!TextUtils.isEmpty(response)) {
				switch (requestKey) {
				case REQUEST_FACULTY_DETAIL_KEY:
					baseResponse.parse(response);
					FacultyDetailInfo facultyDetailInfo = baseResponse.facultyDetailInfo;

					// Only the introduction is written to the screen; the name and avatar were
					// already set from the extras.
					if (facultyDetailInfo != null) {

						// 获取url头像
						facultyDetailInfo.getHeadUrl();

						// 描述
						facultyDetailtTxt.setText(facultyDetailInfo
								.getIntroduction());

					}

				}
			}
		} catch (Exception ex) {
			// 解析失败时不更新界面
		}

	}
}
