/*
 * Shows the list of companies for one platform service, titled with the PlatformServerInfo passed
 * in the "platform" extra. onCreate runs the setup steps and then posts a request for the company
 * list. onCallBackFromThread parses the reply by hand into PlatformServiceCompanyInfo objects and
 * hands them to CompanyListAdapter. Tapping a row opens CompanyIntroductionActivity with that
 * company.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.CompanyListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PlatformServerInfo;
import com.fenratro.quanwang.bean.PlatformServiceCompanyInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.PlatformServiceCompanyResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener
		, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Key for the company-list request, matched in onCallBackFromThread.
	 */
	private static final int ALLCOMPANY_REQUEST_CODE = 1111;
	private Button btn_back;
	private TextView tv_title;

	private PullToRefreshListView listView;
	private CompanyListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_company);
		initProcedure();
		getAllCompanyList();
	}

	@Override
	public void init() {
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		tv_title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
	}

	@Override
	public void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_company);
		adapter = new CompanyListAdapter(AllCompanyActivity.this);
		// The pull gesture is disabled, so the list is loaded only once, from onCreate.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}

	@Override
	public void initValue() {
		// The starting intent must carry a Serializable PlatformServerInfo under "platform", and
		// its name becomes the title.
		PlatformServerInfo platformServerInfo = (PlatformServerInfo) getIntent().getExtras().getSerializable("platform");
		tv_title.setText(platformServerInfo.getName());
	}

	private void getAllCompanyList() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// The request carries no parameters, not even the platform passed in.
		startHttpRequst("POST", "http://203.0.113.1:8080/app/platformservice.do?method=getPlatformServiceCompanyList",
				parameters, true, Constants.LOADING_MESSAGE, true, 10000,
				10000, ALLCOMPANY_REQUEST_CODE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCallBackFromThread(String result, int key) {
		super.onCallBackFromThread(result, key);
		if (!TextUtils.isEmpty(result)) {
			switch (key) {
			case ALLCOMPANY_REQUEST_CODE:
				PlatformServiceCompanyResponse response = new PlatformServiceCompanyResponse();
				Log.d("msw", result);
				// Starts with an empty list, so the adapter never receives null, even when the
				// JSON cannot be parsed.
				response.companyList = new ArrayList<PlatformServiceCompanyInfo>();
				if (result != null && !result.equals("")) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Success is read from the "success" field, stored in total and tested
						// below. "status" is read but plays no part in that decision.
						response.status = jsonObject.optInt("status");
						response.total = jsonObject.optInt("success");
						JSONArray jsonArray = jsonObject.optJSONArray("list");
						if (jsonArray != null) {
							// Each array entry becomes one company. The opt getters give 0 or an
							// empty string for missing fields, so an entry with missing fields
							// still becomes a row.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject1 = jsonArray.optJSONObject(i);
								PlatformServiceCompanyInfo platformServiceCompanyInfo = new PlatformServiceCompanyInfo();
								platformServiceCompanyInfo.setId(jsonObject1.optInt("id"));
								platformServiceCompanyInfo.setCompany_name(jsonObject1.optString("company_name"));
								platformServiceCompanyInfo.setBrief_introduction(jsonObject1.optString("brief_introduction"));
								platformServiceCompanyInfo.setIntroduction(jsonObject1.optString("introduction"));
								platformServiceCompanyInfo.setImage_url(jsonObject1.optString("image_url"));
								platformServiceCompanyInfo.setStatus(jsonObject1.optInt("status"));
								response.companyList.add(platformServiceCompanyInfo);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// When success is 1, the adapter's list is replaced wholesale and redrawn, even if
				// it holds no companies. Any other value shows a failure toast and keeps the
				// current rows.
				if (1 == response.total) {
					adapter.companies = response.companyList;
					Log.w("msw",""+adapter.companies.size());
					adapter.notifyDataSetChanged();
				} else {
					showToast("获取企业列表失败");
				}
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(AllCompanyActivity.this, CompanyIntroductionActivity.class);
		// The tapped position is one higher than the company index, so position 1 opens
		// companies.get(0).
		intent.putExtra("company", adapter.companies.get(position - 1));
		startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}
