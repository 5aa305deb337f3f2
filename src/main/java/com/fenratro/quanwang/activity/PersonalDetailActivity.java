/*
 * Shows one user's profile and their recent posts, identified by the "userId" intent extra.
 * initValue seeds the list adapter and posts a detail request, and the reply comes back through
 * onCallBackFromThread, routed by request key. That handler fills the text fields, and its
 * isCurrUserOrFriend value picks the title-button mode: edit your own profile, delete a friend, or
 * no button. A confirmed delete posts a second request; on success it sets a result, broadcasts
 * and finishes. Tapping a post opens its detail screen with the profile's name and icon copied
 * into it.
 */
package com.fenratro.quanwang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.PersonalNewsAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.PersonalDetailInfoResponse;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.utils.FetchImageUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog;
import com.fenratro.quanwang.widget.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class PersonalDetailActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView mBtnback;
	/** 标题 **/
	private TextView tittelView;
	private FetchImageUtils mImageUtil;
	private ScrollView ScrollView;
	private LinearLayout LinearLayout0;
	private int Scrollpos;
	private TextView mRightBtn;
	private TextView mRealName;
	private CircularImage mHeaderImg;
	private TextView mSex;
	private TextView mPosition;
	private TextView mCompany;
	private TextView mZone;
	private TextView mIndustry;
	private TextView mSign;
	private TextView mOffer;
	private TextView mNeed;
	private TextView mCompanyIntroduce;
	private TextView mCompanyNet;
	private TextView mAddBtn;
	private LinearLayout mBottom;
	private TextView mHobby;
	private TextView mline;
	private LinearLayout mNewsLinear;
	/**
	 * The shown profile's id: sent as "userId" in the detail request and as "friendId" in the
	 * delete request.
	 */
	private String mUserId;
	private String profilePath;
	/**
	 * Set only when the reply marks the profile as the current user's own (flag 0); handed to the
	 * edit screen and otherwise left null.
	 */
	PersonalDetailInfo myInfo;
	private ListView mPerNewsListView;
	private PersonalNewsAdapter mAdapter;
	/**
	 * Starts at 1 and rises after each reply that has posts; page 1 replaces the list, later pages
	 * append.
	 */
	private int page = 1;
	/**
	 * Found again after each successful reply; hidden while the scroll view is being touched.
	 */
	private TextView bg_gon;
	private TextView bg_gon1;

	/**
	 * Request keys passed with each HTTP call so the shared callback can tell the replies apart.
	 */
	private final static int REQUEST_PERSONAL_DETAIL_KEY = 0x0001;
	private final static int DELETE_FRIENDS_KEY = 0x0002;

	/**
	 * Releases references first, then lets the base class finish its own teardown.
	 */
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_detail_layout);
		// Null if the caller gave no extra; the value is sent as it is.
		mUserId = getIntent().getStringExtra("userId");
		initProcedure();
	}

	/**
	 * Resets paging to the first page and binds the title bar, list and scroll view.
	 */
	public void init() {
		page = 1;
		mBtnback = (TextView) this.findViewById(R.id.title_bar_back);
		tittelView = (TextView) this.findViewById(R.id.title_text);
		mPerNewsListView = (ListView) findViewById(R.id.persinal_news_listview);
		tittelView.setText("个人资料");
		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		LinearLayout0 = (LinearLayout) findViewById(R.id.LinearLayout0);
	}

	@Override
	public void initView() {
		mRealName = (TextView) findViewById(R.id.personal_detail_real_name_txt);
		mHeaderImg = (CircularImage) findViewById(R.id.personal_header);

		mSex = (TextView) findViewById(R.id.personal_detail_sex);
		mPosition = (TextView) findViewById(R.id.personal_detail_position);
		mCompany = (TextView) findViewById(R.id.personal_detail_company);
		mZone = (TextView) findViewById(R.id.personal_detail_zone);
		mIndustry = (TextView) findViewById(R.id.personal_detail_industry);
		mSign = (TextView) findViewById(R.id.personal_detail_sign_txt);
		mOffer = (TextView) findViewById(R.id.personal_detail_offer_txt);
		mNeed = (TextView) findViewById(R.id.personal_detail_need_txt);
		mHobby = (TextView) findViewById(R.id.personal_detail_hobby_txt);
		mCompanyIntroduce = (TextView) findViewById(R.id.personal_detail_company_introduce_txt);
		mCompanyNet = (TextView) findViewById(R.id.personal_detail_net_address_txt);
		mBottom = (LinearLayout) findViewById(R.id.Bottom_bar);
		// mNewsLinear
		mNewsLinear = (LinearLayout) findViewById(R.id.news_linear);
		mAddBtn = (TextView) findViewById(R.id.add_friend_btn);
		mline = (TextView) findViewById(R.id.fengexian);
		mRightBtn = (TextView) findViewById(R.id.title_bar_right_btn);
	}

	@Override
	public void initListener() {
		mBtnback.setOnClickListener(this);
		mBottom.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mPerNewsListView.setOnItemClickListener(this);
	}

	@Override
	public void initValue() {
		// imageTagFactory and imageManager come from the base class.
		mAdapter = new PersonalNewsAdapter(this, mPerNewsListView, "",
				imageTagFactory, imageManager);
		// Seeds the list with a null batch, the same call made below when a reply has no posts.
		mAdapter.prependItems(null);
		mPerNewsListView.setAdapter(mAdapter);
		
		// Sent last, because the reply handler writes into the views and adapter set up above.
		getPersonalInfo();
	}

	protected void onDestroy1() {
		mAdapter = null;
		mPerNewsListView = null;
		mHeaderImg = null;
		mUserId = null;
		ScrollView = null;
		profilePath = null;
		dialog = null;
		info = null;
		myInfo = null;
	}

	private AlertDialog dialog;

	/**
	 * Routes clicks by view id; the bottom bar branch does nothing.
	 */
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.Bottom_bar:
			if (info != null) {

			}
			break;
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.title_bar_right_btn:
			// The label is set by the reply handler: "编辑" only for your own profile, "删除" for a
			// friend; for anyone else the button is invisible.
			if ("编辑".equals(mRightBtn.getText().toString())) {
				Bundle bundle = new Bundle();
				// This screen finishes, so the edit screen replaces it instead of stacking on it.
				bundle.putSerializable("myInfo", myInfo);
				launchActivity(PersonalMaterialEditActivity.class, bundle);
				finish();
			} else {
				final CustomNoTitleDialog tipsDialog = new CustomNoTitleDialog(
						context, getResources().getString(R.string.delete_friend_tips),
						getResources().getString(R.string.sure_txt), getResources().getString(R.string.cancle_txt));
				tipsDialog.show();
				// Deletion runs only from the confirm button; cancel just closes the dialog.
				tipsDialog.confirmListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delFriend();
						tipsDialog.dismiss();
					}
				};
			}
			break;
		}
	}

	// 请求个人资料接口
	private void getPersonalInfo() {
		List<RequestParameter> lists = new ArrayList<RequestParameter>();
		lists.add(new RequestParameter("userId", mUserId));
		// The last argument is the key that tells onCallBackFromThread which reply this is.
		startHttpRequst("POST",
				"http://203.0.113.1:8080/app/classmate.do?method=detail", lists, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000,
				REQUEST_PERSONAL_DETAIL_KEY);
	}
	
	//删除好友接口
	private void delFriend() {
		List<RequestParameter> lists = new ArrayList<RequestParameter>();
		lists.add(new RequestParameter("friendId", mUserId));
		startHttpRequst("POST",
				"http://203.0.113.1:8080/app/classmate.do?method=deleteFriendsRelation", lists, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000,
				DELETE_FRIENDS_KEY);
	}

	/**
	 * The last parsed profile; null until a detail reply succeeds, and onItemClick does nothing
	 * while it is null.
	 */
	PersonalDetailInfo info;
	/**
	 * Relationship code from the reply: 0 shows the edit button, 1 the delete button, any other
	 * value hides both.
	 */
	int flag;

	@Override
	public void onCallBackFromThread(String paramString, int paramInt) {
		// The base class sees the reply first.
		super.onCallBackFromThread(paramString, paramInt);

		switch (paramInt) {
		case REQUEST_PERSONAL_DETAIL_KEY:
			// 请求
			try {
				PersonalDetailInfoResponse Response = new PersonalDetailInfoResponse();
				Response.parse(paramString);
				// A status other than 1 changes nothing on screen.
				if (Response.status == 1) {
					// 请求成功
					// 开始 设置数据
					info = Response.info;

					loadImage(mHeaderImg, "http://oss.example"
							+ info.getUsericon());
					mRealName.setText(info.getUserName());

					// "0" shows 男 and any other number 女; a non-numeric value throws, skipping
					// every field after this one.
					if (Integer.parseInt(info.getSex()) == 0) {
						mSex.setText("男");
					} else {
						mSex.setText("女");
					}
					mPosition.setText(info.getPosition());
					mCompany.setText(info.getCompanyName());

					mZone.setText(info.getCampusId());
					mSign.setText(info.getSignature());
					mOffer.setText(info.getMyProvideResources());
					mNeed.setText(info.getMyNeedResources());
					mHobby.setText(info.getHobby());
					mIndustry.setText(info.getIndustry());
					mCompanyIntroduce.setText(info.getCompanyIntroduction());
					mCompanyNet.setText(info.getCompanyWebsite());

					flag = Response.isCurrUserOrFriend;
					
					if (flag == 0) {
						mBottom.setVisibility(View.GONE);
						// Only your own profile is kept for editing.
						myInfo = info;
						mline.setVisibility(View.VISIBLE);
						mRightBtn.setVisibility(View.VISIBLE);
						mRightBtn.setText("编辑");
					} else if (flag == 1) {
						mline.setVisibility(View.VISIBLE);
						mRightBtn.setVisibility(View.VISIBLE);
						mRightBtn.setText("删除");
					} else {
						mline.setVisibility(View.INVISIBLE);
						mRightBtn.setVisibility(View.INVISIBLE);
					}

					// Own profile or friend: the posts section shows and only bg_gon reacts to
					// touch. Others: posts are hidden, 48dp padding is added top and bottom, and
					// both backgrounds react.
					if (flag == 0 || flag == 1) {
						mNewsLinear.setVisibility(View.VISIBLE);
						// Returns the scroll view to the top after the content changes size.
						ScrollView.smoothScrollTo(0, 0);
						bg_gon = (TextView) this.findViewById(R.id.bg_gon);
						bg_gon1 = (TextView) this.findViewById(R.id.bg_gon1);
						// Hides bg_gon on down and move and shows it again on up; returning false
						// lets the ScrollView still handle the scroll.
						ScrollView.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_MOVE) {
									bg_gon.setVisibility(View.INVISIBLE);
								} else if (event.getAction() == MotionEvent.ACTION_UP) {
									bg_gon.setVisibility(View.VISIBLE);
								} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
									bg_gon.setVisibility(View.INVISIBLE);
								}
								return false;
							}
						});

					} else {
						mNewsLinear.setVisibility(View.GONE);
						// dip2px turns 48dp into pixels for this screen's density.
						LinearLayout0.setPadding(0, DensityUtil.dip2px(this, 48),
								0, DensityUtil.dip2px(this, 48));
						ScrollView.smoothScrollTo(0, 0);
						bg_gon = (TextView) this.findViewById(R.id.bg_gon);
						bg_gon1 = (TextView) this.findViewById(R.id.bg_gon1);
						ScrollView.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_MOVE) {
									bg_gon.setVisibility(View.INVISIBLE);
									bg_gon1.setVisibility(View.INVISIBLE);
								} else if (event.getAction() == MotionEvent.ACTION_UP) {
									bg_gon.setVisibility(View.VISIBLE);
									bg_gon1.setVisibility(View.VISIBLE);
								} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
									bg_gon.setVisibility(View.INVISIBLE);
									bg_gon1.setVisibility(View.INVISIBLE);
								}
								return false;
							}
						});
					}
					// 加载用户的动态列表
					List<DynamicInfo> dynamics = new ArrayList<DynamicInfo>();
					dynamics = Response.dynamics;
					// No posts: the list is cleared and reset to the null batch, and page stays as
					// it is.
					if (dynamics == null || dynamics.size() <= 0) {
						mAdapter.clearItems();
						mAdapter.appendItems(null);
					} else {
						// Example: a first reply with 3 posts clears the list, prepends them and
						// sets page to 2, so the next reply with posts is appended.
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(dynamics);
						} else {
							mAdapter.appendItems(dynamics);
						}
						page++;
					}

					// Removing pending REFRESH messages first leaves at most one queued refresh.
					handler.removeMessages(REFRESH);
					handler.sendEmptyMessage(REFRESH);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Delete-friend reply.
		case DELETE_FRIENDS_KEY:
			try {
				EmptyResponse Response = new EmptyResponse();
				Response.parse(paramString);
				if (Response.status == 1) {
					showToast("删除成功");
					// Stores "ischeck" as true in preferences after a successful delete.
					preferencesUtils.putBoolean("ischeck", true);
					Intent intent = new Intent();
					// Tells the caller, through RESULT_OK and flag=true, that the friendship was
					// removed.
					intent.putExtra("flag", true);
					this.setResult(RESULT_OK, intent);
					// Broadcasts the chat action so receivers for it can react to the removed
					// friend.
					this.sendBroadcast(new Intent("com.fenratro.quanwang.chat"));
					finish();
				} else {
					showToast("删除失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A reply that fails to parse is reported as a failed delete.
				showToast("删除失败");
			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Casts the clicked row; a null row or a not-yet-loaded profile ignores the click.
		DynamicInfo dy = (DynamicInfo) parent.getItemAtPosition(position);
		if (dy != null && info != null) {
			Bundle b = new Bundle();
			if (info != null) {
				// Writes the profile's icon and name into the clicked item itself, so the detail
				// screen shows the post's author.
				dy.setUsericon(info.getUsericon());
				dy.setUserName(info.getUserName());
			}
			b.putSerializable("dynamicInfo", dy);
			// Always marks the detail screen as opened from a friend's profile.
			b.putBoolean("friend", true);
			launchActivity(NewsDetailsActivity.class, b);
		}
	}

	/**
	 * Message code sent to the base class handler after the list changes.
	 */
	public static final int REFRESH = 100;
	public static final int SPACING = 1000;

}
