/*
 * Shows one contact's profile, chosen by the "userId" extra, and offers actions on that person.
 * The intent extras are read before the setup sequence runs. The person's chat id is looked up in
 * the local contacts database, and then a detail request is posted. The async callback fills the
 * views, sets info, and decides whether the send bar is shown. The header menu popup opens a chat
 * or blacklists the person. The send bar and avatar clicks open chat or a full picture, and the
 * feed link opens the person's dynamics. Scrolling fades the title bar background in.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.PersonalDetailInfoResponse;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.fenratro.quanwang.widget.view.ObservableScrollView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.squareup.picasso.Picasso;
import com.way.activity.ShowPicActivity;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脉详情
 */
public class PeopleDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {
	// 所要查看的用户的id
	private String mUserId;
	// 所要查看的用户的用户名和环信id
	private String userName, hxId;
	// 是否为当前用户或好友
	private int flag;
	/**
	 * Sent as the group parameter by the nickname update request in getchengyuan.
	 */
	private String groupId;
	private boolean groupmaster;
	private boolean isGroup;
	private boolean fromMyFeedActivity;// 判断是否是从我的动态页面跳转过来
	private boolean isChat;
	private Button btn_back, btn_right;
	private View title_bg;

	/**
	 * Null until a detail response with status 1 arrives. The click handlers check it so they do
	 * nothing before the data loads.
	 */
	private PersonalDetailInfo info;
	/**
	 * The first entry of the response's dynamics list, which drives the preview image and text.
	 */
	private DynamicInfo info2;
	/**
	 * Set only when the server reports the viewed profile as the current user (flag 0).
	 */
	private PersonalDetailInfo myInfo;
	private ObservableScrollView scrollview;
	private CircleImageView icon;
	private TextView name, position, industry, company, content, ican, ineed, hobby, cIntroduction, web, fContent,
			moreD;
	private ImageView dimg;
	private Button send;
	private LinearLayout ll_more;

