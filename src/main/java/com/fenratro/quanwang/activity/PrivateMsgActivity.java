/*
 * Runs a two-tab message screen inside a parent TabHostActivity, swapping a private-message
 * fragment and a verification-message fragment into one container. onCreate runs the base class's
 * initProcedure and then opens the private-message tab. Each onResume requests the friend list
 * (request key 1) and the verification list (key 2). Replies come back to onCallBackFromThread,
 * which dispatches on the key. The friend list is stored in results, while the verification list
 * refills the verification fragment's adapter and sets flag2, which drives the red dot and a
 * broadcast.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.IdentifyInfo;
import com.fenratro.quanwang.bean.friendlistInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.fragment.IdentifyMsgFragment;
import com.fenratro.quanwang.fragment.PrivateMsgFragment;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.IdentifyListResponse;
import com.fenratro.quanwang.procotol.yaoqingFriendListResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class PrivateMsgActivity extends BaseActivity {
	private Intent serviceIntent;
	/**
	 * The cursor is closed before onDestroy1 drops the other references, and both run before the
	 * base class's own teardown.
	 */
	protected void onDestroy() {
		if(cursor != null)
			{ cursor.close(); cursor = null; }
		onDestroy1();
		super.onDestroy();
	}
	/**
	 * Empties each list before nulling it; the null checks let this run even when a list reference
	 * was already replaced by null from a parsed response.
	 */
	protected void onDestroy1() {
		preferencesUtils1 = null;
		PrivateMsgfragment = null;
		IdentifyMsgfragment = null;
		serviceIntent = null;
		if (iResults != null) {
			this.iResults.clear();
			iResults = null;
		}
		
		if (results != null) {
			this.results.clear();
			results = null;
		}
		
	}
	private PrivateMsgFragment PrivateMsgfragment;
	private IdentifyMsgFragment IdentifyMsgfragment;
	private TextView mMsg_txt;
	private TextView mIdentify_txt;
	private ImageView hongdian;
	private ImageView identify_iv;
	private ImageView msg_iv;
	private PreferencesUtils preferencesUtils1;
	private Cursor cursor;
	/**
	 * Key of the tab on screen: 0 before any tab is shown, then FRAGMENT_PRIVATE_MSG or
	 * FRAGMENT_IDENTIFY_MSG; onClick compares against it so tapping the visible tab does not
	 * rebuild its fragment.
	 */
	public int tag_content = 0;
	private static final int FRAGMENT_PRIVATE_MSG = 1;
	/**
	 * Also used as the request key for the verification list, so that reply arrives in
	 * onCallBackFromThread under case 2.
	 */
	private static final int FRAGMENT_IDENTIFY_MSG = 2;
	private static final int FRAGMENT_MY_FRIENDS =3;
	private static final int IDENTIFY_INFO_KEY =4 ;

	/**
	 * Verification entries from the last successful list reply; each reply replaces the list
	 * rather than merging into it.
	 */
	public List<IdentifyInfo> iResults = new ArrayList<IdentifyInfo>();
	/**
	 * Friend list from the key-1 reply; it keeps its old contents when a reply fails or has a
	 * status other than 1.
	 */
	public List<friendlistInfo> results = new ArrayList<friendlistInfo>();
	private boolean isCheck=false;
	TextView mTopTitle;
	TextView mLeftBtn;
	public TextView  bg_gon1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privatemsg);
		// The cast requires this activity to be embedded in TabHostActivity; otherwise getParent()
		// is null or of another type and this line throws.
		bg_gon1 = ((TabHostActivity)getParent()).bg_gon1;


		initProcedure();
		// Must follow initProcedure, because checkPrivateMsg reads views assigned in initView.
		checkPrivateMsg();
	}

	@Override
	public void onResume() {
		// Reads the stored "ischeck" flag, defaulting to false when the key is absent.
		isCheck=preferencesUtils.getBoolean("ischeck", false);
		bg_gon1.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// Each time this tab comes to the front, the parent's LinearLayout1 is reset to fill its
		// parent with no margins.
		rp.setMargins(0,0,0,0);

		((TabHostActivity)getParent()).LinearLayout1.setLayoutParams(rp);
		// Both lists are requested again on every resume, so returning to the screen refreshes the
		// red dot.
		getfriendList();
		getIdentifyList();
		super.onResume();
	}

	private void getfriendList(){

		String url = "http://203.0.113.1:8080/app/active.do?method=friendList";
		// Sends no parameters; key 1 routes the reply to the friend-list case of
		// onCallBackFromThread.
		startHttpRequst("POST",url,
				new ArrayList<RequestParameter>(), true, Constants.LOADING_TEXT, false, 10000, 10000, 1);


	}

	@Override
	public void init() {
		mTopTitle=(TextView) this.findViewById(R.id.title_text);//设置标题文本
		mTopTitle.setText(getString(R.string.my_msg_txt));
		mLeftBtn=(TextView) this.findViewById(R.id.title_bar_back);//设置返回按钮
		mLeftBtn.setBackgroundResource(R.drawable.home_nomel);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.msg_txt:
			if (tag_content != FRAGMENT_PRIVATE_MSG) {
				checkPrivateMsg();
			}
			break;
		case R.id.identify_txt:
			if (tag_content != FRAGMENT_IDENTIFY_MSG) {
				checkIdentifyMsg();
			}
			break;
		}
	}

	@Override
	public void initView() {
		mMsg_txt = (TextView) findViewById(R.id.msg_txt);
		mIdentify_txt = (TextView) findViewById(R.id.identify_txt);
		hongdian=(ImageView) findViewById(R.id.hongdian_txt);
		identify_iv=(ImageView) findViewById(R.id.identify_iv);
		msg_iv=(ImageView) findViewById(R.id.msg_iv);
	}

	@Override
	public void initListener() {
		mLeftBtn.setOnClickListener(this);
		mMsg_txt.setOnClickListener(this);
		mIdentify_txt.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
	}

	  boolean flag = false;
	  boolean flag2 = false ;
	@Override
	public void initValue() {

	}

	/* 显示私信（key=1） */
	private void checkPrivateMsg() {
// The red dot follows flag2, the outcome of the last verification-list reply, so it keeps its
// state across tab switches.
if(flag2)
{
	hongdian.setVisibility(View.VISIBLE);
}else
{hongdian.setVisibility(View.INVISIBLE);

}
		mMsg_txt.setTextColor(getResources().getColor(R.color.text_blue_light));
		msg_iv.setVisibility(View.VISIBLE);
		identify_iv.setVisibility(View.INVISIBLE);
		mIdentify_txt.setTextColor(getResources().getColor(R.color.black));

		// A new fragment instance is created on every switch and replaces whatever occupies
		// R.id.fragment. commitAllowingStateLoss lets the switch go through even after the
		// activity's state has been saved.
		PrivateMsgfragment = (PrivateMsgFragment) Fragment.instantiate(this,
				PrivateMsgFragment.class.getName(), null);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.fragment, PrivateMsgfragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commitAllowingStateLoss();
		// Set after the commit so that later taps on this tab are ignored by onClick.
		tag_content = FRAGMENT_PRIVATE_MSG;

	}

	/* 显示验证消息（key=2） */
	private void checkIdentifyMsg() {
		if(flag2)
		{
			hongdian.setVisibility(View.VISIBLE);
		}else
		{	hongdian.setVisibility(View.INVISIBLE);

		}
		identify_iv.setVisibility(View.VISIBLE);
		msg_iv.setVisibility(View.INVISIBLE);
		mIdentify_txt.setTextColor(getResources().getColor(
				R.color.text_blue_light));
		mMsg_txt.setTextColor(getResources().getColor(R.color.black));

		// Kept in a field so the verification-list callback can reach its adapter; until that
		// adapter exists, the callback only updates the red dot.
		IdentifyMsgfragment = (IdentifyMsgFragment) Fragment.instantiate(this,
				IdentifyMsgFragment.class.getName(), null);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.fragment, IdentifyMsgfragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		fragmentTransaction.commitAllowingStateLoss();
		tag_content = FRAGMENT_IDENTIFY_MSG;
		flag = false;

	}

	private void showFragment(String fragment,Bundle bundle) {

	}


	@Override
	public void onCallBackFromThread(String json, int key) {
		Log.i("PrivateMsg", "onCallBackFromThread(String resultJson, int resultCode) "+json);
		super.onCallBackFromThread(json, key);
		switch (key) {
			case IDENTIFY_INFO_KEY:
				try {
					EmptyResponse msg = new EmptyResponse();
					msg.parse(json);
					// Status 1 means success; the verification list is then requested again and
					// flag is set.
					if (msg.status==1) {

						showToast("提交成功");
						getIdentifyList();
						flag=true;
					}
				}catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			// Reply to getchangetype; it is parsed and nothing else is done with it.
			case 5:
				try {
					EmptyResponse msg = new EmptyResponse();
					msg.parse(json);
				}catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case 1:
					//获取所有好友列表信息
					try {
						yaoqingFriendListResponse msg = new yaoqingFriendListResponse();
						msg.parse(json);
						if (msg.status==1) {
							// The field now points at the parsed list object.
							results = msg.friends;
						}

					}catch (ParseException e) {
						e.printStackTrace();
					}
				break;

		case FRAGMENT_IDENTIFY_MSG:
			try {
				IdentifyListResponse msg = new IdentifyListResponse();
				msg.parse(json);
				if (msg.status==1) {
					// The old list is emptied before the reference is replaced by the parsed one.
					if (iResults != null) {
						iResults.clear();
					}
					iResults = msg.identifyList;
					if (iResults != null && iResults.size() > 0) {

						// The adapter is refilled only when the verification tab has been opened
						// and its adapter has been created.
						if(IdentifyMsgfragment!= null && IdentifyMsgfragment.adapter != null) {
							IdentifyMsgfragment.adapter.clearItems();
							IdentifyMsgfragment.adapter.prependItemsKeepSource(iResults);
						}

						// Stops at the first entry whose status parses to 0, so a single pending
						// entry is enough to show the red dot. If no entry is 0, the last pass
						// leaves it hidden. For example, with statuses 1, 0, 1 the first entry
						// sends INVISIBLE, the second sends VISIBLE, and the loop stops.
						for (IdentifyInfo identifyInfo : iResults) {
							if (Integer.parseInt(identifyInfo.getStatus())==0)
							{
								hongdian.setVisibility(View.VISIBLE);
								// Broadcasts let other components mirror the red dot's state.
								sendBroadcast(new Intent("com.way.xx.VISIBLE"));
								flag2 = true;
								break;
							}else
							{
								hongdian.setVisibility(View.INVISIBLE);
								sendBroadcast(new Intent("com.way.xx.INVISIBLE"));
								flag2 = false;
							}

						}

					} else {
						// An empty or missing list clears any shown entries and hides the dot.
						if(IdentifyMsgfragment != null && IdentifyMsgfragment.adapter != null) {
							IdentifyMsgfragment.adapter.clearItems();
						}
						hongdian.setVisibility(View.INVISIBLE);
						sendBroadcast(new Intent("com.way.xx.INVISIBLE"));
						flag2 = false;
					}
				}
				else
				{

					// A failed status also hides the dot and resets flag2.
					sendBroadcast(new Intent("com.way.xx.INVISIBLE"));
					hongdian.setVisibility(View.INVISIBLE);
					flag2 = false;
				}
			}catch (ParseException e) {
				e.printStackTrace();
			}
			break;


		}
	}
	/**
	 * Posts the friend's id to mark that friend's messages as read. Key 5 means the reply is only
	 * parsed, and false here is passed where the list requests pass true.
	 */
	public  void getchangetype(int friendId ) {
		String url = "http://203.0.113.1:8080/app/classmate.do?method=hasReadFriends";
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("friendId", String.valueOf(friendId)));
		startHttpRequst("POST", url, params, false, Constants.LOADING_TEXT, false, 10000, 10000,5);
	}
	/**
	 * Posts no parameters; FRAGMENT_IDENTIFY_MSG (2) serves as the request key.
	 */
	private void getIdentifyList() {
		List<RequestParameter> attaches = new ArrayList<RequestParameter>();
		String url = "http://203.0.113.1:8080/app/classmate.do?method=verificationInfoList";
		startHttpRequst("POST", url,
				attaches, true, Constants.LOADING_TEXT, false, 10000, 10000, FRAGMENT_IDENTIFY_MSG);
	}

}
