/*
 * Lets the user search circles by name and pick one, returning the choice to the calling activity.
 * Tapping the search control posts the typed name; the reply, request code 1, is parsed by the
 * nested SearchResponse, and its list is stored in results and shown by SearchCircleAdapter.
 * Tapping a row puts that row's invite code and name in a result Intent and finishes. results and
 * the adapter share one list, which onItemClick indexes by row position.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.SearchCircleAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.SearchCircleBean;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.ResponseMessage;
import com.fenratro.quanwang.utils.RequestParameter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 搜索圈子页面
 */
public class SearchVerifyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private SearchCircleAdapter mAdapter;
	private TextView tv_search_verify,tv_join;
	private EditText et_keycode;
	private ImageView ivToolBarIcon;
	private TextView tvToolBarTitle;
	private ListView searchListView;
	/**
	 * The last list returned by a successful search; the same reference is given to the adapter,
	 * so row positions match indexes here.
	 */
	private List<SearchCircleBean> results;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_verify);
		initProcedure();
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {
		tv_search_verify = (TextView) findViewById(R.id.tv_search_verify);
		searchListView = (ListView) findViewById(R.id.lv_search);
		searchListView.setOnItemClickListener(this);
		mAdapter = new SearchCircleAdapter(SearchVerifyActivity.this);
		searchListView.setAdapter(mAdapter);
		tv_search_verify.setOnClickListener(this);
		et_keycode = (EditText) findViewById(R.id.et_keycode);
		ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
		ivToolBarIcon.setOnClickListener(this);
		tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
		tvToolBarTitle.setText("搜索圈子");
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_search_verify:
			// searchCircle itself skips empty text, so tapping search with an empty field sends
			// nothing.
			if (et_keycode.getText() != null) {
				searchCircle();
			}
			
			break;
		case R.id.ivToolBarIcon:
			finish();
			break;
		default:
			break;
		}

	}

	// 搜索圈子接口
	private void searchCircle() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		String campusName = et_keycode.getText().toString();
		if (!TextUtils.isEmpty(campusName)) {
			params.add(new RequestParameter("campusName", campusName));
			String strUrl = "http://203.0.113.10:8080/app/common.do?method=campusListByNm";
			startHttpRequst("POST", strUrl, params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
		}

	}

	@Override
	public void onCallBackFromThread(String data, int tag) {
		super.onCallBackFromThread(data, tag);
		switch (tag) {
		case 1:
			SearchResponse parser = new SearchResponse();
			// A parse failure is only printed; the status check below then sees whatever the
			// parser holds.
			try {
				parser.parse(data);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (parser.status == 1) {
				results = parser.campusList;
				// An empty list shows a "nothing found" toast and clears the rows; a null list
				// matches neither branch and leaves the adapter untouched.
				if (results != null && results.size() == 0) {
					showToast("没有搜索到类似的圈子");
					mAdapter.clearCircles();
				} else if (results != null && results.size() > 0) {
					if (mAdapter != null) {
						mAdapter.clearCircles();
					}
					// The adapter takes the results list itself, and notifyDataSetChanged redraws
					// the rows.
					mAdapter.circles = results;
					mAdapter.notifyDataSetChanged();
				}

			} else {
				// Any status other than 1 clears the rows and shows the server's message.
				mAdapter.clearCircles();
				System.out.println("er.getMessage()---------->"+parser.message);
				showToast(parser.message);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent  intent = new Intent();
		// position indexes results directly, relying on the adapter showing that same list.
		intent.putExtra("invite_code",results.get(position).getInviteCode());
		intent.putExtra("circle_name", results.get(position).getCampusName());
		// The caller reads invite_code and circle_name after checking for result code 3.
		setResult(3,intent);
		showToast("已选择 "+results.get(position).getCampusName());
		finish();
	}

	/**
	 * parseBody reads the "info" field as a string and deserializes it with Gson's TypeToken into
	 * a list of SearchCircleBean; a missing or empty "info" leaves campusList null.
	 */
	class SearchResponse extends ResponseMessage {
		List<SearchCircleBean> campusList;

		@Override
		protected final void parseBody(JSONObject response) throws ParseException {
			if (response != null) {
				if (response.containsKey("info")) {
					String info = response.get("info").toString();
					if (!TextUtils.isEmpty(info)) {
						campusList = BaseJson.fromJson(new TypeToken<List<SearchCircleBean>>() {
						}, info);
					}
				}
			}
		}
	}


}
