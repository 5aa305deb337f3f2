/*
 * Lets the user search for friends by a name keyword and an industry. initValue reads the saved
 * city id and requests the industry list (code 3). Its reply is kept both as proResults and as a
 * comma-joined name string in mProfessionName that feeds the dropdown. The search button maps the
 * chosen name back to its industry id, posts it with the keyword (code 1), and opens
 * SearchResultActivity with any matches.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.ProfessionalInfo;
import com.fenratro.quanwang.bean.xiaoquInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.PersonalDetailInfoResponse;
import com.fenratro.quanwang.procotol.ProfessionalResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 搜索好友页
 * 
 * @ClassName: SearchFriendsActivity
 * 
 */
public class SearchFriendsActivity extends BaseActivity  {

	/**
	 * Request code for the industry list; onCallBackFromThread switches on it.
	 */
	static final private int GET_PROFESSION_KEY = 3;

	/**
	 * Request code for the friend search reply.
	 */
	private final int REQUEST_SEARCH_KEY = 1;

	/** 用户名关键字 */
	EditText mkeyWords;

	/** 所属行业 */
	TextView mProfessional;

	/** 搜索 */
	Button mSubmit;

	/** 标题 */
	TextView mTitle;

	/** 返回 */
	TextView mLeft;

	SpinnerUnitil spinnerUnitil0;

	SpinnerUnitil spinnerUnitil1;

	/** 城市名称 */
	private StringBuffer mAreaName;

	/** 行业名称 */
	private StringBuffer mProfessionName;

	private String cityid;


	/** 行业列表数据源 */
	private List<ProfessionalInfo> proResults;

	private List<xiaoquInfo> areaResults;

	private List<ProfessionalInfo> results;

	int position0;

	int position1;

	
	/**
	 * 销毁内存
	 */
	protected void onDestroy() {

		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Empties and drops the industry and area lists and the name buffers when the activity is
	 * destroyed.
	 */
	protected void onDestroy1() {
		mAreaName = null;
		cityid = null;
		mProfessionName = null;
		if (null != proResults) {
			proResults.clear();
			proResults = null;
		}
		if (null != areaResults) {
			areaResults.clear();
			areaResults = null;
		}
		if (null != results) {
			results.clear();
			results = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_friends_layout);
		initProcedure();

	}

	@Override
	public void init() {

		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText("搜索朋友");

	}

	@Override
	public void initView() {
		mkeyWords = (EditText) findViewById(R.id.search_key_word_edit);
		mProfessional = (TextView) findViewById(R.id.search_profession_edit);

		mSubmit = (Button) findViewById(R.id.search_btn);
		mLeft = (TextView) findViewById(R.id.title_bar_back);

	}

	@Override
	public void initListener() {
		mSubmit.setOnClickListener(this);
		mLeft.setOnClickListener(this);
		mProfessional.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// Uses the same "place_preference" file and "Id" key that SearchActivity reads the city id
		// from.
		cityid = SharePreferencesUtil.getString(SearchFriendsActivity.this,
				"place_preference", "Id");
		getProfessionalInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			SearchFriendsActivity.this.finish();
			break;
		case R.id.search_profession_edit:// 所属行业
			// The dropdown needs the industry list; mProfessionName is built in the same status-1
			// branch that sets proResults, so the two are filled together. Its split items line up
			// with proResults indexes as long as no industry name contains a comma.
			if (null != proResults && 0 != proResults.size()) {
				spinnerUnitil0 = new SpinnerUnitil();
				spinnerUnitil0.showDropDown(this, mProfessional,
						mProfessionName.toString().split(","));

			} else {
				showToast("获取行业列表失败");
			}
			break;

		case R.id.search_btn:
			submitSearch();
			break;
		}

	}

	/**
	 * 按行业和关键字搜索好友
	 */
	private void submitSearch() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();

		if (null != spinnerUnitil0) {
			// The shown name's place in the list indexes proResults. If the dropdown was never
			// opened, position0 stays 0.
			position0 = Arrays.asList(mProfessionName.toString().split(",")).indexOf(mProfessional.getText().toString());

		}
		if (null != spinnerUnitil1) {
			position1 = spinnerUnitil1.selectedPosition;

		}

		// An empty industry field, or a missing industry list, sends an empty "industry" value so
		// the search runs on the keyword alone.
		if (!"".equals(mProfessional.getText().toString())) {
			if (null != proResults && proResults.size() > 0) {
				parameters.add(new RequestParameter("industry",
						proResults.get(position0).getId()));
			} else {
				parameters.add(new RequestParameter("industry", ""));
			}
		} else {
			parameters.add(new RequestParameter("industry", ""));
		}

		// The keyword is sent as typed, even when empty.
		parameters.add(new RequestParameter("userName", mkeyWords.getText()
				.toString()));

		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=searchForClassmate", parameters, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_SEARCH_KEY);

	}

	@Override
	public void onCallBackFromThread(String result, int what) {
		super.onCallBackFromThread(result, what);
		if (TextUtils.isEmpty(result)) {
			return;
		}
		switch (what) {
		case REQUEST_SEARCH_KEY:
			try {
				// A ParseException is logged by the inner catch; any other exception is swallowed
				// by the outer one. A status other than 1 shows nothing.
				PersonalDetailInfoResponse response = new PersonalDetailInfoResponse();
				try {
					response.parse(result);
					if (response.status == 1) {
						List<PersonalDetailInfo> infoList = response.infoList;
						if (null != infoList && infoList.size() > 0) {
							Intent it = new Intent();
							it.setClass(SearchFriendsActivity.this,
									SearchResultActivity.class);
							// The cast needs the parsed list object to implement Serializable,
							// since it travels to SearchResultActivity as an Intent extra.
							it.putExtra("results", (Serializable) infoList);
							startActivity(it);
						} else {
							showToast("没有符合条件的朋友");
						}
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
			}
			break;

		case GET_PROFESSION_KEY:
			try {
				ProfessionalResponse response = new ProfessionalResponse();
				response.parse(result);
				if (response.status == 1) {
					proResults = new ArrayList<ProfessionalInfo>();
					proResults = response.professionals;
					mProfessionName = new StringBuffer();

					// Joins names with commas and no trailing comma, e.g. industries A, B, C give
					// "A,B,C".
					for (int i = 0; i < proResults.size(); i++) {
						mProfessionName.append(proResults.get(i).getName());

						if (i != (proResults.size() - 1)) {
							mProfessionName.append(",");
						}
					}

				}
			} catch (Exception e) {
			}
			break;
		}
	}

	/**
	 * 获取行业列表
	 */
	private void getProfessionalInfo() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("type", "0"));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=getCommData", parameters,
				false, Constants.LOADING_MESSAGE, true, 10000, 10000, GET_PROFESSION_KEY);
	}



}
