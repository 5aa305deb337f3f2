/*
 * Shows a read-only list of unread comments and likes that the calling screen passes in. onCreate
 * reads the list from the "infos" extra before initProcedure, initValue hands it to
 * UnreadDynamicAdapter, and Back finishes. No network request is made here.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.UnreadDynamicAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.DynamicInfo;

import java.util.ArrayList;

/**
 * 未读消息
 * Lists the unread comments and likes that NewsActivity fetched (classmate.do?method=unreadComment)
 * and passes in the extra "infos".
 */
public class UnreadDynamicActivity extends BaseActivity {
	private TextView mTitle, mLeft;
	private ListView mListView;
	/**
	 * Received as a Serializable extra and cast to ArrayList, so each DynamicInfo arrives as a
	 * deserialized copy.
	 */
	private ArrayList<DynamicInfo> infos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unread_dynamic);
		// Read before initProcedure so that initValue finds the list ready.
		infos = (ArrayList<DynamicInfo>) getIntent().getSerializableExtra("infos");
		initProcedure();
	}

	@Override
	public void init() {
		mTitle = (TextView) findViewById(R.id.title_text);
		mTitle.setText("消息");
	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
		mListView = (ListView) findViewById(R.id.lv_unread);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// The adapter is set once; the list is not refreshed while the screen is open.
		mListView.setAdapter(new UnreadDynamicAdapter(context, infos));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		default:
			break;
		}
	}
}
