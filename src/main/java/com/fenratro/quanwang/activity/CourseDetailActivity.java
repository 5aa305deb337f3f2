/*
 * Shows one course: name, teacher, time and address come straight from intent extras, and the
 * introduction, lecturer text and avatar are filled from a server reply. initValue fills the
 * extras-based fields and then posts the detail request keyed by the "scheduleId" extra.
 * onCallBackFromThread writes the reply into the remaining views.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.ScheduleInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.CourseArrangeInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class CourseDetailActivity extends BaseActivity{

    private static final int REQUEST_COURSE_DETAIL_KEY = 0;
    private TextView mTitle;
    private TextView mLeftBtn;
    private TextView mCourseName;
    private TextView mTeacherName;
    private TextView mTime;
    private TextView mAddress;
    private TextView mCourseContent;
    private CircularImage avatar;
    private TextView mTeacherIntroduce;
    /**
     * Stored in onCreate before initProcedure, so the init methods can read the extras from it.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_layout);
        intent = getIntent();
        initProcedure();
    }

    @Override
    public void init() {
        mTitle = (TextView) findViewById(R.id.title_text);
        mTitle.setText(getResources().getString(R.string.course_detail_txt));
    }

    @Override
    public void initView() {
        mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
        mCourseName = (TextView) findViewById(R.id.course_detail_name_txt);
        mTeacherName = (TextView) findViewById(R.id.course_detail_teacher_txt);
        mTime = (TextView) findViewById(R.id.course_detail_time_txt);
        mAddress = (TextView) findViewById(R.id.course_detail_address_txt);
        mCourseContent = (TextView) findViewById(R.id.course_detail_content);
        mTeacherIntroduce = (TextView) findViewById(R.id.teacher_detail_introduce_content);
        avatar = (CircularImage) findViewById(R.id.course_detail_avatar);
    }

    @Override
    public void initListener() {
        mLeftBtn.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        mCourseName.setText(intent.getStringExtra("courseName"));
        mTeacherName.setText(intent.getStringExtra("teacherName"));
        // times look like yyyy-MM-dd HH:mm:ss
        String date = intent.getStringExtra("starTime").substring(0,10).replaceAll("-",".");
        String hour = intent.getStringExtra("starTime").substring(11,16)+"-"+intent.getStringExtra("endTime").substring(11,16);
        mTime.setText(date+" "+hour);
        mAddress.setText(intent.getStringExtra("address"));
        getCourseDetailInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back button is registered in initListener, and it closes the screen.
        switch (v.getId()){
            case R.id.title_bar_back:
                finish();
                break;
        }
    }

    private void getCourseDetailInfo(){
        String url = "http://203.0.113.1:8080/app/study.do?method=courseInfo";
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The course is looked up by the "scheduleId" extra, sent as the "courseId" parameter.
        params.add(new RequestParameter("courseId",intent.getStringExtra("scheduleId")));
        startHttpRequst("POST", url, params, true,
                Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_COURSE_DETAIL_KEY);
    }

    @Override
    public void onCallBackFromThread(String arg0, int arg1) {
        super.onCallBackFromThread(arg0,arg1);
        // A null or empty reply leaves the extras-based fields as they are.
        if(TextUtils.isEmpty(arg0)){
            return;
        }
        switch (arg1){
            case REQUEST_COURSE_DETAIL_KEY:
                CourseArrangeInfoResponse response = new CourseArrangeInfoResponse();
                try {
                    response.parse(arg0);
                    if(response.status == 1){
                        ScheduleInfo scheduleInfo = response.scheduleInfo;
                        if(scheduleInfo != null){
                            mCourseContent.setText(scheduleInfo.getIntroduce());
                            mTeacherIntroduce.setText(scheduleInfo.getLecturer());
                            // The avatar path from the reply is appended to a fixed image-host
                            // prefix.
                            loadImage(avatar, "http://images.example"+ scheduleInfo.getUrl());
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }



}
