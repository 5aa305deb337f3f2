/*
 * Shows sent and received invitations in one refreshing list view, swapping adapters rather than
 * fragments. The boolean intent extra flag picks the opening tab. Each tab either shows its cached
 * list or posts a request, and onCallBackFromThread fills results or results1 from the reply that
 * matches the request key. deleteInvitation and agreeInvitation look items up by position in those
 * same lists that back the adapters. deleteInvitation also leaves pos and type in fields for the
 * callback to read. A preference counter drives the unread dot on the received tab and is reset to
 * 0 when that tab opens.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.InvationMeAdapter;
import com.fenratro.quanwang.adapter.MyInvationAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.FriendInvitationInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.InvitationResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.mylist.FFRefreshListView;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InvitationActivity1 extends BaseActivity {

	/**
	 * Keys passed with each request and returned as the type argument of onCallBackFromThread.
	 * Both delete endpoints share key 1.
	 */
	private static final int REQUEST_MY_INVITATION_KEY = 0;
	private static final int DELETE_MY_INVITATION_KEY = 1;
	private static final int REQUEST_INVITATION_ME_KEY = 2;
	private static final int AGREEN_INVITATION_KEY = 3;
	private TextView mLeftBtn, mMyInvitation, mInviteMe;
	private RelativeLayout hongdian_me_rl;
	private boolean isMyInvitation;
	private boolean flag;
	private TextView mTopTitle;
	private FFRefreshListView mfriendList;
	private MyInvationAdapter mAapter;
	private InvationMeAdapter mAapter1;
	private int hongdian;
	private TextView bg_gon1;
	private ImageView qunzhuhongdian_txt;
	/**
	 * These lists are handed to the adapters directly, so removing an item here and calling
	 * notifyDataSetChanged updates the visible rows.
	 */
	private ArrayList<FriendInvitationInfo> results;
	private ArrayList<FriendInvitationInfo> results1;
	private ImageView hongdian_txt;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	protected void onDestroy1() {
		mfriendList = null;
		mAapter = null;
		mAapter1 = null;
		if (results != null) {
			results.clear();
			results = null;
		}
		if (results1 != null) {
			results1.clear();
			results1 = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_layout1);
		// Defaults to false, so without the extra the activity opens on the received tab.
		flag = getIntent().getBooleanExtra("flag", false);
		initProcedure();
		// The lists are created after initProcedure, and checkMyInvitation and checkInvitationMe
		// rely on them right after.
		results = new ArrayList<FriendInvitationInfo>();
		results1 = new ArrayList<FriendInvitationInfo>();
		if (flag) {
			checkMyInvitation();
		} else {
			checkInvitationMe();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void init() {
		mTopTitle = (TextView) findViewById(R.id.title_text);
		hongdian_txt = (ImageView) findViewById(R.id.hongdian_txt);
		mTopTitle
				.setText(getResources().getString(R.string.invitation_txt));
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
		hongdian_me_rl = (RelativeLayout) findViewById(R.id.hongdian_me_rl);
		hongdian_me_rl.setOnClickListener(this);
		mfriendList = (FFRefreshListView) findViewById(R.id.fflistview);
		mfriendList.setTipView(bg_gon1);
		// 邀请列表的红点
		if(PreferenceUtils.getPrefInt(getApplicationContext(),
				"INVITATE_ME_UNREAD")!=0){
			hongdian_txt.setVisibility(View.VISIBLE);
		}else{
			hongdian_txt.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.my_invitation_txt:
			// Unlike the other activity there is no tab guard here, so every click rebuilds the
			// adapter from the cache or sends a new request.
			checkMyInvitation();
			break;
		case R.id.hongdian_me_rl:
			checkInvitationMe();
			break;
		default:
			break;

		}
	}

	@Override
	public void initView() {
		mMyInvitation = (TextView) findViewById(R.id.my_invitation_txt);
		mInviteMe = (TextView) findViewById(R.id.invitation_me_txt);
	}

	@Override
	public void initListener() {
		// The received tab has no listener on its text; clicks reach it through hongdian_me_rl,
		// which init registers.
		mMyInvitation.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	private void checkMyInvitation() {
		mMyInvitation.setBackgroundResource(R.drawable.bg_txt_checked);
		mMyInvitation.setTextColor(getResources().getColor(
				R.color.colorTitleText));
		hongdian_me_rl.setBackgroundResource(R.color.colorBackground);
		mInviteMe.setTextColor(getResources().getColor(R.color.colorMainTextColor));
		hongdian_me_rl.setBackgroundResource(R.color.colorWhite);
		mInviteMe.setBackgroundResource(R.color.colorWhite);
		// An empty cache, including an empty list from the server, causes a request on every
		// visit, because an empty reply never replaces results.
		if (results != null && results.size() > 0) {
			mAapter = new MyInvationAdapter(this, results, imageTagFactory,
					imageManager);
			mfriendList.setAdapter(mAapter);
			isMyInvitation = true;
		} else {
			getMyInvitationList();
		}
	}

	/**
	 * 获取我的邀请信息
	 */
	private void getMyInvitationList() {
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		context.startHttpRequst("POST",
				"http://203.0.113.10:8080/app/active.do?method=myInviteUsers", params, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_MY_INVITATION_KEY);
	}

	/**
	 * 获取邀请我的信息
	 */
	private void getInvitationMeList() {
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		context.startHttpRequst("POST",
				"http://203.0.113.10:8080/app/active.do?method=BeInvited", params, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_INVITATION_ME_KEY);
	}

	/**
	 * Clears the unread counter and hides the dot before loading, so opening the tab counts as
	 * reading it even if the request then fails.
	 */
	private void checkInvitationMe() {
		PreferenceUtils.setPrefInt(getApplicationContext(), "INVITATE_ME_UNREAD", 0);
		hongdian_txt.setVisibility(View.INVISIBLE);
		hongdian_me_rl.setBackgroundResource(R.drawable.bg_txt_checked);
		mInviteMe.setTextColor(getResources().getColor(R.color.colorTitleText));
		mMyInvitation.setBackgroundResource(R.color.colorWhite);
		mMyInvitation
				.setTextColor(getResources().getColor(R.color.colorMainTextColor));
		if (results1 != null && results1.size() > 0) {
			mAapter1 = new InvationMeAdapter(this, results1, imageTagFactory,
					imageManager);
			mfriendList.setAdapter(mAapter1);
		} else {
			getInvitationMeList();
		}
		// Set even when only a request was started, unlike the sent tab, which sets its flag only
		// once data is shown.
		isMyInvitation = false;
	}

	/**
	 * position indexes results1, the received list, so this is meant to be called from the
	 * received-tab adapter. A successful reply reloads that whole list from the server.
	 */
	public void agreeInvitation(int position, String phone) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("active", results1.get(position).getId()));
		params.add(new RequestParameter("mobile", phone));
		context.startHttpRequst("POST",
				"http://203.0.113.10:8080/app/active.do?method=registrationActive", params, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, AGREEN_INVITATION_KEY);
	}

	/**
	 * Written by deleteInvitation and read by the delete callback. The callback's own type
	 * parameter is the request key, which is why it reads this.type.
	 */
	int pos;
	int type = 0;

	/**
	 * type 0 deletes from the sent list through one endpoint. Any other value deletes from
	 * results1 through another. Only 0 and 1 are matched in the callback, so a different type
	 * sends the request but removes no row.
	 */
	public void deleteInvitation(int pos, int type) {
		this.pos = pos;
		this.type = type;
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		if (type == 0) {
			params.add(new RequestParameter("activeId", results.get(pos)
					.getId()));// 邀请活动id
			params.add(new RequestParameter("userId", results.get(pos)
					.getUserid()));// userid
			context.startHttpRequst("POST",
					"http://203.0.113.10:8080/app/active.do?method=deleteInviteUsers", params, true,
					Constants.LOADING_MESSAGE, true, 10000, 10000, DELETE_MY_INVITATION_KEY);
		} else {
			params.add(new RequestParameter("activeId", results1.get(pos)
					.getId()));// 邀请活动id
			params.add(new RequestParameter("userId", results1.get(pos)
					.getUserid()));// userid
			context.startHttpRequst("POST",
					"http://203.0.113.10:8080/app/active.do?method=deleteBinviteUsers", params, true,
					Constants.LOADING_MESSAGE, true, 10000, 10000, DELETE_MY_INVITATION_KEY);
		}

	}

	@Override
	public void onCallBackFromThread(String content, int type) {
		super.onCallBackFromThread(content, type);
		try {
			if (!TextUtils.isEmpty(content)) {
				switch (type) {
				case REQUEST_MY_INVITATION_KEY:
					InvitationResponse mInvitationResponse = new InvitationResponse();
					mInvitationResponse.parse(content);
					if (mInvitationResponse.status == 1) {
						ArrayList<FriendInvitationInfo> list = (ArrayList<FriendInvitationInfo>) mInvitationResponse.invitationList;
						// An empty reply shows a toast and an empty adapter but leaves results
						// untouched.
						if (list != null && list.size() == 0) {
							showToast("暂没有我的邀请信息");
							mAapter = new MyInvationAdapter(this, list,
									imageTagFactory, imageManager);
							mfriendList.setAdapter(mAapter);
							isMyInvitation = true;
						}
						if (list != null && list.size() > 0) {
							results = list;
							mAapter = new MyInvationAdapter(this, results,
									imageTagFactory, imageManager);
							mfriendList.setAdapter(mAapter);
							isMyInvitation = true;
						}
					} else {
						showToast("获取我的邀请信息失败！");
					}

					break;
				case DELETE_MY_INVITATION_KEY:
					EmptyResponse mEmptyRespnose = new EmptyResponse();
					mEmptyRespnose.parse(content);
					if (mEmptyRespnose.status == 1) {
						if (this.type == 0) {
							// Removal uses the position stored when the request was sent. If the
							// list changed in between, a different row or an out-of-range index
							// can result, and the catch below drops an index error silently.
							results.remove(pos);
							mAapter.notifyDataSetChanged();

						}
						if (this.type == 1) {
							results1.remove(pos);
							mAapter1.notifyDataSetChanged();

						}
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
					} else {
						showToast("删除失败！");
					}
					break;
				case REQUEST_INVITATION_ME_KEY:
					InvitationResponse mInvitationResponse1 = new InvitationResponse();
					mInvitationResponse1.parse(content);
					if (mInvitationResponse1.status == 1) {
						ArrayList<FriendInvitationInfo> list = (ArrayList<FriendInvitationInfo>) mInvitationResponse1.invitationList;
						// Unlike the branch above, this branch does not first check list for null.
						if (list.size() == 0) {
							showToast("暂没有邀请我的信息");
							mAapter1 = new InvationMeAdapter(this, list,
									imageTagFactory, imageManager);
							mfriendList.setAdapter(mAapter1);
							isMyInvitation = false;
						}
						if (list != null && list.size() > 0) {
							results1 = list;
							results1.toString();
							// 按开始时间倒序排列
							Collections.sort(results1,
									new Comparator<Object>() {
										@Override
										public int compare(Object lhs, Object rhs) {

											FriendInvitationInfo m_lhs = (FriendInvitationInfo) lhs;
											FriendInvitationInfo m_rhs = (FriendInvitationInfo) rhs;

											return m_rhs
													.getStarttime()
													.compareTo(
															m_lhs.getStarttime());
										}
									});

							mAapter1 = new InvationMeAdapter(this, results1,
									imageTagFactory, imageManager);
							mfriendList.setAdapter(mAapter1);
							isMyInvitation = false;
						}
					} else {
						showToast("获取邀请我的信息失败！");
					}

					break;
				case AGREEN_INVITATION_KEY:
					EmptyResponse mEmptyRespnose2 = new EmptyResponse();
					mEmptyRespnose2.parse(content);
					if (mEmptyRespnose2.status == 1) {
						Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT)
								.show();
						// After a successful sign-up, refetching the received list reflects the
						// change through REQUEST_INVITATION_ME_KEY.
						getInvitationMeList();
					} else if (mEmptyRespnose2.status == -2) {
						showToast("您已报过名了！");
					} else if (mEmptyRespnose2.status == -3) {
						showToast("报名人数已满！");
					} else {
						showToast("提交失败");
					}
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
		}
	}

}
