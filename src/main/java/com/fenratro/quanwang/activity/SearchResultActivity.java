/*
 * Shows a list of PersonalDetailInfo results handed over in the launching Intent under "results",
 * with no network request of its own. onCreate reads the list before calling initProcedure, and
 * initValue passes it to a ContractsResultAdapter bound to the ListView; the title-bar back
 * control finishes the activity.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.ContractsResultAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity {

	private TextView mTopTitle;
	private TextView mLeftBtn;
	private ListView mResultList;
	private ContractsResultAdapter mConAdapter;
	List<PersonalDetailInfo> results;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Releases the adapter and list view and empties the results list; the null check covers an
	 * Intent with no "results" extra.
	 */
	protected void onDestroy1() {
		mConAdapter = null;
		mResultList = null;
		if (results != null) {
			results.clear();
			results = null;
		}

	}

	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_layout);
		// The cast expects the extra to have been put as an ArrayList; any other Serializable type
		// throws ClassCastException here.
		results = (ArrayList<PersonalDetailInfo>) this.getIntent()
				.getSerializableExtra("results");
		initProcedure();
	}

	@Override
	public void init() {
		mTopTitle = (TextView) findViewById(R.id.title_text);
		// The heading comes from a string resource, not from the Intent.
		mTopTitle.setText(getString(R.string.search_result_txt));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		mResultList = (ListView) findViewById(R.id.search_result_listview);
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
	}

	@Override
	public void initListener() {
		mLeftBtn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		mConAdapter = new ContractsResultAdapter(this, mResultList, "",
				imageTagFactory, imageManager);
		// The list is handed to the adapter before the adapter is attached to the ListView.
		mConAdapter.prependItemsKeepSource(results);
		mResultList.setAdapter(mConAdapter);
	}

}
