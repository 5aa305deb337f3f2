/*
 * Lets the user pick a school and, when the school has any, a campus, then submits them as a
 * membership verification request. init requests the school list, and each server reply comes back
 * through onCallBackFromThread, which stores the list and a comma-joined string of its names.
 * Clicking the school field shows a dropdown built from that string, and choosing an entry changes
 * the field's text, which requests that school's campuses. On submit, the chosen texts are looked
 * up in the same joined strings to find the ids that are sent.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.ProfessionalInfo;
import com.fenratro.quanwang.bean.schoolInfo;
import com.fenratro.quanwang.bean.xiaoquInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.ProfessionalResponse;
import com.fenratro.quanwang.procotol.SchoolInfoResponse;
import com.fenratro.quanwang.procotol.xiaoquInfoResponse;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VerificaActivity extends BaseActivity {
	/** 获取VIP权限 */
	private final static int REQUEST_VIP_KEY = 1;
	/**
	 * Request keys: each is passed as the last argument of startHttpRequst and comes back as the
	 * method value that onCallBackFromThread switches on.
	 */
	private final static int GET_AREA_KEY = 2;
	private final static int GET_PROFESSION_KEY = 3;
	private final static int GET_SCHOOL_KEY = 4;

	private TextView mTopTitle;
	private TextView mLeftBtn;
	private TextView mCollege, mCampus;
	private Button mSubmit;
	/**
	 * Campus, profession and school names joined with commas in server order, so position i after
	 * split(",") matches element i of the matching result list.
	 */
	private StringBuffer mAreaName;
	private StringBuffer mProfessionName;

	private StringBuffer mSchoolName;

	private List<schoolInfo> schoolResults;
	private List<xiaoquInfo> areaResults;
	private List<ProfessionalInfo> proResults;

	/**
	 * Each dropdown is recreated on every click; a non-null value means the user has opened that
	 * dropdown at least once.
	 */
	SpinnerUnitil professionSpinner, campusSpinner, collegeSpinner;
	private LinearLayout mCampusLinear;
	int professionPosition, campusPosition, collegePosition;

	@Override
	protected void onDestroy() {
		// Fields are released before the base class finishes its own teardown.
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {

		// 释放内存
		mCampusLinear = null;
		mSchoolName = null;
		mProfessionName = null;
		mAreaName = null;
		professionSpinner = null;
		campusSpinner = null;
		collegeSpinner = null;
		if (areaResults != null) {
			areaResults.clear();
			areaResults = null;
		}
		if (schoolResults != null) {
			schoolResults.clear();
			schoolResults = null;
		}
		if (proResults != null) {
			proResults.clear();
			proResults = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verification_layout);
		// initProcedure comes from BaseActivity and drives the
		// init/initView/initListener/initValue overrides below.
		initProcedure();
	}

	@Override
	public void init() {
		// The school list is loaded as soon as the screen starts, so it is usually ready before
		// the first click on the school field.
		getSchoolInfo();
		mTopTitle = (TextView) findViewById(R.id.title_text);
		mTopTitle.setText(getResources().getString(R.string.certification));
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);

	}

	@Override
	public void initView() {
		mCampus = (TextView) findViewById(R.id.campus_edit);
		mCollege = (TextView) findViewById(R.id.college_edit);
		mSubmit = (Button) findViewById(R.id.verification_submit);
		mCampusLinear = (LinearLayout) findViewById(R.id.ver_campus_linear);
		// The dropdown writes the chosen name into mCollege, so this watcher is how a school
		// choice triggers the campus request.
		mCollege.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text changes made before any dropdown has been shown are skipped, since there is
				// no selected position yet.
				if (collegeSpinner != null) {
					collegePosition = collegeSpinner.selectedPosition;
					// Example: schools A and B, the user picks B, selectedPosition is 1, and
					// schoolResults.get(1)'s id is sent as schoolId.
					getCampusAreaInfo(schoolResults.get(collegePosition).getId() + "");
				}

			}
		});
	}

	@Override
	public void initListener() {
		mSubmit.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		mCampus.setOnClickListener(this);
		mCollege.setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.college_edit:
			if (schoolResults != null && schoolResults.size() != 0) {
				collegeSpinner = new SpinnerUnitil();
				// The dropdown options are the school names split back out of the joined string.
				collegeSpinner.showDropDown(this, mCollege, mSchoolName.toString().split(","));
				// Clearing the campus text drops a campus chosen for the previous school, because
				// a new campus list will be fetched.
				mCampus.setText("");
			} else {
				showToast("获取院校列表失败");
			}

			break;
		case R.id.campus_edit:
			// A campus can only be chosen after a school has been chosen and its campus list has
			// come back non-empty.
			if ("".equals(mCollege.getText().toString())) {
				showToast("请先选择院校");
				break;
			} else {
				if (areaResults == null || areaResults.size() == 0) {
					showToast("获取校区列表失败");
					break;
				}
			}
			campusSpinner = new SpinnerUnitil();
			campusSpinner.showDropDown(this, mCampus, mAreaName.toString().split(","));
			break;
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.verification_submit:
			vipVerification();
			break;
		default:
			break;
		}
	}

	private void vipVerification() {
		List<RequestParameter> params = new ArrayList<>();
		if ("".equals(mCollege.getText().toString())) {
			showToast("院校不能为空");
		} else {
			// 传给后台的院校id值
			if (collegeSpinner != null) {
				// The id is found by the displayed name's position rather than by
				// selectedPosition. With "A,B" and field text "B", the index is 1.
				collegePosition = Arrays.asList(mSchoolName.toString().split(",")).indexOf(mCollege.getText().toString());
				// schoolId is only added when the school dropdown has been opened.
				params.add(new RequestParameter("schoolId", schoolResults.get(collegePosition).getId() + ""));
			}
			// An empty campus field, for example when the chosen school has no campuses, is sent
			// as an empty campusId.
			if ("".equals(mCampus.getText().toString())) {
				params.add(new RequestParameter("campusId", ""));
			} else {
				if (campusSpinner != null) {
					campusPosition = Arrays.asList(mAreaName.toString().split(",")).indexOf(mCampus.getText().toString());
					params.add(new RequestParameter("campusId", areaResults.get(campusPosition).getId() + ""));
				}
			}
			startHttpRequst("POST", "http://203.0.113.10:8080/app/user.do?method=verification", params, true,
					Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_VIP_KEY);
		}

	}

	@Override
	public void onCallBackFromThread(String result, int method) {
		super.onCallBackFromThread(result, method);
		// Empty replies are ignored for every request key.
		if (!TextUtils.isEmpty(result)) {
			switch (method) {
			case REQUEST_VIP_KEY:
				try {
					EmptyResponse r = new EmptyResponse();
					r.parse(result);
					// Status 1 means the request was accepted and -4 means the user is already a
					// member. Both show a dialog whose cancel closes the screen. Status -1 only
					// shows a toast, and other codes show nothing.
					if (r.status == 1) {
						CustomNoTitleDialog1 cc = new CustomNoTitleDialog1(VerificaActivity.this,
								"您的验证消息已经提交，等待后台审核...");
						cc.cancelListener = new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								VerificaActivity.this.finish();
							}
						};
						cc.show();
					} else if (r.status == -4) {
						CustomNoTitleDialog1 cc = new CustomNoTitleDialog1(VerificaActivity.this,
								"您已经是正式学员，无需再验证");
						cc.cancelListener = new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								VerificaActivity.this.finish();
							}
						};
						cc.show();
					} else if (r.status == -1)
						showToast(getResources().getString(R.string.submit_fail_txt));
				} catch (Exception e) {
				}
				break;
			case GET_PROFESSION_KEY:
				try {
					ProfessionalResponse professionalResponse = new ProfessionalResponse();
					professionalResponse.parse(result);
					if (professionalResponse.status == 1) {
						proResults = new ArrayList<ProfessionalInfo>();
						// The profession list is only requested through getProfessionalInfo.
						proResults = professionalResponse.professionals;
						mProfessionName = new StringBuffer();
						for (int i = 0; i < proResults.size(); i++) {
							mProfessionName.append(proResults.get(i).getName());
							if (i != proResults.size() - 1)
								mProfessionName.append(",");
						}
					}

				} catch (Exception e) {
				}

				break;
			case GET_SCHOOL_KEY:
				try {
					SchoolInfoResponse schoolResponse = new SchoolInfoResponse();
					schoolResponse.parse(result);
					if (schoolResponse.status == 1) {
						// The list and joined names are replaced only when the status is 1, so a
						// failed reply keeps any earlier school list.
						schoolResults = schoolResponse.schools;
						mSchoolName = new StringBuffer();
						for (int i = 0; i < schoolResults.size(); i++) {
							mSchoolName.append(schoolResults.get(i).getSchoolName());
							if (i != schoolResults.size() - 1)
								mSchoolName.append(",");
						}
					}
				} catch (Exception e) {
				}

				break;
			case GET_AREA_KEY:
				try {
					xiaoquInfoResponse xiaoquIn = new xiaoquInfoResponse();
					xiaoquIn.parse(result);
					Log.w("msw1", result);
					if (xiaoquIn.status == 1) {
						areaResults = xiaoquIn.campusList;
						// INVISIBLE hides the campus row but keeps its space in the layout.
						if (areaResults == null || areaResults.size() <= 0) {
							mCampusLinear.setVisibility(View.INVISIBLE);
						} else {
							mCampusLinear.setVisibility(View.VISIBLE);
							mAreaName = new StringBuffer();
							for (int i = 0; i < areaResults.size(); i++) {
								mAreaName.append(areaResults.get(i).getCampusName());
								if (i != areaResults.size() - 1)
									mAreaName.append(",");
							}
						}
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/***
	 * 根据院校获校区id
	 */
	private void getCampusAreaInfo(String schoolId) {
		// The reply arrives as GET_AREA_KEY and refills areaResults and mAreaName.
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("schoolId", schoolId));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=getCampusBySchoolId", list, false,
				Constants.LOADING_MESSAGE, true, 10000, 10000, GET_AREA_KEY);
	}

	/**
	 * 获取专业信息
	 */
	private void getProfessionalInfo() {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("type", "0"));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=getCommData", list, false,
				Constants.LOADING_MESSAGE, true, 10000, 10000, GET_PROFESSION_KEY);
	}

	/**
	 * 获取学校列表
	 */
	private void getSchoolInfo() {
		// No parameters are sent. The reply arrives as GET_SCHOOL_KEY.
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=schoolList", list, false,
				Constants.LOADING_MESSAGE, true, 10000, 10000, GET_SCHOOL_KEY);
	}

}
