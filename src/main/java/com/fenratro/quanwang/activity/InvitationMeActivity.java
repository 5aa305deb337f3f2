/*
 * Shows two lists of activity invitations in one list view: the ones the user sent and the ones
 * the user received. The user can delete either kind or accept a received one. Each tab restyles
 * both tab texts, then either reuses its cached list or posts a request tagged with an integer
 * key. onCallBackFromThread switches on that key to parse the reply, swap the adapter and update
 * the cached lists results and results1. The cache lives only between onResume and onPause, so
 * each return to the screen refetches the tab chosen by the "flag" extra.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.InvationMeAdapter1;
import com.fenratro.quanwang.adapter.MyInvationAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.FriendInvitationInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.InvitationResponse;
import com.fenratro.quanwang.util.MyTasksActivityUtil;
import com.fenratro.quanwang.utils.FormatCheckUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomeditDialog;
import com.fenratro.quanwang.widget.mylist.FFRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class InvitationMeActivity extends BaseActivity{
	/** 我的邀请 */
	private final static int REQUEST_MY_INVITATION_KEY = 0;
	/** 删除我的邀请 */
	private final static int DELETE_MY_INVITATION_KEY = 1;
	/** 邀请我的 */
	private final static int REQUEST_INVITATION_ME_KEY = 2;
	/** 同意邀请 */
	private final static int AGREEN_INVITATION_KEY = 3;
	private TextView mTopTitle, mLeftBtn, mMyInvitation, mInviteMe;
	private LinearLayout invitation_ll;
	private FFRefreshListView mfriendList;
	private MyInvationAdapter mAapter;
	private InvationMeAdapter1 mAapter1;
	private ArrayList<FriendInvitationInfo> results;// 我的邀请
	private ArrayList<FriendInvitationInfo> results1;// 邀请我的
	/**
	 * Tracks which list the view is showing: true for sent invitations, false for received ones.
	 */
	private boolean isMyInvitation = false;
	/**
	 * Taken from the launching intent's "flag" extra; true makes onResume open the received tab,
	 * false or absent opens the sent tab.
	 */
	private boolean flag;
	/**
	 * Row index and list kind (0 sent, 1 received) saved by deleteInvitation and read back when
	 * the delete reply arrives, because both deletes share one request key.
	 */
	int pos;
	int type=0;//0为我的邀请 ，1为邀请我的

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Drops the view and adapter references and empties the cached lists; the null checks matter
	 * because onPause may already have set both lists to null.
	 */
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
		flag = this.getIntent().getBooleanExtra("flag",false);

		initProcedure();
	}

	@Override
	protected void onPause() {
		// Dropping the caches here means the tab methods find nothing cached after the next
		// onResume and request fresh data.
		results = null;
		results1 = null;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Fresh empty lists must exist before the tab call below, since both tab methods call
		// size() on them and would fail on null.
		results = new ArrayList<FriendInvitationInfo>();
		results1 = new ArrayList<FriendInvitationInfo>();
		if(flag==true){
			checkInvitationMe();
		}else{
			checkMyInvitation();
		}
		super.onResume();
	}

	@Override
	public void init() {
		// The title text is fixed whichever tab is active, and the invitation_ll row is always
		// hidden.
		mTopTitle = (TextView) findViewById(R.id.title_text);
		mTopTitle.setText("邀请我的");
		mLeftBtn = (TextView) findViewById(R.id.title_bar_back);
		invitation_ll = (LinearLayout)findViewById(R.id.invitation_ll);
		invitation_ll.setVisibility(View.GONE);

		mfriendList = (FFRefreshListView) findViewById(R.id.fflistview);

		mfriendList.setTipView(null);
	}
	
	/**
	 * 处理返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the title back button: when MyTasksActivityUtil.hasOtherActivities
		// is true a "com.fenratro.quanwang.flag" broadcast is sent before finishing, otherwise
		// WelcomeActivity is started before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if (MyTasksActivityUtil.hasOtherActivities(context)) {
				Intent intent = new Intent("com.fenratro.quanwang.flag");
				context.sendBroadcast(intent);
				finish();
			}else {
				launchActivity(WelcomeActivity.class);
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The two tab texts switch lists, and the back button repeats the onKeyDown logic.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			if (MyTasksActivityUtil.hasOtherActivities(context)) {
				Intent intent = new Intent("com.fenratro.quanwang.flag");
				context.sendBroadcast(intent);
				finish();
			}else {
				launchActivity(WelcomeActivity.class);
				finish();
			}
			break;
		case R.id.my_invitation_txt:
			checkMyInvitation();
			break;
		case R.id.invitation_me_txt:
			checkInvitationMe();
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {
		// initListener needs both init and initView to have run, so that mLeftBtn and the two tab
		// texts are non-null.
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

	/**
	 * 查看我的邀请
	 */
	private void checkMyInvitation() {
		// Restyles both tabs, then shows cached sent invitations if any; an empty cache, which is
		// the case right after onResume, sends a request whose reply fills results.
		mMyInvitation.setBackgroundResource(R.drawable.bg_txt_checked);
		mMyInvitation.setTextColor(getResources().getColor(
				R.color.text_blue_light));
		mInviteMe.setBackgroundResource(R.color.bg_default_color);
		mInviteMe.setTextColor(getResources().getColor(R.color.black));
		if(results.size()>0){
			mAapter = new MyInvationAdapter(InvitationMeActivity.this, results,imageTagFactory, imageManager);
			mfriendList.setAdapter(mAapter);
			isMyInvitation = true;
		}else {
			getMyInvitationList();
		}
	}
	
	/**
	 * 获取我的邀请列表
	 */
	private void getMyInvitationList(){
		// Sends no parameters; the last argument is the request type that onCallBackFromThread
		// switches on.
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		context.startHttpRequst("POST", "http://203.0.113.1:8080/app/active.do?method=myInviteUsers", params,
				true, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_MY_INVITATION_KEY);
	}
	
	/**
	 * 获取邀请我的列表
	 */
	private void getInvitationMeList(){
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		// Its reply is handled under REQUEST_INVITATION_ME_KEY and fills results1.
		context.startHttpRequst("POST", "http://203.0.113.1:8080/app/active.do?method=BeInvited", params,
				true, Constants.LOADING_MESSAGE, true, 10000, 10000, REQUEST_INVITATION_ME_KEY);
		
	}

	/**
	 * 查看邀请我的
	 */
	private void checkInvitationMe() {
		mInviteMe.setBackgroundResource(R.drawable.bg_txt_checked);
		mInviteMe.setTextColor(getResources().getColor(R.color.text_blue_light));
		mMyInvitation.setBackgroundResource(R.color.bg_default_color);
		mMyInvitation.setTextColor(getResources().getColor(R.color.black));
		if(results1.size()>0){
			mAapter1 = new InvationMeAdapter1(InvitationMeActivity.this, results1,imageTagFactory, imageManager);
			mfriendList.setAdapter(mAapter1);
		}else {
			getInvitationMeList();
		}
		// Unlike the sent tab, the flag is cleared on both branches, even when only a request was
		// sent.
		isMyInvitation = false;

	}
	
	/**
	 * 同意邀请
	 */
	public void agreeInvitation(int position){
		// Reads the activity id from the received list at position, then asks for a phone number
		// in a dialog; only the confirm button sends the request, and params is final so the
		// listener can add the phone to it.
		final List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("activeId",results1.get(position).getId()));
		final CustomeditDialog dialog = new CustomeditDialog(context,"请输入您的电话号码，方便组织者联系到您");
		dialog.confirmListener = new View.OnClickListener() {
			String phone = null;
			@Override
			public void onClick(View v) {
				phone = dialog.getInputText();
				// The number must be exactly 11 characters and pass FormatCheckUtil.isPhoneNumber;
				// a 10-digit entry fails the length test, shows a toast and leaves the dialog
				// open.
				if (phone.length() == 11 && FormatCheckUtil.isPhoneNumber(phone)) {
					params.add(new RequestParameter("phone", phone));
					context.startHttpRequst("POST", "http://203.0.113.1:8080/app/active.do?method=agreeInvite", params,
							true, Constants.LOADING_MESSAGE, true, 10000, 10000, AGREEN_INVITATION_KEY);
					dialog.dismiss();
				} else {
					showToast("请输入正确的电话号码！");
				}
			}
		};
		dialog.show();
	}
	
	/**
	 * 删除我的邀请或者邀请我的
	 */
	public void deleteInvitation(int pos,int type){
		// type 0 reads the ids from results and calls the sent-list delete; any other value reads
		// from results1.
		this.pos=pos;
		this.type=type;
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		if(type==0){
			params.add(new RequestParameter("activeId",results.get(pos).getId()));
			params.add(new RequestParameter("userId",results.get(pos).getUserid()));
			context.startHttpRequst("POST", "http://203.0.113.1:8080/app/active.do?method=deleteInviteUsers", params,
					true, Constants.LOADING_MESSAGE, true, 10000, 10000, DELETE_MY_INVITATION_KEY);
		}else{
			params.add(new RequestParameter("activeId",results1.get(pos).getId()));
			params.add(new RequestParameter("userId",results1.get(pos).getUserid()));
			context.startHttpRequst("POST", "http://203.0.113.1:8080/app/active.do?method=deleteBinviteUsers", params,
					true, Constants.LOADING_MESSAGE, true, 10000, 10000, DELETE_MY_INVITATION_KEY);
		}
	}

	@Override
	public void onCallBackFromThread(String requestRespones, int requestType) {
		super.onCallBackFromThread(requestRespones, requestType);
		// Empty replies are ignored; any exception while parsing or updating the lists, such as a
		// bad index, is caught and reported with a toast.
		try {
			if (!TextUtils.isEmpty(requestRespones)) {
				switch (requestType) {
				case REQUEST_MY_INVITATION_KEY:
					InvitationResponse response = new InvitationResponse();
					response.parse(requestRespones);
					// status 1 means success. An empty list still replaces the adapter so that old
					// rows vanish, but it is not stored in results; a non-empty list becomes the
					// new cache.
					if(response.status==1){
						@SuppressWarnings("unchecked")
						final ArrayList<FriendInvitationInfo> data = (ArrayList<FriendInvitationInfo>) response.invitationList;
						if(data!=null&&data.size()==0){
							showToast("暂没有我邀请信息");
							mAapter = new MyInvationAdapter(InvitationMeActivity.this, data,imageTagFactory, imageManager);
							mfriendList.setAdapter(mAapter);
							isMyInvitation = true;
						}
						if(data!=null&&data.size()>0){
							results=data;
							mAapter = new MyInvationAdapter(InvitationMeActivity.this, results,imageTagFactory, imageManager);
							mfriendList.setAdapter(mAapter);
							isMyInvitation = true;
						}
					}else{
						showToast("获取我的邀请信息失败！");
					}
					break;
				case DELETE_MY_INVITATION_KEY:
					EmptyResponse response1= new EmptyResponse();
					response1.parse(requestRespones);
					if (response1.status == 1) {
						// Removes the row at pos from the cached list of the kind saved by
						// deleteInvitation and notifies that list's adapter, without sending a new
						// request.
						if(type==0){
							results.remove(pos);
							mAapter.notifyDataSetChanged();
						} if(type==1){
							results1.remove(pos);
							mAapter1.notifyDataSetChanged();
						}
						Toast.makeText(context, "删除成功",Toast.LENGTH_SHORT).show();
					} else {
						showToast("删除失败！");
					}
					break;
				case REQUEST_INVITATION_ME_KEY:
					InvitationResponse response2 = new InvitationResponse();
					response2.parse(requestRespones);
					if(response2.status==1){
						@SuppressWarnings("unchecked")
						final ArrayList<FriendInvitationInfo> data = (ArrayList<FriendInvitationInfo>) response2.invitationList;
						// Same handling as the sent list, applied to results1 and
						// InvationMeAdapter1.
						if(data!=null&&data.size()==0){
							showToast("暂没有邀请我的信息");
							mAapter1 = new InvationMeAdapter1(InvitationMeActivity.this, data,imageTagFactory, imageManager);
							mfriendList.setAdapter(mAapter1);
							isMyInvitation = false;
						}
						if(data!=null&&data.size()>0){
							results1 =data;
							mAapter1= new InvationMeAdapter1(InvitationMeActivity.this, results1,imageTagFactory, imageManager);
							mfriendList.setAdapter(mAapter1);
							isMyInvitation = false;
						}
					}else{
						showToast("获取邀请我的信息失败！");
					}
					break;
				case AGREEN_INVITATION_KEY:
					EmptyResponse response3= new EmptyResponse();
					response3.parse(requestRespones);
					// status 1 reloads the received list from the server. -2 and -3 get their own
					// messages (enrolment full, already registered), and any other value gets a
					// generic failure.
					if (response3.status == 1) {
						Toast.makeText(context, "提交成功",Toast.LENGTH_SHORT).show();
						getInvitationMeList();
					}else {
						if(response3.status==-2){
							showToast("报名人数已满！");
						}else if(response3.status==-3){
							showToast("您已报过名了！");
						}else{
							showToast("提交失败");
						}
					}
					break;

				default:
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			showToast("数据处理失败！");
		}
	}

}
