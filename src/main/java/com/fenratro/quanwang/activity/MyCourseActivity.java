/*
 * Shows the user's course list in a ListView backed by MyCourseListAdapter. onCreate sets the
 * layout and calls initProcedure from the base class, while init, initListener and initValue bind
 * the views, register this activity as click and item listener and attach an empty adapter sized
 * to the screen width. Every onStart posts a course-list request tagged MYCOURSE_REQUEST_CODE, and
 * onCallBackFromThread parses the reply with MyCourseResponse and either fills the adapter or
 * shows a toast.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.MyCourseListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.MyCourseInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.MyCourseResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程列表
 */
public class MyCourseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private TextView title;
	private Button back;
	private LinearLayout llTest;
	
	private ListView lv;
	private ImageView iv_icon ;
	
	private Intent intent;
	private MyCourseListAdapter adapter;
	/**
	 * Tag passed to startHttpRequst and matched in onCallBackFromThread to recognise the
	 * course-list reply.
	 */
	private static final int MYCOURSE_REQUEST_CODE=5;
	/**
	 * Last course list received; it is only assigned when the reply status is 1.
	 */
	private List<MyCourseInfo> infos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_course);
		initProcedure();
	}
	
	@Override
	public void init() {
		title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		llTest=(LinearLayout) findViewById(R.id.lltest);
		title.setText("我的课程");
		lv = (ListView) findViewById(R.id.lv_my_course);
		iv_icon =(ImageView) findViewById(R.id.iv_icon_mycourse_item);
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void initValue() {
		// The adapter gets the display width in pixels and is attached before any data arrives, so
		// the list is empty until the request from onStart returns.
		adapter = new MyCourseListAdapter(getWindowManager().getDefaultDisplay().getWidth(), this);
		lv.setAdapter(adapter);
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Requesting here rather than in onCreate reloads the list each time the screen becomes
		// visible again, for example on return from a detail screen.
		getMyCourseList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			finish();
			break;
		// Both ids fall through to one branch that sends the first course in the adapter's list as
		// the "classInfo" extra; the list must be non-empty here, since get(0) throws on an empty
		// list.
		case R.id.hsv_mycourse_item:
		case R.id.iv_icon_mycourse_item:
			intent = new Intent(MyCourseActivity.this, MCourseDetailsActivity.class);
			intent.putExtra("classInfo", (Serializable) adapter.getList().get(0));
			startActivity(intent);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 获得我的课程列表
	 */
	private void getMyCourseList() {
		//课程列表请求参数准备
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// No parameters are sent; the reply comes back through onCallBackFromThread tagged
		// MYCOURSE_REQUEST_CODE.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/learningworld.do?method=getMyTimetableSign", params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, MYCOURSE_REQUEST_CODE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onCallBackFromThread(String result,int calledMethodID) {
		super.onCallBackFromThread(result,calledMethodID);	
		// A null or empty result skips all handling, so a failed request shows no toast from this
		// method.
		if(!TextUtils.isEmpty(result)){
			switch (calledMethodID) {
				case MYCOURSE_REQUEST_CODE:
					MyCourseResponse response = new MyCourseResponse();
					response.parse(result);
					// Status 1 means success; an empty or missing courseList leaves the adapter's
					// previous contents in place and only shows a toast.
					if(1==response.status){
						infos = response.courseList;
						if(infos!=null&&infos.size()>0){
							adapter.setList(infos);
						}else{
							showToast("您还没有报名任何课程");
						}
					}else{
						showToast("获取失败，请重试");
					}
					break;
			}
		}
	}
}
