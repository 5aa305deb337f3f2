/*
 * Loads the signed-in user's arranged course with a parameterless POST and fills the name, time,
 * address, course and lecturer text and avatar from the reply. Two buttons open the prediction and
 * skip screens, and back finishes the activity. While the scroll view is touched and moved, this
 * screen's and the parent tab host's background views are hidden, and they reappear when the
 * finger lifts. The response arrives in onCallBackFromThread under request code 0.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.ScheduleInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.CourseArrangeInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.CircularImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleActivity extends BaseActivity {
	/**
	 * Request code passed to startHttpRequst and matched in onCallBackFromThread.
	 */
	private static final int REQUEST_COURSE_INFO = 0;
	private TextView mTitle;
	private TextView mLeft;
	
	private TextView mCourseName;
	private TextView mActivityTime;
	private TextView mActivityAddress;
	private TextView mCourseIntroduce;
	private TextView mTeacherIntroduce;
	private TextView bg_gon;
	private Button mCoursePreBtn;
	private Button mCourseSkip;
	
	private CircularImage mImage;
	private ScrollView ScrollView;
	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	String curDate = df.format(new Date());
	

	
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Releases the avatar view and formatter fields before super.onDestroy runs.
	 */
	protected void onDestroy1() {
		mImage = null;
		df = null;
		curDate = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_layout);
		initProcedure();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText(getResources().getString(R.string.schedule_txt));
		
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		// The back button shows the home icon here, though clicking it still calls finish.
		mLeft.setBackgroundResource(R.drawable.top_bar_home);
	}
	
	@Override
	public void initView() {
		mCourseName = (TextView) findViewById(R.id.course_name_txt);
		mActivityTime = (TextView) findViewById(R.id.activity_time_txt);
		mActivityAddress = (TextView) findViewById(R.id.activity_address_txt);
		mCourseIntroduce = (TextView) findViewById(R.id.course_introduce_content);
		mTeacherIntroduce = (TextView) findViewById(R.id.teacher_introduce_content);
		mCoursePreBtn = (Button) findViewById(R.id.course_prediction_btn);
		mCourseSkip = (Button) findViewById(R.id.course_skip_btn);
		
		mImage = (CircularImage) findViewById(R.id.schedule_avatar);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mCoursePreBtn.setOnClickListener(this);
		mCourseSkip.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		getCourseArrangeInfo();
		
		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		// Starts the page scrolled to the top.
		ScrollView.smoothScrollTo(0, 0);
		 bg_gon = (TextView) findViewById(R.id.bg_gon);
		
		// Zero bottom margin lets the tab host's content area run to the bottom edge while this
		// screen is shown.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
		((TabHostActivity)getParent()).LinearLayout1.setLayoutParams(params);
		
		ScrollView.setOnTouchListener(new View.OnTouchListener() {
		
			@Override
	        public boolean onTouch(View v, MotionEvent ev) {
			// Down and move hide both background views, up shows them again; returning false keeps
			// scrolling with the ScrollView.
			if(ev.getAction() == MotionEvent.ACTION_MOVE){
				bg_gon.setVisibility(View.INVISIBLE);
				((TabHostActivity)getParent()).bg_gon1.setVisibility(View.INVISIBLE);
				}else  if(ev.getAction() == MotionEvent.ACTION_UP){
					bg_gon.setVisibility(View.VISIBLE);
					((TabHostActivity)getParent()).bg_gon1.setVisibility(View.VISIBLE);
				}else  if(ev.getAction() == MotionEvent.ACTION_DOWN){
					bg_gon.setVisibility(View.INVISIBLE);
					((TabHostActivity)getParent()).bg_gon1.setVisibility(View.INVISIBLE);
				}
				return false;
			}

        });
		
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the ids below are matched.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.course_prediction_btn:
			launchActivity(CoursePredictionActivity.class);
			break;
		case R.id.course_skip_btn:
			launchActivity(CourseSkipActivity.class);
			break;

		default:
			break;
		}
		
		
	}
	
	private void getCourseArrangeInfo() {
		List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();

		// No parameters are sent, so the reply depends only on what the server associates with the
		// request.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/study.do?method=arrangement", requestParameters, true, Constants.LOADING_MESSAGE, true,
				10000, 10000,
				REQUEST_COURSE_INFO);
	}
	@Override
	public void onCallBackFromThread(String response, int requestCode) {
		super.onCallBackFromThread(response, requestCode);
		CourseArrangeInfoResponse nhr = new CourseArrangeInfoResponse();
		
		try {
			// An empty response leaves every view untouched.
			if (TextUtils.isEmpty(response)) {
				return;
			}
			switch (requestCode) {
			case REQUEST_COURSE_INFO:
					nhr.parse(response);
					
					// Any status other than 1 is ignored without a message.
					if (nhr.status == 1) {					
						ScheduleInfo  mCourseInfo = nhr.scheduleInfo;
						// A successful reply with no schedule means nothing is arranged; the toast
						// replaces filling the views.
						if (mCourseInfo == null) {
							showToast("您还没有安排的课程");
							return;
						}
						
						// This expects start and end times shaped like yyyy-MM-dd HH:mm.
						// Characters 0-9 give the date with '-' turned into '.', and characters
						// 11-15 give HH:mm, producing "date start-end". A shorter string throws;
						// the catch logs it and the remaining views keep their old text.
						String mCourseTime = mCourseInfo.getStartTime().substring(0,10).replaceAll("-", ".");
						// A start of 09:30 and an end of 11:00 give "09:30-11:00", which is then
						// shown after the date.
						String mCourseAddress = mCourseInfo.getStartTime().substring(11,16)+"-"+mCourseInfo.getEndTime().substring(11,16);
						mCourseName.setText(mCourseInfo.getCourseName());
						mActivityTime.setText(mCourseTime + " " + mCourseAddress);
						mActivityAddress.setText(mCourseInfo.getAddress());
						mCourseIntroduce.setText(mCourseInfo.getIntroduce());
						// Lecturer text comes from the response itself, not from the ScheduleInfo
						// object.
						mTeacherIntroduce.setText(nhr.lecturer);
						// The course page value is appended to a fixed base; a null value would
						// become the text "null" in the address.
						loadImage(mImage, "http://media-bucket.example" + mCourseInfo.getCoursePageUrl());
						
						
					}
					break;

				default:
					break;
			}
		} catch (Exception e) {
			// Parse errors and short time strings both land here and are logged with the stack
			// trace.
			Log.e("ScheduleActivity", "Failed to handle course arrangement response", e);
		}
	}

}
