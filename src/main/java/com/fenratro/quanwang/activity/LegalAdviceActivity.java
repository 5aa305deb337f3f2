/*
 * Shows a grid of legal advisers for the platform service passed in the intent extra "platform".
 * initValue sets the toolbar title and asks the server for that service's list by its id. The
 * reply is parsed into LegalAdviceInfo objects and handed to the adapter. Tapping a cell opens
 * Legal_Property_DetailsActivity with the chosen entry.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.LegalAdviceAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.LegalAdviceInfo;
import com.fenratro.quanwang.bean.PlatformServerInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.LegalAdviceResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 法律意见
 */
public class LegalAdviceActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final int LEGAL_REQUEST_CODE = 0;
	private ImageView ivToolBarIcon,ivToolBarRight;
	private TextView tvToolBarTitle;
	private GridView gvLegalAdviceGridView;
	private List<LegalAdviceInfo> infos;
	private LegalAdviceAdapter adapter;
	private PlatformServerInfo info;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legal_advice);
		initProcedure();
	}

	@Override
	public void init() {
		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		ivToolBarRight = (ImageView) findViewById(R.id.ivToolBarRight);
		tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
		gvLegalAdviceGridView = (GridView) findViewById(R.id.gvLegalAdvice);
	}

	@Override
	public void initView() {
		ivToolBarIcon.setImageResource(R.drawable.back_btn);
	}

	@Override
	public void initListener() {
		gvLegalAdviceGridView.setOnItemClickListener(this);
		ivToolBarIcon.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		adapter = new LegalAdviceAdapter(this);
		gvLegalAdviceGridView.setAdapter(adapter);
		// Requires the launching intent to carry extras with a serializable PlatformServerInfo
		// under "platform"; its name becomes the toolbar title.
		info=(PlatformServerInfo) getIntent().getExtras().getSerializable("platform");
		tvToolBarTitle.setText(info.getName());
		getAllLegalList();
	}
	
	private void getAllLegalList() {
		String url = "http://203.0.113.1:8080/app/platformservice.do?method=getPlatformServiceLegalList";
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("id", info.getId()+""));
		startHttpRequst("POST", url, params, true, Constants.LOADING_MESSAGE, false,
				10000, 10000, LEGAL_REQUEST_CODE);
	}

	@Override
	public void onCallBackFromThread(String response, int requestIndex) {
		super.onCallBackFromThread(response, requestIndex);
		if (!TextUtils.isEmpty(response)) {
			switch (requestIndex) {
			case LEGAL_REQUEST_CODE:
				LegalAdviceResponse data = new LegalAdviceResponse();
				// The list is created before parsing, so the adapter receives a non-null list even
				// when parsing stops early.
				data.adviceList=new ArrayList<LegalAdviceInfo>();
				LegalAdviceInfo info2;
				JSONObject obj;
				if(response!=null && !response.equals("")){
					try {
						obj=new JSONObject(response);
						data.status = obj.optInt("status");
						// The "success" key is stored in total, and the check below treats 1 there
						// as success. status is read but not checked.
						data.total = obj.optInt("success");
						JSONArray array = obj.optJSONArray("list");
						// Walks the array from the last element to the first; a missing array
						// starts at -1 and the loop is skipped. Entries are appended in reverse
						// and then reversed again below, so server order [A,B,C] is built as
						// [C,B,A] and restored to [A,B,C].
						for (int i = (array == null ? 0 : array.length())-1; i >= 0; i--) {
							JSONObject json = array.optJSONObject(i);
							info2 = new LegalAdviceInfo();
							info2.setId(json.optInt("id"));
							info2.setName(json.optString("name"));
							info2.setAvatar(json.optString("avatar"));
							info2.setTel(json.optString("tel"));
							info2.setEmail(json.optString("email"));
							info2.setCredentials(json.optString("credentials"));
							info2.setAddress(json.optString("address"));
							info2.setGoodat(json.optString("goodfield"));
							info2.setStatus(json.optInt("status"));
							data.adviceList.add(info2);
						}
					} catch (JSONException e) {
						// A JSON error stops parsing but keeps the entries already added and the
						// flags already read.
						e.printStackTrace();
					}
				}
				if (1==data.total) {
					data.toString();
					data.adviceList.toString();
					infos = data.adviceList;
					Collections.reverse(infos);
					// The adapter's list is replaced directly, then notifyDataSetChanged redraws
					// the grid.
					adapter.advices=infos;
					adapter.notifyDataSetChanged();
				}else{
					showToast("加载失败");
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivToolBarIcon:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, Legal_Property_DetailsActivity.class);
		// position indexes adapter.advices, the same list the grid shows. The chosen
		// LegalAdviceInfo travels to the detail screen under "legal".
		intent.putExtra("legal", adapter.advices.get(position));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);		
	}
}
