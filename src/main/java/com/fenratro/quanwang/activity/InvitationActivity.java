/*
 * Shows a two-tab screen of invitations the user sent and invitations the user received, placing
 * one fragment at a time in a single container. Clicks reach onClick, which uses isMyInvitation to
 * ignore a click on the tab already shown. checkMyInvitation shows the cached sent list, or starts
 * a POST request when that list is empty. The reply comes back through onCallBackFromThread under
 * the same request key, which caches the parsed list in results and shows it in a fragment. The
 * received tab always gets a fresh fragment with no arguments.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.FriendInvitationInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.fragment.InvitationMeFragment;
import com.fenratro.quanwang.fragment.MyInvitationFragment;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.InvitationResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends BaseActivity {

	/**
	 * Request keys are passed as the last argument of startHttpRequst and come back as type in
	 * onCallBackFromThread, which is how replies are told apart.
	 */
	private static final int REQUEST_MY_INVITATION_KEY = 0;
	private static final int DELETE_MY_INVITATION_KEY = 1;
	TextView mLeftBtn, mMyInvitation, mInviteMe;
	/**
	 * Set to true only once the sent-tab fragment is actually shown, so a click on that tab while
	 * its request is still pending passes the guard in onClick and starts another request.
	 */
	boolean isMyInvitation;
	private List<FriendInvitationInfo> results = new ArrayList<FriendInvitationInfo>();
	private List<FriendInvitationInfo> results1 = new ArrayList<FriendInvitationInfo>();
	TextView mTopTitle;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Empties and drops both cached lists before the base class is torn down.
	 */
	protected void onDestroy1() {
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
		setContentView(R.layout.invitation_layout);
		initProcedure();
		// On recreation the fragment manager restores the fragment already in the container, so
		// the sent tab is selected and loaded only on a first start.
		if(savedInstanceState==null){
			checkMyInvitation();
		}
	}

	@Override
	public void init() {
		mTopTitle = (TextView) findViewById(R.id.title_text);
		mTopTitle
				.setText(getResources().getString(R.string.invitation_txt));
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
		mLeftBtn.setBackgroundResource(R.drawable.home_nomel);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.my_invitation_txt:
			if(!isMyInvitation){
				checkMyInvitation();
			}
			break;
		case R.id.invitation_me_txt:
			if(isMyInvitation){
				checkInvitationMe();
			}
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
		mMyInvitation.setOnClickListener(this);
		mInviteMe.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	private void checkMyInvitation() {
		mMyInvitation.setBackgroundResource(R.drawable.bg_txt_checked);
		mMyInvitation.setTextColor(getResources().getColor(
				R.color.text_blue_light));
		mInviteMe.setBackgroundResource(R.color.bg_default_color);
		mInviteMe.setTextColor(getResources().getColor(R.color.black));
		// A non-empty cache is shown without a request. An empty cache, including an empty list
		// the server returned, triggers a new request each time the tab is chosen.
		if(results.size()>0){
			Bundle bundle = new Bundle();
			// The cast holds because every list assigned to results is an ArrayList.
			ArrayList<FriendInvitationInfo> list = (ArrayList<FriendInvitationInfo>) results;
			// The list is passed to the fragment as its arguments under this key.
			bundle.putParcelableArrayList("frienlist", list);
			showFragment(MyInvitationFragment.class.getName(),bundle);
			isMyInvitation = true;
		}else{
			getMyInvitationList();
		}
	}
	
	public void getMyInvitationList(){
		 ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
			context.startHttpRequst("POST",
					"http://203.0.113.10:8080/app/active.do?method=myInviteUsers", params, true, Constants.LOADING_MESSAGE,
					true, 10000, 10000, REQUEST_MY_INVITATION_KEY);
	}

	private void checkInvitationMe() {
		mInviteMe.setBackgroundResource(R.drawable.bg_txt_checked);
		mInviteMe.setTextColor(getResources().getColor(
				R.color.text_blue_light));
		mMyInvitation.setBackgroundResource(R.color.bg_default_color);
		mMyInvitation.setTextColor(getResources().getColor(R.color.black));
		showFragment(InvitationMeFragment.class.getName(),null);
		isMyInvitation = false;
	}

	/**
	 * Fragment.instantiate builds the fragment from its class name and attaches the bundle as its
	 * arguments. replace removes whatever fragment the container held, so each call discards the
	 * previous tab's fragment and its state.
	 */
	private void showFragment(String tagName, Bundle bundle) {
		Fragment mFragment = Fragment.instantiate(this, tagName, bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction mTransaction = fm.beginTransaction();
		mTransaction.replace(R.id.fragment, mFragment);
		mTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		// commitAllowingStateLoss does not throw if the activity has already saved its state,
		// which a late network reply can cause. The cost is that such a change may not survive a
		// restore.
		mTransaction.commitAllowingStateLoss();		
	}
	private void testData(List<FriendInvitationInfo> list){
		for(int index = 0;index<10;index++){
			FriendInvitationInfo info = new FriendInvitationInfo();
			info.setUserName("小花"+index);
			info.setTheme("我邀请"+info.getUserName()+"参加生日派对"+index);
			info.setStarttime("2014.09.18 11:36");
			info.setAddress("示例路8号");
			if(index%2==0){
				info.setStatus(0);
			}else{
				info.setStatus(1);
			}
			list.add(info);
		}
	}

	@Override
	public void onCallBackFromThread(String content, int type) {
		super.onCallBackFromThread(content, type);
		try {
			if (!TextUtils.isEmpty(content)) {
				switch (type) {
				case REQUEST_MY_INVITATION_KEY:
					// This local list shadows the field of the same name, and the field is updated
					// explicitly just below.
					List<FriendInvitationInfo> results = new ArrayList<FriendInvitationInfo>();
					InvitationResponse response = new InvitationResponse();
					response.parse(content);
					results.addAll(response.invitationList);
					// an empty list is shown too, so that 邀请我的 can be opened
					this.results = results;
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("frienlist", (ArrayList<FriendInvitationInfo>) results);
					showFragment(MyInvitationFragment.class.getName(),bundle);
					isMyInvitation = true;
					
					break;
				case DELETE_MY_INVITATION_KEY:
					EmptyResponse mEmptyRespnose = new EmptyResponse();
					mEmptyRespnose.parse(content);
					if (mEmptyRespnose.status == 1) {
						Toast.makeText(context, "删除成功",
								Toast.LENGTH_SHORT).show();
					} 
					break;
				default:
					break;
				}
			}

		} catch (Exception e) {
			// Parse or cast failures end here with a generic failure toast. A delete reply whose
			// status is not 1 shows nothing.
			e.printStackTrace();
			Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
		}
	}

}
