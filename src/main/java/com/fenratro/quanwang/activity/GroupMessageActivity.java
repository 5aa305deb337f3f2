/*
 * Shows a server-supplied list of invitation entries and lets the user submit a status for one
 * entry. initValue builds the adapter and starts the first list request. onCallBackFromThread
 * handles two reply keys: FRAGMENT_IDENTIFY_MSG for the list and 3 for a submitted status. A
 * successful submit requests the list again. After each list reply the code sends a
 * "com.way.xx.VISIBLE" or "com.way.xx.INVISIBLE" broadcast, depending on the entries' statuses.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.IdentifyAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.IdentifyInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.IdentifyListResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class GroupMessageActivity extends BaseActivity {

	private IdentifyAdapter mAdapter;
	private ListView lv;
	private TextView title;
	private Button back;
	private static final int FRAGMENT_IDENTIFY_MSG = 2;
	/**
	 * Must stay equal to the literal 3 used as the submit case in onCallBackFromThread, because
	 * that switch matches the number and not this field.
	 */
	private final int IDENTIFY_INFO_KEY = 3;
	private int pos;
	private boolean flag;
	private List<IdentifyInfo> iResults;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_message);
		initProcedure();
	}
	@Override
	public void init() {
		title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
		back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		title.setText("邀请信息");
	}

	@Override
	public void initView() {
		lv = (ListView) findViewById(R.id.listview);

	}

	@Override
	public void initListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		mAdapter = new IdentifyAdapter(context, lv,
				"", imageTagFactory, imageManager);
		mAdapter.clearItems();
		mAdapter.prependItemsAndFlag(null, false);
		lv.setAdapter(mAdapter);
		getIdentifyList();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Submits a status for one entry: the id argument goes out as the "type" field and groupId as
	 * "id". The reply comes back under key 3, which reloads the list when its status is 1.
	 */
	public void agreeIdentifyInfo(String id, String groupId,int position,int status) {
		
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		pos = position;
		parameter.add(new RequestParameter("type", id));
		parameter.add(new RequestParameter("id", groupId));
		parameter.add(new RequestParameter("status", String.valueOf(status)));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=verificationInfo", parameter, true,
				Constants.LOADING_TEXT, false, 10000, 10000, IDENTIFY_INFO_KEY);
	}

	private void getIdentifyList() {
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=verificationInfoList", parameter, true,
				Constants.LOADING_TEXT, true, 10000, 10000, FRAGMENT_IDENTIFY_MSG);
	}

	@Override
	public void onCallBackFromThread(String res, int key) {
		super.onCallBackFromThread(res, key);
		// An empty reply ends the callback here, so it shows no toast, reloads nothing and sends
		// no broadcast.
		if (TextUtils.isEmpty(res)) {
			return;
		}
		switch (key) {
		case 3:
			try {
				EmptyResponse response = new EmptyResponse();

				response.parse(res);
				// Only status 1 counts as success; any other status leaves the screen unchanged
				// and shows no message.
				if (response.status == 1) {
					showToast("提交成功");
					getIdentifyList();
					flag = true;
				
				}
			} catch (ParseException e) {
				e.printStackTrace();
				showToast("提交失败");
			}
			break;
		case FRAGMENT_IDENTIFY_MSG:
			IdentifyListResponse response = new IdentifyListResponse();
			try {
				response.parse(res);
			} catch (ParseException e1) {
				e1.printStackTrace();
				showToast("获取邀请信息失败");
				break;
			}
			if (response.status == 1) {
				if (iResults != null) {
					iResults.clear();
				}
				iResults = response.identifyList;
				if (iResults != null && iResults.size() > 0) {
					mAdapter.clearItems();
					mAdapter.prependItemsKeepSource(iResults);
					// The loop stops at the first entry whose status parses to 0, after sending
					// VISIBLE; each non-zero status before that entry sends INVISIBLE. For
					// statuses "1","0","2" the broadcasts are INVISIBLE, then VISIBLE. Entries
					// with a null status are skipped, so a list whose statuses are all null sends
					// nothing.
					for(IdentifyInfo i:iResults){
						if(i.getStatus()!=null) {
							if (Integer.parseInt(i.getStatus()) == 0) {
								sendBroadcast(new Intent("com.way.xx.VISIBLE"));
								break;

							} else {
								sendBroadcast(new Intent("com.way.xx.INVISIBLE"));
							}
						}
					}
				} else {
					// An empty or missing list clears the adapter and sends INVISIBLE.
					if (mAdapter != null) {
						mAdapter.clearItems();
					}

						sendBroadcast(new Intent("com.way.xx.INVISIBLE"));

				}
			} else {

					// A non-1 list status sends INVISIBLE but leaves the adapter's current items
					// in place.
					sendBroadcast(new Intent("com.way.xx.INVISIBLE"));

			}
			break;

		default:
			break;
		}
	}
}
