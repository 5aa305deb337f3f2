/*
 * Runs a tab page hosted by TabHostActivity that switches between a "my groups" fragment and an
 * "all groups" fragment, opens group search, and opens group creation. Tab state lives in
 * isMyGroups, and a new fragment replaces the old one in R.id.fragment each time a tab is
 * selected. Server replies come back through onCallBackFromThread under three keys. Key 1 passes
 * the all-groups list to aFragment and key 2 passes the my-groups list to mFragment. Key 3 answers
 * a join request made by getbefjoingroup and either shows a toast or opens JionActivity. onCreate
 * needs preferencesUtils and the parent's bg_gon1 before initProcedure wires the views.
 */
package com.fenratro.quanwang.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.groupInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.fragment.AllGroupsFragment;
import com.fenratro.quanwang.fragment.MyGroupsFragment;
import com.fenratro.quanwang.procotol.groupInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.sortlistview.ClearEditText;
import com.fenratro.quanwang.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class GroupsActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ClearEditText mClearEditText;

	private PullToRefreshView mRefreshView;
	private ListView mHotList;

	private AllGroupsFragment aFragment;
	private MyGroupsFragment mFragment;
	private TextView my_Groups;
	private TextView all_Groups;
	private TextView mTopTitle;
	private TextView mLeftBtn;
	private TextView mRightBtn;
	/**
	 * Last all-groups list from key 1; the same list object is handed to aFragment.results.
	 */
	public List<groupInfo> results;
	/**
	 * Last my-groups list from key 2; the same list object is handed to mFragment.results2.
	 */
	public List<groupInfo> results2;
	private ContentResolver mContentResolver;
	private Intent serviceIntent;

	/**
	 * True while the my-groups tab is selected; onResume and the tab clicks read it to decide
	 * whether to rebuild a fragment.
	 */
	private boolean isMyGroups = true;
	private EditText search_shuru;
	private TextView search_sousuo;
	private String goodsName;
	private static final int CREATE_GROUP_REQUEST_CODE = 1001;
	/**
	 * Taken from the parent TabHostActivity in onCreate and made visible again on every resume.
	 */
	public TextView bg_gon1;
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Runs before super.onDestroy. The fragments were given these same list objects, so clearing
	 * them here also empties what the fragments held.
	 */
	protected void onDestroy1() {

		mRefreshView = null;
		mHotList = null;
		mContentResolver = null;
		serviceIntent = null;
		goodsName = null;
		mFragment = null;
		aFragment = null;
		if(results!=null) {
			results.clear();
			results = null;
		}
		if(results2!=null) {
			results2.clear();
			results2 = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groups);
		
		// checkAllGroups reads the stored user through preferencesUtils, so it has to exist before
		// any switch to the all-groups tab.
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		// Requires the parent to be TabHostActivity; any other parent makes this cast throw
		// ClassCastException.
		bg_gon1 = ((TabHostActivity)getParent()).bg_gon1;
		mContentResolver = getContentResolver();
		initProcedure();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Each time this tab comes back, it shows bg_gon1 and resets the parent's LinearLayout1 to
		// fill its parent with zero margins, before super.onResume runs.
		bg_gon1.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		layoutParams.setMargins(0, 0, 0, 0);
		((TabHostActivity)getParent()).LinearLayout1.setLayoutParams(layoutParams);
		super.onResume();
		// While the my-groups tab is selected, each resume replaces the old MyGroupsFragment with
		// a new one. The all-groups fragment is left as it was.
		if (isMyGroups) {
			checkMyGroups();
		}
		
	}

	@Override
	public void init() {
		mTopTitle = (TextView) findViewById(R.id.title_text);
		mTopTitle.setText(getString(R.string.groups_txt));
		
		mLeftBtn  = (TextView) findViewById(R.id.title_bar_back);
		mLeftBtn.setBackgroundResource(R.drawable.home_nomel);
		
		mRightBtn = (TextView) findViewById(R.id.title_bar_right_btn);
		mRightBtn.setText(getString(R.string.create_group_txt));
		search_shuru = (EditText) findViewById(R.id.search_shuru);
		search_sousuo = (TextView) findViewById(R.id.search_sousuo);
		findViewById(R.id.fengexian).setVisibility(View.VISIBLE);
		// The search button's listener is set here and not in initListener.
		search_sousuo.setOnClickListener(this);
		mContentResolver = getContentResolver();
	}

	@Override
	public void onCallBackFromThread(String res, int key) {
		super.onCallBackFromThread(res, key);
		switch (key) {
		case 1:
			try {
				groupInfoResponse response = new groupInfoResponse();
				response.parse(res);
				// Status 1 stores the list; any other status only shows the "no groups" toast.
				if (response.status == 1) {
					results = response.groups;
					if (aFragment != null) {
						// A null list leaves the fragment's earlier results in place, but its
						// adapter is still notified.
						if (results != null) {
							aFragment.results = results;
						}
						if (aFragment.mAdapter != null) {
							aFragment.mAdapter.notifyDataSetChanged();// 刷新所有全局的群组列表页面
						}
					}
				} else {
					showToast("暂无群组！");
				}
			} catch (ParseException e) {
				e.printStackTrace();
				showToast("数据解析失败！");
			}
			break;
		case 2:
			try {
				groupInfoResponse response = new groupInfoResponse();
				response.parse(res);
				if (response.status == 1) {
					// Unlike key 1, this case does not notify the my-groups fragment's adapter,
					// and a parse failure here shows no toast.
					results2 = response.groups;
					if (mFragment != null) {
						if (results2 != null) {
							mFragment.results2 = results2;
						}
					}
				} else {
					showToast("暂无我的群组！");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				groupInfoResponse response = new groupInfoResponse();
				response.parse(res);
				if (response.status == 1) {
					groupInfo group;
					group = response.group;
					// Flag 1 and flag 2 each end with a toast. Any other flag opens JionActivity
					// with the group's creator name, id, url and name as extras.
					if (group.getFlag() == 1) {
						showToast("您已申请过，请等待群主确认结果！");
						return;
					}
					if (group.getFlag() == 2) {
						showToast("您已加入了此群！");
						return;
					}
					Intent intent = new Intent(GroupsActivity.this,
							JionActivity.class);
					intent.putExtra("CreateUserName",
							group.getCreateUserName());
					intent.putExtra("groupId", group.getId());
					intent.putExtra("Url", group.getUrl());
					intent.putExtra("GroupName", group.getGroupName());
					startActivity(intent);
				}
			} catch (ParseException e) {
				e.printStackTrace();
				showToast("数据解析失败！");
			}
			break;
		default:
			break;
		}
	}

	private void getgrouplist() {
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("groupName", ""));
		// Type "1" with an empty name and page 1 is sent to groupList; the reply arrives as key 1
		// and feeds aFragment.
		parameter.add(new RequestParameter("type", "1"));
		parameter.add(new RequestParameter("page", "1"));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=groupList", parameter, true,
				Constants.LOADING_TEXT, false, 10000, 10000, 1);
	}

	private void getmygrouplist() {
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("groupName", ""));
		// Same request with type "0"; the reply arrives as key 2 and feeds mFragment.
		parameter.add(new RequestParameter("type", "0"));
		parameter.add(new RequestParameter("page", "1"));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=groupList", parameter, true,
				Constants.LOADING_TEXT, false, 10000, 10000, 2);
	}

	/**
	 * Posts the group's name, creator, url and id to befJoinGroup. The reply arrives as key 3,
	 * which shows a toast or opens JionActivity based on the returned flag.
	 */
	public void getbefjoingroup(String CreateUserName, String GroupName,
			String Url, int groupId) {
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("groupName", GroupName));
		parameter.add(new RequestParameter("createUserName", CreateUserName));
		parameter.add(new RequestParameter("url", Url));
		parameter.add(new RequestParameter("groupId", String.valueOf(groupId)));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=befJoinGroup", parameter, false,
				Constants.LOADING_TEXT, false, 10000, 10000, 3);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search_sousuo:
			goodsName = search_shuru.getText().toString();
			// Any non-empty text, spaces included, clears the box and opens GroupsSearchActivity
			// with the text in the "goodsName" extra. Empty text only shows a toast.
			if (goodsName.length() > 0) {
				search_shuru.setText("");
				Intent intent = new Intent(context,
						GroupsSearchActivity.class);
				intent.putExtra("goodsName", goodsName);
				context.startActivity(intent);
			} else {
				showToast("搜索内容不能为空！");
			}
			break;
		case R.id.my_groups_txt:
			// Tab clicks act only when switching, so tapping the tab that is already selected does
			// not rebuild its fragment.
			if (!isMyGroups) {
				checkMyGroups();
			}
			break;
		case R.id.all_groups_txt:
			if (isMyGroups) {
				checkAllGroups();
			}
			break;
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.title_bar_right_btn:
			Intent intent=new Intent(GroupsActivity.this,GroupCreateActivity.class);
			startActivityForResult(intent, CREATE_GROUP_REQUEST_CODE);

			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		my_Groups = (TextView) findViewById(R.id.my_groups_txt);
		all_Groups = (TextView) findViewById(R.id.all_groups_txt);
		mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		mHotList = (ListView) findViewById(R.id.invitation_listview);
		mClearEditText = (ClearEditText) findViewById(R.id.search_edit);
	}

	@Override
	public void initListener() {
		mLeftBtn.setOnClickListener(this);
		my_Groups.setOnClickListener(this);
		all_Groups.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	private void checkMyGroups() {
		
		my_Groups.setBackgroundResource(R.drawable.bg_txt_checked);
		my_Groups.setTextColor(getResources().getColor(R.color.text_blue_light));
		all_Groups.setBackgroundResource(R.color.bg_default_color);
		all_Groups.setTextColor(getResources().getColor(R.color.black));
		isMyGroups = true;
		
		// Each call creates a new fragment with no arguments. commitAllowingStateLoss lets the
		// replace go through even after the activity's state is saved, but that transaction is
		// then not kept in the saved state.
		mFragment = (MyGroupsFragment) Fragment.instantiate(GroupsActivity.this, MyGroupsFragment.class.getName(), null);
		
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment, mFragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commitAllowingStateLoss();
	}

	private void checkAllGroups() {

		all_Groups.setBackgroundResource(R.drawable.bg_txt_checked);
		all_Groups.setTextColor(getResources().getColor(R.color.text_blue_light));
		
		my_Groups.setBackgroundResource(R.color.bg_default_color);
		my_Groups.setTextColor(getResources().getColor(R.color.black));

		isMyGroups = false;
		
		Bundle args = new Bundle();
		// The stored "user_info" object is passed under the key "user"; it must be a
		// PersonalDetailInfo, or this cast throws.
		args.putSerializable("user", (PersonalDetailInfo) preferencesUtils.getObject("user_info"));
		aFragment= (AllGroupsFragment) Fragment.instantiate(GroupsActivity.this, AllGroupsFragment.class.getName(), args);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment, aFragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commitAllowingStateLoss();
	}
}
