/*
 * Shows one course's details and drives its single sign-up and check-in button. The course comes
 * from a ClassInfo or MyCourseInfo intent extra, or is fetched by id. When both are present,
 * lookups prefer info. On creation it requests the user's course list and the list of people
 * already signed up. The course-list reply replaces thisDate with server time and passes this
 * course's server status to setStatus, which sets the button and the status field that submit
 * reads. Status 0 sends a sign-up, 2 starts a location fix whose listener posts the check-in, and
 * any other value does nothing. Every network reply comes back through onCallBackFromThread, keyed
 * by request code.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.baidu.location.service.LocationService;
import com.fenratro.quanwang.QuanwangApplication;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.GridViewAdapterdetail;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.ClassInfo;
import com.fenratro.quanwang.bean.CourseSignPeopleInfo;
import com.fenratro.quanwang.bean.MyCourseInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.CourseSignPeopleResponse;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.MyCourseResponse;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MCourseDetailsActivity extends BaseActivity {
    /**
     * Request codes given to startHttpRequst and matched in onCallBackFromThread. The detail and
     * sign-up-list requests use 345 and 346 inline, so a new code must avoid all five values.
     */
    private static final int SIGN_UP_REQUEST_CODE = 7;
    private static final int SIGN_REQUEST_CODE = 8;
    private static final int MYCOURSE_REQUEST_CODE = 9;
    /**
     * Course passed in from course selection. When non-null it wins over mCouseInfo for ids, times
     * and display, and the detail reply also fills it.
     */
    private ClassInfo info;
    // 预报名状态 0 1 2 3
    private int status = 0;

    private TextView title;
    private Button back, btn_right;
    private TextView tv_name, tv_time1, tv_time2, tv_address, tv_teacher, tv_intruduction, tv_teacher_intro;
    private ImageView iv_icon;
    /**
     * Read only when neither course extra is present; it becomes the timetableId of the detail
     * request.
     */
    private String courseId;
    private ScrollView sc;
    private Button btn;
    /**
     * Course passed in from the user's own course list. Its getStatus value feeds setStatus when
     * info is null.
     */
    private MyCourseInfo mCouseInfo;
    private GridViewAdapterdetail sinAadapter;
    /**
     * Reference moment for every countdown. It starts as the device clock in init and is replaced
     * by the server's timeOperation when the course-list reply parses.
     */
    private Date thisDate;
    /**
     * Set by setStatus from getSignStartTime and lowered by 1000 on each timer tick; the countdown
     * ends once it goes negative.
     */
    private long recLen;// 签到时间计数
    /**
     * One Timer paired with the one task below. It is cancelled on destroy or when the countdown
     * ends, and a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    private GridView gv_sign_people;
    /**
     * Same list object handed to the grid adapter, so grid positions index straight into it. It
     * stays null until a non-empty people list arrives.
     */
    private List<CourseSignPeopleInfo> alreadySignPeople;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        initProcedure();
        // Its reply sets thisDate from server time and picks the button state through setStatus.
        getMyCourseList();
        // 获取报名人员列表
        getSignPeopleList();
    }

    @Override
    public void init() {
        title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        back = (Button) findViewById(R.id.btn_back_titlebartextbase);
        btn_right = (Button) findViewById(R.id.btn_img_right_titlebartextbase);
        title.setText("课程详情");
        // Provisional reference so the time helpers have a value before the course-list reply
        // brings the server clock.
        thisDate = new Date();
    }

    private LocationService locationService;
    /**
     * 定位SDK监听函数
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Joins nearby POI names with semicolons; two POIs A and B give "A;B;". The result is
            // later sent wrapped in quotes as the location parameter.
            StringBuffer sb = new StringBuffer();
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi poi = (Poi) location.getPoiList().get(i);
                    sb.append(poi.getName() + ";");
                }
            }
            // Any fix other than a server error stops locating and posts the check-in. A
            // server-error fix sends nothing and leaves the service running.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                locationService.stop();

                String latitude = null;
                String longitude = null;
                String coordinate = null;
                List<RequestParameter> params = new ArrayList<>();
                // Same id choice as signUp: the selected course id, else the timetable id from the
                // user's course list. With neither, the request carries no id.
                if (info != null) {
                    params.add(new RequestParameter("id", "" + info.getId()));
                } else if (mCouseInfo != null) {
                    params.add(new RequestParameter("id", "" + mCouseInfo.getTimetable_id()));
                }
                latitude = "" + location.getLongitude();
                longitude = "" + location.getLatitude();
                coordinate = sb.toString();
                params.add(new RequestParameter("longitude", latitude));
                params.add(new RequestParameter("latitude", longitude));

                params.add(new RequestParameter("location", "\"" + coordinate + "\""));
                // The reply returns as SIGN_REQUEST_CODE, and status 1 turns the button into a
                // disabled success state.
                startHttpRequst("POST", "http://203.0.113.10:8080/app/learningworld.do?method=sign", params, true, Constants.LOADING_MESSAGE, true, 10000,
                        10000, SIGN_REQUEST_CODE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationService is only assigned by getLocation, which runs after a check-in click,
        // hence the null check.
        if (locationService != null) {
            locationService.unregisterListener(mListener); // 注销掉监听
            locationService.stop(); // 停止定位服务
        }
        // Cancelling keeps the countdown task from posting button updates after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void initView() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon_course_details);
        sc = (ScrollView) findViewById(R.id.sv_11);
        btn = (Button) findViewById(R.id.btn_submit);
        tv_name = (TextView) findViewById(R.id.tv_name_course_details);
        tv_time1 = (TextView) findViewById(R.id.tv_time1_course_details);
        tv_time2 = (TextView) findViewById(R.id.tv_time2_course_details);
        tv_address = (TextView) findViewById(R.id.tv_address_course_details);
        tv_teacher = (TextView) findViewById(R.id.tv_teacher_course_details);
        tv_intruduction = (TextView) findViewById(R.id.tv_introduction_course_details);
        tv_teacher_intro = (TextView) findViewById(R.id.tv_teacher_intro);
        gv_sign_people = (GridView) findViewById(R.id.gv_sign_people);
        gv_sign_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes alreadySignPeople directly because the adapter was built
                // from that same list.
                Intent intent = new Intent(context,PeopleDetailActivity.class);
                intent.putExtra("userId","" + alreadySignPeople.get(position).getUserid());
                context.startActivity(intent);

            }
        });
    }

    /**
     * 得到签到开始时间离此时的毫秒数
     */
    private long getSignStartTime() {
        // Stays -1 when neither course is present or the strict parse fails. Callers treat that
        // the same as a start that has already passed.
        long result = -1;
        if (info != null) {
            new StringBuilder().append(info.toString());
            SimpleDateFormat parser = null;
            try {
                // Date and time are joined as "date startTime:00", so times must be "HH:mm".
                // Non-lenient parsing rejects out-of-range fields such as minute 61 instead of
                // rolling them over.
                parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                parser.setLenient(false);
                // Uses the second date and start time, so check-in opens at the start of the row
                // shown in tv_time2.
                Date courseDate = parser.parse(info.getDate2() + " " + info.getStartTime2() + ":00");
                Calendar c = Calendar.getInstance();
                c.setTime(thisDate);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(courseDate);
                new StringBuilder().append(c.getTimeInMillis()).append("----").append(c2.getTimeInMillis()).append("-----")
                        .append(thisDate.getTime());
                // The gap is returned only when the start is not before thisDate. A start 90
                // seconds ahead gives 90000, an equal moment gives 0, and an earlier one gives -1.
                result = (c2.getTimeInMillis() - thisDate.getTime()) >= 0 ? (c2.getTimeInMillis() - thisDate.getTime()) : -1;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (mCouseInfo != null) {
            SimpleDateFormat parser = null;
            try {
                parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                parser.setLenient(false);
                Date courseDate = parser.parse(mCouseInfo.getDate2() + " " + mCouseInfo.getStartTime2() + ":00");
                Calendar c = Calendar.getInstance();
                c.setTime(thisDate);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(courseDate);
                // Same rule as the info branch, measured from thisDate through its Calendar copy.
                result = (c2.getTimeInMillis() - c.getTimeInMillis() >= 0) ? (c2.getTimeInMillis() - c.getTimeInMillis()) : -1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Milliseconds from thisDate to the first date and start time (the tv_time1 row), or -1 if
     * that moment has passed or will not parse. setStatus uses it to block sign-up once the course
     * has begun.
     */
    private long getCourseStartTime() {
        long result = -1;
        if (info != null) {
            new StringBuilder().append(info.toString());
            SimpleDateFormat parser = null;
            try {
                parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                parser.setLenient(false);
                Date courseDate = parser.parse(info.getDate1() + " " + info.getStartTime1() + ":00");
                Calendar c = Calendar.getInstance();
                c.setTime(thisDate);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(courseDate);
                new StringBuilder().append(c.getTimeInMillis()).append("----").append(c2.getTimeInMillis()).append("-----")
                        .append(thisDate.getTime());
                result = (c2.getTimeInMillis() - thisDate.getTime()) >= 0 ? (c2.getTimeInMillis() - thisDate.getTime()) : -1;
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (mCouseInfo != null) {
            SimpleDateFormat parser = null;
            try {
                parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                parser.setLenient(false);
                Date courseDate = parser.parse(mCouseInfo.getDate1() + " " + mCouseInfo.getStartTime1() + ":00");
                Calendar c = Calendar.getInstance();
                c.setTime(thisDate);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(courseDate);
                result = (c2.getTimeInMillis() - c.getTimeInMillis() >= 0) ? (c2.getTimeInMillis() - c.getTimeInMillis()) : -1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取签到结束时间离此时的毫秒数
     */
    private long getEndTime() {
        // Stays -1 when no course is present or parsing fails, which setStatus reads as check-in
        // closed.
        long result = -1;
        if (info != null) {
            SimpleDateFormat parser = null;
            try {
                parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                parser.setLenient(false);
                new StringBuilder().append(
                        info.getDate1()).append(" ").append(info.getEndTime1()).append(":00");

                // Check-in closes at the second date's end time, the end of the tv_time2 row. The
                // result is its distance from thisDate, or -1 if it has passed.
                Date courseDate = parser.parse(info.getDate2() + " " + info.getEndTime2() + ":00");
                Calendar c = Calendar.getInstance();
                c.setTime(thisDate);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(courseDate);
                result = (c2.getTimeInMillis() - c.getTimeInMillis()) >= 0 ? (c2.getTimeInMillis() - c.getTimeInMillis()) : -1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (mCouseInfo != null) {
            SimpleDateFormat parser = null;
            try {
                parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                parser.setLenient(false);
                new StringBuilder().append(
                        mCouseInfo.getDate1()).append(" ").append(mCouseInfo.getEndTime1()).append(":00");
                Date courseDate = parser.parse(mCouseInfo.getDate2() + " " + mCouseInfo.getEndTime2() + ":00");

                Calendar c = Calendar.getInstance();
                c.setTime(thisDate);

                Calendar c2 = Calendar.getInstance();
                c2.setTime(courseDate);

                result = (c2.getTimeInMillis() - c.getTimeInMillis()) >= 0 ? (c2.getTimeInMillis() - c.getTimeInMillis()) : -1;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Scheduled by setStatus with a 1 s delay and a 1 s period. A TimerTask can be scheduled only
     * once, so a second schedule call with it throws IllegalStateException.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {

            // The tick runs on the timer thread, so the counter update and button changes are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Example: with recLen 2500, ticks show 1500 as "0小时0分1秒" and then 500 as
                    // "0小时0分0秒". The next tick reaches -500, which prints "0 秒" and opens check-in
                    // if the end is still ahead.
                    recLen = recLen - 1000;
                    btn.setText(parseTime(recLen) + "后  可以签到");
                    if (recLen < 0 && getEndTime() >= 0) {
                        timer.cancel();
                        btn.setBackgroundResource(R.drawable.xxtd_botbtn_y);
                        btn.setText("立即签到");
                        btn.setEnabled(true);
                        // Status 2 makes the next submit start a location fix.
                        status = 2;
                    }
                }
            });
        }
    };

    // 解析毫秒数
    private String parseTime(long result) {
        // Reads the count as an offset from the epoch in GMT, so the calendar fields give elapsed
        // days, hours, minutes and seconds without a local time-zone shift.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(result);
        new StringBuilder().append(c.get(Calendar.YEAR));
        String message;
        // A negative count lands before 1970, so any negative value prints "0 秒".
        if (c.get(Calendar.YEAR) < 1970) {
            message = "0 秒";
        } else {
            // date天
            int date = c.get(Calendar.DAY_OF_YEAR);
            if (date > 1) {
                message = (date - 1) + "天"; // 需排除date=1,因为date=1时是小于24小时的
            } else {
                // 时分秒表示的形式
                message = c.get(Calendar.HOUR_OF_DAY) + "小时"
                        + c.get(Calendar.MINUTE) + "分"
                        + c.get(Calendar.SECOND) + "秒";
            }
        }
        return message;
    }

    @Override
    public void initListener() {
        // All three buttons route to onClick, which tells them apart by view id.
        back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // Picks the course source: the selected-course extra first, then the my-course extra. Only
        // when both are missing does it fetch details by the "id" extra. The first two render at
        // once; the fetched course renders in the 345 reply.
        info = (ClassInfo) getIntent().getSerializableExtra("classInfo");
        courseId = getIntent().getStringExtra("id");
        if (info == null) {
            mCouseInfo = (MyCourseInfo) getIntent().getSerializableExtra("courseInfo");
            if (mCouseInfo == null) {
                getDetail(courseId);
            } else {
                show();
            }
        } else {
            show();
        }

        // The right title button opens the invite screen in onClick.
        btn_right.setBackgroundResource(R.drawable.xxtd_yaoq);
    }

    @SuppressWarnings("deprecation")
    private void show() {
        // Both branches fill the same views. The image is resized to screen width by 150 dp and
        // center-cropped, with a loading placeholder shown until it arrives.
        if (info != null) {
            Picasso.with(this).load("http://media.example" + info.getImageUrl())
                    .placeholder(R.drawable.loading)
                    .resize(getResources().getDisplayMetrics().widthPixels, BitmapUtils.dpToPx(this, 150.0F)).centerCrop()
                    .into(iv_icon);
            tv_name.setText(info.getName());
            tv_teacher.setText("授课老师:" + info.getTeacherName());
            tv_address.setText("课程地点:" + info.getAddress());
            tv_intruduction.setText(info.getIntroduction());
            StringBuffer sb_1 = new StringBuffer();
            // Each time row reads "date start~end". tv_time1 holds the first schedule and tv_time2
            // the second, which also defines the check-in window.
            sb_1.append(info.getDate1()).append(" ").append(info.getStartTime1()).append('~').append(info.getEndTime1());
            StringBuffer sb_2 = new StringBuffer();
            sb_2.append(info.getDate2()).append(" ").append(info.getStartTime2()).append('~').append(info.getEndTime2());
            // Appending "" turns a null teacher introduction into the text "null" rather than
            // passing null to setText.
            tv_teacher_intro.setText(info.getTeacherintroduction() + "");
            tv_time1.setText(sb_1);
            tv_time2.setText(sb_2);
        } else if (mCouseInfo != null) {
            Picasso.with(this).load("http://media.example" + mCouseInfo.getImageUrl())
                    .placeholder(R.drawable.loading)
                    .resize(getResources().getDisplayMetrics().widthPixels, BitmapUtils.dpToPx(this, 150.0F)).centerCrop()
                    .into(iv_icon);
            tv_name.setText(mCouseInfo.getName());
            tv_teacher.setText("授课老师:" + mCouseInfo.getTeacherName());
            tv_address.setText("课程地点:" + mCouseInfo.getAddress());
            tv_intruduction.setText(mCouseInfo.getIntroduction());
            StringBuffer sb_1 = new StringBuffer();
            sb_1.append(mCouseInfo.getDate1()).append(" ").append(mCouseInfo.getStartTime1()).append('~').append(mCouseInfo.getEndTime1());
            StringBuffer sb_2 = new StringBuffer();
            sb_2.append(mCouseInfo.getDate2()).append(" ").append(mCouseInfo.getStartTime2()).append('~').append(mCouseInfo.getEndTime2());
            tv_teacher_intro.setText(mCouseInfo.getTeacherintroduction() + "");
            tv_time1.setText(sb_1);
            tv_time2.setText(sb_2);
        }
    }

    /**
     * 获取定位
     */
    private void getLocation() {
        // Uses the application-wide location service. The listener registered here is removed in
        // onDestroy.
        locationService = ((QuanwangApplication) getApplication()).locationService;
        locationService.registerListener(mListener); // 注册监听
        // The "from" extra picks the option set: 0 or absent uses the default option, and 1 uses
        // getOption. Any other value keeps the option the service already holds.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        // Fixes arrive in mListener, which posts the check-in request.
        locationService.start();
    }

    /**
     * 获取我的课程列表
     */
    private void getMyCourseList() {
        // Sent with no parameters; the reply is matched by MYCOURSE_REQUEST_CODE.
        List<RequestParameter> params = new ArrayList<>();
        startHttpRequst("POST", "http://203.0.113.10:8080/app/learningworld.do?method=getMyTimetableSign", params, true, Constants.LOADING_MESSAGE, true, 10000,
                10000, MYCOURSE_REQUEST_CODE);
    }

    /**
     * 报名
     */
    private void signUp() {
        List<RequestParameter> params = new ArrayList<>();
        if (info != null) {
            params.add(new RequestParameter("id", "" + info.getId()));
        } else if (mCouseInfo != null) {
            params.add(new RequestParameter("id", "" + mCouseInfo.getTimetable_id()));
        }
        // On status 1 the reply handler calls setStatus(2), the same path a course already signed
        // up takes.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/learningworld.do?method=signUp", params, true, Constants.LOADING_MESSAGE, true, 10000,
                10000, SIGN_UP_REQUEST_CODE);
    }

    /**
     * 获取课程详情
     * 
     * @param id 课程id
     */
    private void getDetail(String id) {
        List<RequestParameter> params = new ArrayList<>();
        // The id comes from the "id" extra and is null when that extra is absent.
        params.add(new RequestParameter("timetableId", id));
        startHttpRequst("POST", "http://203.0.113.10:8080/app/learningworld.do?method=getTimetableDetail", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000,
                345);
    }

    /**
     * 签到方法 先获取定位，然后再提交签到
     */
    private void sign() {
        // Check-in takes two steps: this only starts locating, and mListener sends the request
        // once a usable fix arrives.
        getLocation();
    }

    /**
     * 获取报名人员列表
     */
    private void getSignPeopleList() {
        // The course id follows the same choice as the other requests. With no course known yet,
        // no courseId is sent.
        List<RequestParameter> params = new ArrayList<>();
        if(info!= null){
            params.add(new RequestParameter("courseId",""+info.getId()));
        }else if(mCouseInfo!=null){
            params.add(new RequestParameter("courseId",""+mCouseInfo.getTimetable_id()));
        }
        startHttpRequst("POST", "http://203.0.113.10:8080/app/study.do?method=getCourseUserList", params, false, Constants.LOADING_MESSAGE, false, 10000,
                10000, 346);
    }

    @Override
    public void onCallBackFromThread(String result, int requestCode) {
        super.onCallBackFromThread(result, requestCode);
        // Empty or null replies are dropped for every request code.
        if (!TextUtils.isEmpty(result)) {
            switch (requestCode) {
                case 345: // 课程详情
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Only status "1" builds info; otherwise the reply's "success" field is
                        // shown as a toast.
                        if ("1".equals(obj.optString("status"))) {
                            JSONObject classInfo = obj.optJSONObject("detailInfo");
                            // Once info is set, later requests and the time helpers use it instead
                            // of mCouseInfo.
                            info = new ClassInfo();
                            info.setId(classInfo.optInt(""));
                            info.setName(classInfo.optString(""));
                            info.setIntroduction(classInfo.optString(""));
                            info.setAddress(classInfo.optString(""));
                            info.setTeacherName(classInfo.optString(""));
                            info.setDate1(classInfo.optString(""));
                            info.setStartTime1(classInfo.optString(""));
                            info.setEndTime1(classInfo.optString(""));
                            info.setDate2(classInfo.optString(""));
                            info.setStartTime2(classInfo.optString(""));
                            info.setEndTime2(classInfo.optString(""));
                            info.setImageUrl(classInfo.optString(""));
                            show();
                        } else {
                            showToast(obj.optString("success"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SIGN_UP_REQUEST_CODE:
                    EmptyResponse response = new EmptyResponse();
                    try {
                        response.parse(result);
                    } catch (org.json.simple.parser.ParseException e) {
                        e.printStackTrace();
                    }
                    response.toString();
                    // Server status 2 means signed up, so setStatus(2) either starts the countdown
                    // or enables check-in at once. The people list is then refetched to include
                    // the user.
                    if (response.status == 1) {
                        showToast("报名成功");
                        setStatus(2);
                        getSignPeopleList();
                    } else {
                        showToast("报名失败");
                    }
                    break;
                case SIGN_REQUEST_CODE:
                    EmptyResponse response2 = new EmptyResponse();
                    try {
                        response2.parse(result);
                        // Only a status-1 reply changes the button; a failed or unparsable reply
                        // leaves it as it was so the user can tap again.
                        if (response2.status == 1) {
                            btn.setText("签到成功");
                            btn.setBackgroundResource(R.drawable.xxtd_botbtn_s);
                            btn.setEnabled(false);
                        }
                    } catch (org.json.simple.parser.ParseException e) {
                        e.printStackTrace();
                    }
                    break;
                case MYCOURSE_REQUEST_CODE:
                    MyCourseResponse response1 = new MyCourseResponse();
                    response1.parse(result);
                    // The server clock becomes thisDate, so countdowns are measured from server
                    // time rather than the device clock. If parsing fails, the earlier thisDate
                    // stays.
                    String sysTime = response1.timeOperation;
                    // 获得系统当前时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        thisDate = sdf.parse(sysTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (thisDate == null) {
                        thisDate = new Date();
                    }
                    // Status is applied only when success is 1; otherwise the button keeps its
                    // layout state.
                    if (1 == response1.success) {
                        List<MyCourseInfo> list = response1.courseList;
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                // Arriving from the user's list, the status comes from mCouseInfo
                                // alone, so the loop exits on its first pass. If mCouseInfo is
                                // null, nothing is set.
                                if (info == null) {// 是从我的课程列表进来的
                                    if (mCouseInfo != null) {
                                        int type = mCouseInfo.getStatus();
                                        setStatus(type);
                                    }
                                    // 状态只取决于mCouseInfo，设置一次即可，避免重复启动计时任务
                                    break;
                                } else {// 从选课页面进来的
                                    // Arriving from course selection, each non-matching entry
                                    // before the match calls setStatus(-1), which only rechecks
                                    // the sign-up deadline. The matching entry's status then wins
                                    // and ends the loop. With no match, the last -1 call stands.
                                    if (list.get(i).getTimetable_id() == info.getId()) {
                                        setStatus(list.get(i).getStatus());
                                        break;
                                    } else {
                                        setStatus(-1);
                                    }
                                }

                            }
                        } else {// 没有我的课程
                            // An empty course list means the user is not enrolled, so only the
                            // sign-up deadline check applies.
                            setStatus(-1);
                        }
                    }
                    break;
                case 346://获取报名人员列表
                    CourseSignPeopleResponse response11 = new CourseSignPeopleResponse();
                    try {
                        response11.parse(result);
                    } catch (org.json.simple.parser.ParseException e) {
                        e.printStackTrace();
                    }
                    if(1 == response11.status){
                        List<CourseSignPeopleInfo> list = response11.signPeopleList;
                        if(list!=null && list.size()>0){
                            // Kept only for a non-empty list, so an empty reply leaves the
                            // previous grid and list in place.
                            alreadySignPeople = list;

                            sinAadapter = new GridViewAdapterdetail(MCourseDetailsActivity.this, list);
                            gv_sign_people.setAdapter(sinAadapter);
                            // Returns the page to the top after the grid is filled.
                            sc.scrollTo(0, 0);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 设置状态 -1表示不在我的课程中
     */
    private void setStatus(int status) {
        // Maps server status to the submit status: 1 becomes 0 (sign-up), 2 becomes 1 or 2
        // depending on the check-in window, and 3 becomes 2 with the button disabled. Any other
        // value leaves the field alone and only enables or disables the button.
        switch (status) {
            case 1:// 未报名
                this.status = 0;
                break;
            case 2:// 已报名
                this.status = 1;

                btn.setBackgroundResource(R.drawable.xxtd_botbtn_s);
                // Example: a sign-in start 90 s ahead gives recLen 90000, starts the countdown and
                // shows "0小时1分30秒后  可以签到". A start that has passed with the end still ahead
                // enables check-in at once. If both have passed, the closed label shows.
                recLen = getSignStartTime();
                long endtime = getEndTime();
                if (recLen >= 0) {// 开始计时
                    // This throws IllegalStateException if it runs again with the same task or
                    // after the timer is cancelled, so this branch must run at most once per
                    // activity.
                    timer.schedule(task, 1000, 1000);
                    btn.setEnabled(false);
                    btn.setText(parseTime(recLen) + "后  可以签到");
                    this.status = 1;
                } else if (endtime >= 0) {
                    btn.setText("立即签到");
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.xxtd_botbtn_y);
                    this.status = 2;
                } else {
                    btn.setText("签到时间已过");
                    btn.setBackgroundResource(R.drawable.xxtd_botbtn_s);
                    btn.setEnabled(false);
                }
                break;
            case 3:// 已签到
                // The field becomes 2 here, but the disabled button keeps submit from being
                // reached.
                this.status = 2;
                btn.setText("已签到");
                btn.setEnabled(false);
                break;
            default:
                // Any other server status, including -1 for not enrolled, lands here. Sign-up
                // stays possible only while the first session's start is ahead.
                if (getCourseStartTime() < 0) {
                    btn.setText("课程已经开始,无法报名");
                    btn.setBackgroundResource(R.drawable.xxtd_botbtn_s);
                    btn.setEnabled(false);
                } else {
                    btn.setEnabled(true);
                }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // What the button does depends on the status field set by setStatus and the timer
            // task.
            case R.id.btn_submit:// 报名 签到
                submit();
                break;

            case R.id.btn_back_titlebartextbase:
                finish();
                break;
            case R.id.btn_img_right_titlebartextbase:
                // Passes the course id and the signed-up list. The list is null until a non-empty
                // one has loaded.
                Intent in=new Intent(this, CourseInviteActivity.class);
                if(info != null){
                    in.putExtra("courseId", ""+ info.getId());
                }else if(mCouseInfo!=null){
                    in.putExtra("courseId", ""+ mCouseInfo.getTimetable_id());
                }
                in.putExtra("alreadySignPeople", (Serializable)alreadySignPeople);
                startActivity(in);
                break;
        }
    }

    /**
     * 提交按钮的事件
     */
    private void submit() {
        new StringBuilder().append(status).append(">>>>>>>>>>>>>");
        // Values 1 and 3 are deliberate no-ops; check-in runs only at 2, set when the window is
        // open.
        switch (status) {
            case 0:// 报名
                signUp();
                break;
            case 1:// 签到 不能签到的时候

                break;
            case 2:// 签到 可以签到的时候
                sign();
                break;
            case 3:// 已签到 不可以再签了

                break;
        }
    }
}