	// 删除好友
	private static final int DELETE_FRIENDS_KEY = 2;
	// 获取好友个人信息请求码
	private static final int REQUEST_PERSONAL_DETAIL_KEY = 1;
	/**
	 * Built once on first use and then reused. It is dismissed and cleared in onDestroy.
	 */
	private PopupWindow popupWindow;
	private RelativeLayout rl_send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_detail);
		// All extras are stored before initProcedure, so any setup it triggers already sees them.
		this.mUserId = getIntent().getStringExtra("userId");
		this.userName = getIntent().getStringExtra("userName");
		this.groupId = getIntent().getStringExtra("groupId");
		this.groupmaster = getIntent().getBooleanExtra("groupmaster", false);
		this.fromMyFeedActivity = getIntent().getBooleanExtra("flag", false);
		this.isGroup = getIntent().getBooleanExtra("isGroup", false);
		this.isChat = getIntent().getBooleanExtra("ischat", false);

		initProcedure();
	}

	@Override
	public void init() {
		btn_back = (Button) findViewById(R.id.btn_back_titlebartextbase);
		btn_right = (Button) findViewById(R.id.btn_msg_titlebartextbase);
		title_bg = (View) findViewById(R.id.v_bg_titlebartextbase);
	}

	@Override
	public void initView() {

		scrollview = (ObservableScrollView) findViewById(R.id.sv_peopledetail);
		icon = (CircleImageView) findViewById(R.id.iv_icon_peopledetail);
		name = (TextView) findViewById(R.id.tv_name_peopledetail);
		position = (TextView) findViewById(R.id.tv_position_peopledetail);
		industry = (TextView) findViewById(R.id.tv_int_peopledetail);
		company = (TextView) findViewById(R.id.tv_company_peopledetail);
		content = (TextView) findViewById(R.id.tv_content_peopledetail);
		ican = (TextView) findViewById(R.id.tv_myres_peopledetail);
		ineed = (TextView) findViewById(R.id.tv_ineed_peopledetail);
		hobby = (TextView) findViewById(R.id.tv_hobby_peopledetail);
		cIntroduction = (TextView) findViewById(R.id.tv_cintroduction_peopledetail);
		web = (TextView) findViewById(R.id.tv_web_peopledetail);
		fContent = (TextView) findViewById(R.id.tv_fcontent_popledetail);
		moreD = (TextView) findViewById(R.id.tv_newd_peopledetail);
		dimg = (ImageView) findViewById(R.id.iv_dimg_popledetail);
		send = (Button) findViewById(R.id.btn_send_peopledetail);
		rl_send = (RelativeLayout) findViewById(R.id.ll_btn_peopledetail);
		ll_more = (LinearLayout) findViewById(R.id.ll_more);

	}

	@Override
	public void initListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		send.setOnClickListener(this);
		moreD.setOnClickListener(this);
		scrollview.setScrollViewListener(this);
		icon.setOnClickListener(this);
		ll_more.setOnClickListener(this);

	}

	@Override
	public void initValue() {
		// Opens the local contacts store only to map mUserId to a chat id. The helper is closed
		// right after the lookup.
		ContractsSQLiteOpenHelper helper = new ContractsSQLiteOpenHelper(getApplicationContext(),
				"contractsdata", '\0');
		SQLiteDatabase db = helper.getReadableDatabase();
		// Selects rows whose id matches mUserId. Only the first row is read, and its column 5
		// becomes hxId.
		Cursor cursor = db.query("contractsdata", null, "id=?", new String[] { mUserId }, null, null,
				null);
		// Defaults to an empty string, so hxId is empty rather than null when the contact is not
		// stored locally.
		hxId = "";
		if (cursor.moveToNext()) {
			hxId = cursor.getString(5);
		}
		cursor.close();
		helper.close();

		getPersonalInfo();
	}

	/**
	 * 获取当前好友详情请求
	 */
	private void getPersonalInfo() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("userId", mUserId));
		// Uses request key 1 with 10 s timeouts. The reply is handled in onCallBackFromThread
		// under REQUEST_PERSONAL_DETAIL_KEY.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=detail",
				params, true, Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000, REQUEST_PERSONAL_DETAIL_KEY);
	}

	/**
	 * 删除好友请求
	 */
	private void delFriend() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("friendId", mUserId));
		// Uses key DELETE_FRIENDS_KEY, which onCallBackFromThread has no case for, so its reply
		// falls to default.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=deleteFriendsRelation",
				params, true, Constants.LOADING_MESSAGE, true, 10 * 1000, 10 * 1000, DELETE_FRIENDS_KEY);
	}

	/**
	 * Posts a new nickname for memberId within groupId under request key 4. The outcome is toasted
	 * by case 4 of onCallBackFromThread.
	 */
	public void getchengyuan(String memberId, String nickName) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("userid", memberId));
		params.add(new RequestParameter("nickName", nickName));
		params.add(new RequestParameter("groupId", groupId));
		startHttpRequst("POST",
				"http://203.0.113.10:8080/app/classmate.do?method=updateGroupMemberName", params, false, Constants.LOADING_MESSAGE,
				false, 10 * 1000, 10 * 1000, 4);

	}

	/**
	 * 异步接口回调返回的结果
	 */
	@Override
	public void onCallBackFromThread(String result, int requestKey) {
		super.onCallBackFromThread(result, requestKey);
		switch (requestKey) {
		case REQUEST_PERSONAL_DETAIL_KEY:
			try {
				PersonalDetailInfoResponse response = new PersonalDetailInfoResponse();
				response.parse(result);
				// Only status 1 fills the screen. Any other status leaves every view and info
				// unchanged, with no toast.
				if (response.status == 1) {
					info = response.info;
					// Hides the header menu when the profile's user name equals the stored current
					// user name, so the popup cannot be opened on oneself.
					if (info.getUserName()
							.equals(PreferenceUtils.getPrefString(getApplicationContext(), "current_user_name", ""))) {
						btn_right.setVisibility(View.GONE);
					}

					// Loads the avatar from the media host into a 100 dp square, center-cropped,
					// with a loading placeholder meanwhile.
					Picasso.with(PeopleDetailActivity.this)
							.load("http://media.example" + info.getUsericon())
							.placeholder(R.drawable.loading)
							.resize(BitmapUtils.dpToPx(this, 100.0F), BitmapUtils.dpToPx(this, 100.0F)).centerCrop()
							.into(icon);
					name.setText(info.getUserName());
					// Replaces the intent's userName with the server's value. The blacklist
					// handler compares against this value later.
					userName = info.getUserName();
					position.setText("职位:" + info.getPosition());
					company.setText("公司 :" + info.getCompanyName());
					content.setText(info.getSignature());
					ican.setText(info.getMyProvideResources());
					ineed.setText(info.getMyNeedResources());
					hobby.setText(info.getHobby());
					industry.setText("行业:" + info.getIndustry());
					cIntroduction.setText(info.getCompanyIntroduction());
					web.setText(info.getCompanyWebsite());
					// A flag of 0 means the viewed user is the current user, which hides the send
					// bar. A flag of 1 shows the bar, and any other value leaves its visibility as
					// set by the layout.
					flag = response.isCurrUserOrFriend;
					if (flag == 0) {
						myInfo = info;
						rl_send.setVisibility(View.GONE);

					} else if (flag == 1) {
						rl_send.setVisibility(View.VISIBLE);
					}

					List<DynamicInfo> infos = new ArrayList<DynamicInfo>();
					infos = response.dynamics;
					infos.toString();
					if (infos != null && infos.size() > 0) {
						info2 = infos.get(0);
						if (TextUtils.isEmpty(info2.getUrl())) {
							dimg.setVisibility(View.GONE);
						} else {
							String url = info2.getUrl();
							// Keeps the text from the first "/" up to the first ";" found at index
							// 2 or later. For example, "a/b.jpg;c/d.jpg" gives "/b.jpg", so only
							// the first image is shown.
							final String url1 = url.substring(url.indexOf("/"), url.indexOf(";", 2));

							dimg.setVisibility(View.VISIBLE);
							Picasso.with(PeopleDetailActivity.this)
									.load("http://media.example" + url1)
									.placeholder(R.drawable.loading)
									.resize(BitmapUtils.dpToPx(this, 60.0F), BitmapUtils.dpToPx(this, 60.0F)).centerCrop()
									.into(dimg);

						}

						// Renders the first dynamic's text into fContent, passing it through the
						// emoji helper.
						CommonUtil.showEmoji(context, fContent, info2.getContents());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("获取信息失败！");
			}
			break;
		case 4:
			try {
				EmptyResponse response1 = new EmptyResponse();
				response1.parse(result);
				// Shows the server message first, then a success or failure toast based on status.
				showToast(response1.message);
				if (response1.status == 1) {
					showToast("修改成功！");
				} else {
					showToast("修改失败！");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a visible popup so it does not outlive the activity's window.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back_titlebartextbase:
			PeopleDetailActivity.this.finish();

			break;
		case R.id.btn_msg_titlebartextbase:
			// Ignores repeated taps while the popup is already visible.
			if (popupWindow != null && popupWindow.isShowing()) {
				return;
			}
			showPopupWindow(btn_right);
			break;
		case R.id.btn_send_peopledetail:
			if (info != null) {
				// When opened with the "ischat" extra, finishing is used instead of starting
				// another chat screen. The chat id comes from hxId, which may be empty.
				if (isChat) {
					finish();
					return;
				}
				Intent intent = new Intent(this, HXChatActivity.class);
				intent.putExtra("userId", hxId);
				startActivity(intent);
			}
			break;
		case R.id.iv_icon_peopledetail:
			if (info != null && !TextUtils.isEmpty(info.getUsericon())) {
				Intent intent = new Intent(this, ShowPicActivity.class);
				intent.putExtra("flag", true);
				intent.putExtra("url", "http://media.example" + info.getUsericon());
				startActivity(intent);
			}
			break;
		case R.id.tv_newd_peopledetail:
		case R.id.ll_more:
			// Returning to the feed page avoids stacking a second feed screen for the same person.
			if (fromMyFeedActivity) {// 如果是从我的动态页面跳转过来的话 则直接finish掉这个页面
				this.finish();
				return;
			}
			if (info == null) {
				break;
			}
			// Passes only id, name and icon as the dynamic seed, plus the full profile under
			// "myInfo".
			DynamicInfo peInfo = new DynamicInfo();
			peInfo.setUserId(info.getId());
			peInfo.setUserName(info.getUserName());
			peInfo.setUsericon(info.getUsericon());

			Bundle bundle = new Bundle();
			bundle.putSerializable("personalDynamicInfo", peInfo);
			bundle.putSerializable("myInfo", info);
			launchActivity(MyFeedActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	private void showPopupWindow(View v) {

		// Views and click listeners are wired only on first creation. Later calls reuse the same
		// window and content.
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(PeopleDetailActivity.this).inflate(
					R.layout.pop_layout_peopledetail, null);
			TextView update = (TextView) contentView.findViewById(R.id.tv_2_pop_person);
			TextView pp = (TextView) contentView.findViewById(R.id.tv_5_pop_person);

			update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Compares by suffix. For example, id "u123" with account "123" counts as
					// oneself, so the popup just closes. Otherwise a chat opens keyed by the
					// profile's phone.
					if (info != null && !info.getId().endsWith(preferencesUtils.getString("account", ""))) {
						Intent intent = new Intent(PeopleDetailActivity.this, HXChatActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userId", info.getPhone());
						bundle.putSerializable("user", info);
						intent.putExtras(bundle);
						popupWindow.dismiss();
						startActivity(intent);
					} else {
						popupWindow.dismiss();
						return;
					}

				}
			});

			pp.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reads the stored profile of the logged-in user to block self-blacklisting by
					// user name.
					PersonalDetailInfo myself = (PersonalDetailInfo) preferencesUtils.getObject("user_info");

					if (!userName.equals(myself.getUserName())) {
						// Checks the client's current blacklist first, so an already listed hxId
						// only gets a toast.
						if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(hxId)) {
							showToast("对方已经在你的黑名单中！");
						} else {
							// The blacklist call runs on a new thread. Its success or failure
							// toast is posted back to the UI thread.
							new Thread(new Runnable() {
								public void run() {
									try {
										EMClient.getInstance().contactManager().addUserToBlackList(hxId, true);
										runOnUiThread(new Runnable() {
											public void run() {
												showToast("加入黑名单成功");
											}
										});
									} catch (HyphenateException e) {
										e.printStackTrace();
										runOnUiThread(new Runnable() {
											public void run() {
												showToast("加入黑名单失败");
											}
										});
									}
								}
							}).start();
						}
					} else {
						showToast("不可以拉黑自己");
					}

					// Closes the popup immediately, before the background blacklist call finishes.
					popupWindow.dismiss();

				}
			});

			// Sized 140 dp by 200 dp and shown below the header button.
			popupWindow = new PopupWindow(contentView, BitmapUtils.dpToPx(this, 140.0F), BitmapUtils.dpToPx(this, 200.0F));
		}
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("devtag", "onTouch : ");

				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这里必须要设置一个背景才能点击外面让其消失
		popupWindow.showAsDropDown(v);

	}

	@Override
	public void onScrollChanged(ObservableScrollView someScrollView, int x, int y, int oldx, int oldy) {
		// Alpha grows linearly over the first 200 dp of scroll. For example, if 200 dp is 400 px,
		// then y = 100 gives 0.25, and y at or above 400 px stays at 1.
		if ((float) y / BitmapUtils.dpToPx(context, 200.0F) <= 1) {
			title_bg.setAlpha((float) y / BitmapUtils.dpToPx(context, 200.0F));
		} else {
			title_bg.setAlpha(1);
		}

	}

}
