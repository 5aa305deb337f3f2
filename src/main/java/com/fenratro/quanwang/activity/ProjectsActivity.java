/*
 * Shows a paged list of projects in a pull-to-refresh list and opens a project's details when one
 * is tapped. initValue builds the adapter and requests page 1. A pull-down resets page to 1, and
 * load-more requests the current page; both go through getProjectsInfo. onCallBackFromThread
 * replaces the list for page 1 or appends for later pages, advances page only when a page returned
 * items, and then ends the list's refresh state.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.ProjectAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.ProjectsInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.ProjectsInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;
import com.fenratro.quanwang.widget.mylist.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ProjectsActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final int REQUEST_PROJECTS_KEY = 0;

	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}
	protected void onDestroy1() {
		mRefreshListView = null;
		mAdapter = null;
		if (results != null) {
			this.results.clear();
			results = null;
		}
	}

	private RefreshListView mRefreshListView;
	private ProjectAdapter mAdapter;

	private TextView mTitle;
	private TextView mLeft;
	private TextView bg_gon;
	private TextView  bg_gon1;
	/**
	 * Next page to request: it starts at 1 and goes up by one after each reply that contains
	 * items.
	 */
	private int page;

	private List<ProjectsInfo> results = new ArrayList<ProjectsInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_list_layout);
		initProcedure();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void init() {
		page = 1;
		mTitle = (TextView)findViewById(R.id.title_text);		//设置标题文本
		mTitle.setText(getResources().getString(R.string.projects_txt));
		mLeft = (TextView)findViewById(R.id.title_bar_back);	//返回按钮
		mLeft.setBackgroundResource(R.drawable.top_bar_home);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		//初始化列表
		mRefreshListView = (RefreshListView)findViewById(R.id.refresh_listview);
		mRefreshListView.setOnItemClickListener(this);

		mAdapter = new ProjectAdapter(context,mRefreshListView,"",imageTagFactory,imageManager);
		// The cast picks the List overload of prependItems for the null argument.
		mAdapter.prependItems((List<ProjectsInfo>)null);
		mRefreshListView.setAdapter(mAdapter);

		getProjectsInfo();

		//获取划页时需要隐藏的view
		bg_gon = (TextView)findViewById(R.id.bg_gon);
		// Requires the parent to be TabHostActivity, as in the other tab screens.
		bg_gon1 = ((TabHostActivity)getParent()).bg_gon1;
		bg_gon1.setVisibility(View.VISIBLE);
		mRefreshListView.setHintViews(bg_gon,bg_gon1);
		//初始化下拉刷新事件
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 1;
				getProjectsInfo();
			}

			@Override
			public void onLoadMore() {
				// page is left as it is, since after a non-empty reply it already points at the
				// next page. For example, once page 1 returns items, page is 2 and load-more
				// fetches page 2.
				getProjectsInfo();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// The tapped project's id is passed under "projectId", the extra that
		// ProjectsDetailActivity reads.
		ProjectsInfo info = (ProjectsInfo)arg0.getItemAtPosition(position);
		if(info != null) {
			Bundle b = new Bundle();
			b.putString("projectId",info.getId());
			launchActivity(ProjectsDetailActivity.class,b);
		}
	}

	private void getProjectsInfo() {
		List<RequestParameter> attaches = new ArrayList<RequestParameter>();
		// The page number is sent as a decimal string.
		attaches.add(new RequestParameter("page", page+""));
		startHttpRequst("POST", "http://203.0.113.1:8080/app/project.do?method=projectList",
				attaches, true, Constants.LOADING_TEXT, true, 10000, 10000, REQUEST_PROJECTS_KEY);
	}

	@Override
	public void onCallBackFromThread(String json, int key) {
		super.onCallBackFromThread(json, key);
		ProjectsInfoResponse msg = new ProjectsInfoResponse();
		try {
			// An empty reply skips parsing, but the refresh state is still ended below.
			if(!TextUtils.isEmpty(json)) {
				switch (key) {
					case REQUEST_PROJECTS_KEY:
						msg.parse(json);
						if (msg.status == 1) {
							results = msg.projects;
							if (results != null && results.size() > 0) {
								if (page == 1) {
									mAdapter.clearItems();
									mAdapter.prependItems(results);
								} else {
									mAdapter.appendItems(results);
								}
								// Advances only after a page that had items.
								page++;
							} else {
								// An empty page 1 empties the list. An empty later page leaves
								// both the list and page unchanged, so the next load-more asks for
								// the same page again.
								if (page == 1) {
									//无数据
									mAdapter.clearItems();
								}
							}
						}
						break;
				}
			}
		} catch (Exception e) {
			// Any exception while handling the reply is logged here, so the refresh state is still
			// ended below.
			Log.e("ProjectsActivity", "projects response handling failed", e);
		}
		// Runs for every key and every reply, successful or not, so the refresh indicator is
		// always stopped. The null check covers a reply that arrives after onDestroy1.
		if (mRefreshListView != null) {
			mRefreshListView.onRefreshComplete();
		}
	}
}
