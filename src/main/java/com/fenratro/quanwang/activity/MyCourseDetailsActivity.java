/*
 * Shows one course's details and drives a single sign-up and check-in button through the state
 * held in status. onCreate calls initProcedure, where initValue fills the views from the
 * "courseInfo" extra, and then requests the user's course list; if the reply holds this timetable
 * with status 2, setStatus switches the button to a countdown. The countdown is recLen, the
 * milliseconds until a time computed by getTime, reduced once per second by task on timer and
 * formatted by parseTime; once it drops below zero the button allows check-in. Pressing it then
 * starts Baidu location, whose listener posts a sign request with coordinates and nearby POI
 * names, and a successful reply relabels the button.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.baidu.location.service.LocationService;
import com.fenratro.quanwang.QuanwangApplication;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.MyCourseInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.MyCourseResponse;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

/**
 * 我的课程详情
 * 
 */
public class MyCourseDetailsActivity extends BaseActivity {

	/**
	 * Tags for the sign-up, check-in and course-list requests, matched in onCallBackFromThread;
	 * SIGN_UP_REQUEST_CODE has no case there, so its reply gets only the base class handling.
	 */
	private static final int SIGN_UP_REQUEST_CODE = 7;
	private static final int SIGN_REQUEST_CODE = 8;
	private static final int MYCOURSE_REQUEST_CODE = 9;
	private TextView title;
	private Button back;
	private Button btn_right;

	private TextView tv_name;// 课程名称
	private ImageView iv_icon;// 图标
	private TextView tv_time1, tv_time2, tv_teacher, tv_address, tv_intruduction;
	/**
	 * The course shown; getTime, signUp and the location listener all read it, so they rely on
	 * initValue having set it.
	 */
	private MyCourseInfo info;
	private Button btn;
	private List<MyCourseInfo> infos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_details);
		initProcedure();
		getMyCourseList();
	}

	@Override
	public void init() {
		title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		btn_right = (Button)findViewById(R.id.btn_msg_titlebartextbase);
		title.setText("课程详情");
	}

	
	@Override
	protected void onStop() {
		
		// locationService is only set once getLocation has run, so it stays null unless check-in
		// was started; detaching mListener here stops further sign requests while the screen is
		// stopped.
		if(locationService!=null){
			//注销掉监听
			locationService.unregisterListener(mListener); 
			//停止定位服务
	        locationService.stop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// A cancelled Timer cannot schedule again, which is fine here because the activity is
		// going away; cancel is allowed even if nothing was scheduled.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void initView() {
		iv_icon = (ImageView) findViewById(R.id.iv_icon_course_details);
		btn = (Button) findViewById(R.id.btn_submit);
		tv_name = (TextView) findViewById(R.id.tv_name_course_details);
		tv_time1 = (TextView) findViewById(R.id.tv_time1_course_details);
		tv_time2 = (TextView) findViewById(R.id.tv_time2_course_details);
		tv_address = (TextView) findViewById(R.id.tv_address_course_details);
		tv_teacher = (TextView) findViewById(R.id.tv_teacher_course_details);
		tv_intruduction = (TextView) findViewById(R.id.tv_introduction_course_details);
	}


	/**
	 * 满足立即签到的要求
	 * @return -1,不满足
	 */
	private long getTime() {
		try{
			// Date and time strings are joined as "date time:00", so a time such as "09:30" parses
			// at second zero in the device's default time zone.
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String st = info.getDate1() + " " + info.getEndTime1()+ ":00"; 
			 st = info.getDate1() + " " + info.getEndTime1()+ ":00";
			// beginTime uses the first session's date with its end time, and endTime the second
			// session's date with its end time.
			Date beginTime = dfs.parse(st);
			 st = info.getDate2() + " " + info.getEndTime2()+ ":00";
			Date endTime = dfs.parse(st);
			//当前时间
			Calendar curCalendar = Calendar.getInstance();    
			Date date = new Date();
			curCalendar.setTime(date);
			//课程开始时间的Calendar
			Calendar beginCalendar= Calendar.getInstance();
			beginCalendar.setTime(beginTime);
			//课程结算时间的Calendar
			Calendar endCalendar= Calendar.getInstance();
			endCalendar.setTime(endTime);
			
			// Returns the milliseconds until beginTime if it is still ahead, otherwise until
			// endTime if that is still ahead; e.g. now 10:00 with beginTime 10:05 gives 300000.
			if(beginCalendar.getTimeInMillis()-curCalendar.getTimeInMillis()>=0){
				return beginCalendar.getTimeInMillis()-curCalendar.getTimeInMillis();
			}else if(endCalendar.getTimeInMillis()-curCalendar.getTimeInMillis()>=0){
				return endCalendar.getTimeInMillis()-curCalendar.getTimeInMillis();
			}
			
		}catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Reached when both times have passed or a string fails to parse; callers treat any
		// negative value as too late.
		return -1;
	}
	//解析剩余的时间
	private String parseTime(long time) {
		String string = "";
		// The duration is read as a UTC instant counted from the epoch, so the calendar fields
		// give elapsed days, hours, minutes and seconds with no local offset added.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(time);
		int lastDay = calendar.get(Calendar.DAY_OF_YEAR);
		// DAY_OF_YEAR is 1 for the first 24 hours, so above 1 at least a full day remains; e.g.
		// 90000000 ms (25 h) gives day 2, shown as "1天".
		if(lastDay>1){
			lastDay=lastDay-1;
			string = lastDay+"天";
		}else{
			// Fields are joined without zero padding, so 3725000 ms shows as "1:2:5".
			string = calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+calendar.get(Calendar.SECOND);
		}
		return string;
	}
	
	@Override
	public void initListener() {
		back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		
		btn_right.setBackgroundResource(R.drawable.xxtd_yaoq);
		
		// 初始化数据
		info = (MyCourseInfo) getIntent().getSerializableExtra("courseInfo");

		// 加载至imageview
		Picasso.with(this).load(info.getImageUrl())
		.placeholder(R.drawable.loading)
		.resize(getWindowManager().getDefaultDisplay().getWidth(), BitmapUtils.dpToPx(this, 150)).centerCrop()
		.into(iv_icon);
		// 加载至textview
		tv_name.setText(info.getName());
		tv_teacher.setText("授课老师:" + info.getTeacherName());
		tv_address.setText("课程地点:"+info.getAddress());
		tv_intruduction.setText(info.getIntroduction());

		// 课程时间字符串的拼接
		StringBuffer buffer = new StringBuffer();
		// Each session line reads "date start~end", built from that session's own date and times.
		buffer.append(info.getDate1()).append(" ").append(info.getStartTime1())
				.append('~').append(info.getEndTime1());
		StringBuffer buffer2 = new StringBuffer();
		buffer2.append(info.getDate2()).append(" ").append(info.getStartTime2())
				.append('~').append(info.getEndTime2());
		tv_time1.setText(buffer);
		tv_time2.setText(buffer2);

	}

	/**
	 * 定位SDK监听函数
	 */
	private BDLocationListener mListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 获得周边POI
			StringBuffer sb = new StringBuffer();
			// Nearby POI names are joined as "name;name;" and sent as the location text; with no
			// POIs the text is empty.
			if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
				for (int i = 0; i < location.getPoiList().size(); i++) {
					Poi poi = (Poi) location.getPoiList().get(i);
					sb.append(poi.getName() + ";");
				}
			}

			// Any result other than a server error sends a sign request, so each location callback
			// while the listener is registered can post another one.
			if (location != null && location.getLocType() != BDLocation.TypeServerError) {
				String currentAddress = sb.toString();
				List<RequestParameter> params = new ArrayList<RequestParameter>();
				// The id sent for check-in is the course's user_id, while signUp sends sign_id.
				params.add(new RequestParameter("id", info.getUser_id()+""));
				params.add(new RequestParameter("longitude", location.getLongitude() + ""));
				params.add(new RequestParameter("latitude", location.getLatitude() + ""));
				params.add(new RequestParameter("location", currentAddress));
				startHttpRequst("POST", "http://203.0.113.10:8080/app/learningworld.do?method=sign", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000,SIGN_REQUEST_CODE);
			}
		}
	};
	private LocationService locationService;
	/**
	 * Button state used by submit: 0 allows sign-up, 1 waits for the countdown, 2 allows check-in,
	 * and 4 is set by setStatus for an already checked-in course.
	 */
	private int status = 0;
	/**
	 * A TimerTask can be scheduled only once, so of the schedule calls in setStatus and submit
	 * only one may run per activity.
	 */
	private Timer timer=new Timer();

	private void getLocation() {
		// -----------location config ------------
		locationService = ((QuanwangApplication) getApplication()).locationService;
		// 注册监听
		locationService.registerListener(mListener);
		// The "from" extra picks the location option: 0 or missing uses the default client option,
		// 1 uses getOption, and any other value keeps the service's current option.
		int type = getIntent().getIntExtra("from", 0);
		if (type == 0) {
			locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		} else if (type == 1) {
			locationService.setLocationOption(locationService.getOption());
		}
		// 开始定位
		locationService.start();
	}

	
	private void getMyCourseList() {
		//课程列表请求参数准备
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The reply is used only to find this course's status in the user's list.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/learningworld.do?method=getMyTimetableSign", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, MYCOURSE_REQUEST_CODE);
	}

	/**
	 * 全网课程报名
	 */
	private void signUp() {
		// 请求报名
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Sign-up identifies the course by its sign_id.
		params.add(new RequestParameter("id", info.getSign_id()+""));
		
		startHttpRequst("POST", "http://203.0.113.10:8080/app/learningworld.do?method=signUp", params, true, Constants.LOADING_MESSAGE,
				true, 10000, 10000, SIGN_UP_REQUEST_CODE);
	}
	/**
	 * 
	 * 签到
	 */
	private void sign() {
		// Check-in completes asynchronously: the sign request is sent from mListener once a
		// location arrives.
		getLocation();
	}

	@Override
	public void onCallBackFromThread(String result,int calledMethodID) {
		super.onCallBackFromThread(result,calledMethodID);	
		if(!TextUtils.isEmpty(result)){
			switch (calledMethodID) {
				case MYCOURSE_REQUEST_CODE:
					MyCourseResponse response = new MyCourseResponse();
					response.parse(result);
					if(1==response.success){
						infos = response.courseList;
						for (int i = 0; infos != null && i <infos.size(); i++) {
							// Only the first entry with this timetable id and status 2 is applied,
							// and the loop stops there; otherwise status stays 0 and the button
							// offers sign-up.
							if(infos.get(i).getTimetable_id()==info.getTimetable_id()&&infos.get(i).getStatus()==2){
								setStatus(infos.get(i).getStatus());
								Log.w(">>>>>>>>", ""+infos.get(i).getStatus());
								break;
							}
						}
					}
					break;
				case SIGN_REQUEST_CODE:
					EmptyResponse signResponse = new EmptyResponse();
					try {
						signResponse.parse(result);
						// Only status 1 relabels the button; any other status or a parse failure
						// leaves it unchanged.
						if (signResponse.status == 1) {
							// 签到成功
							btn.setText("签到成功");
						}
					} catch (org.json.simple.parser.ParseException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}
	/**
	 * 根据课程状态设置按钮和当前状态
	 * @param keyid
	 */
	private void setStatus(int keyid) {
		// Maps the server course status to the button state: 1 to sign-up state 0, 2 to a
		// countdown, 3 to checked-in state 4; other values change nothing.
		switch (keyid) {
		case 1:
			status=0;
			break;
		case 2:
			status=1;
			btn.setBackgroundResource(R.drawable.xxtd_botbtn_s);
			// A negative time means both times have passed, so the button only says the course has
			// started and no countdown is scheduled.
			recLen = MyCourseDetailsActivity.this.getTime();
			btn.setText(parseTime(recLen) + "后  可以签到");
			if (recLen < 0) {
				btn.setText("课程已经开始");
			} else {
				// First tick after one second, then every second; the button stays disabled until
				// task ends the countdown.
				timer.schedule(task, 1000, 1000);
				btn.setEnabled(false);
				status = 1;// 报名成功
			}
			break;
		case 3:
			status=4;
			btn.setText("签到成功");
			break;
		default:
			break;
		}		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			MyCourseDetailsActivity.this.submit();
			break;
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		default:
			break;
		}
	}
	private long recLen;
	/**
	 * Runs on the Timer thread, so each tick posts its work to the UI thread, where recLen and the
	 * button are changed.
	 */
	TimerTask task = new TimerTask() {	
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Subtracting 1000 per tick keeps recLen in step with the one-second period;
					// e.g. 2500 ms becomes 1500, 500, then -500, which enables check-in on the
					// third tick.
					recLen -= 1000;// 剩余的时间
					btn.setText(parseTime(recLen) + "后  可以签到");
					if (recLen < 0) {
						// Cancelling stops further ticks, and status 2 lets the next press call
						// sign.
						timer.cancel();
						btn.setBackgroundResource(R.drawable.xxtd_botbtn_y);
						btn.setText("立即签到");
						btn.setEnabled(true);
						status=2;
					}
				}
			});
		}
	};	
	/**
	 * 按当前状态报名或签到
	 */
	private void submit() {
		// States 1 and 4 have no case, so a press during the countdown or after check-in does
		// nothing.
		switch (status) {
		case 0:
			// 1.报名
			// 2.设置状态为“已报名，报名成功”
			btn.setBackgroundResource(R.drawable.xxtd_botbtn_s);
			recLen = MyCourseDetailsActivity.this.getTime();
			btn.setText(parseTime(recLen) + "后  可以签到");
			// If both times have passed, sign-up is refused on the device and no request is sent.
			if (recLen < 0) {
				btn.setText("报名失败");
			} else {
				timer.schedule(task, 1000, 1000);
				btn.setEnabled(false);
				status = 1;// 报名成功
				// The button has already switched to the countdown before the sign-up reply
				// arrives.
				signUp();
			}
			break;
		case 2:
			// 开始签到，上传签到信息
			MyCourseDetailsActivity.this.sign();
			break;
		}
	}

}
