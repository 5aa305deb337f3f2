/*
 * Shows one activity's details, its sign-up list and its paged comments, and lets the user sign
 * up, invite friends or open the comment page. onCreate reads the activity id from the intent and
 * fires four kinds of POST requests, each tagged with a method flag from 1 to 4.
 * onCallBackFromThread dispatches on that flag to fill the header views, the comment adapter, the
 * avatar row and the sign-up popup grid. Shared state includes the comment page counter, the quota
 * and count strings that gate sign-up, and the enrollment list that backs the popup grid. After
 * every response the pull-to-refresh view gets its refresh state reset.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.GridViewAdapterdetail;
import com.fenratro.quanwang.adapter.PingLunAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.ActiveInfo;
import com.fenratro.quanwang.bean.PingLunInfo;
import com.fenratro.quanwang.bean.YiBaoMingInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.ActiveInfoResponse;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.PingLunInfoResponse;
import com.fenratro.quanwang.procotol.YIBaoMingInfoResponse;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.sortlistview.YaoQingHaoYouActivity;
import com.fenratro.quanwang.widget.view.CircularImage;
import com.fenratro.quanwang.widget.view.PullToRefreshView;
import com.fenratro.quanwang.widget.view.RoundedCornersImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both refresh callbacks, so pulling down reloads comment page 1 and pulling up loads
 * the next page through the same request.
 */
public class aHuoDongXiangQingActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{
	
	private LinearLayout LinearLayout;
	private PopupWindow pop;
	private TextView Buttonback;
	private TextView tittelView;
	// 活动图片
	private RoundedCornersImage ActivePhoto;
	// 活动主题
	private TextView Activetittel;
	// 活动经理人
	private TextView ActiveMaster;
	// 活动时间
	private TextView ActiveTime;
	//活动地址
	private TextView ActivePlace;
	//活动人数
	private TextView ActiveNumber;
	//已报名人数
	private TextView YiJingBaoMing;
	//活动简介
	private TextView ActiveMessage;
	//已报名的人员头像
	private LinearLayout LinearLayout_img;
	//已报名的人员头像列表
	private GridView grid;
	//已报名的人员头像Adapter
	private GridViewAdapterdetail adapter;
	// 适配器
	private PingLunAdapter mAdapter;
	private ListView listview;
	private RelativeLayout san_management,er_management;
	private RelativeLayout yi_management;
	private ImageView merManagement, myiManagement;
	private ImageView msanManagement;
	private TextView merManagementText;
	private TextView myiManagementText;
	private TextView msanManagementText;
	// 下拉刷新上拉加载
	private PullToRefreshView mRefreshView;
	/**
	 * Backing list of the popup grid adapter; the enrollment response replaces its contents in
	 * place so the adapter keeps the same list reference.
	 */
	private List<YiBaoMingInfo> allresults;
	private String info;
	/**
	 * Next comment page to request; it is reset to 1 before a full reload and only advances when a
	 * non-empty page comes back.
	 */
	private int page = 1;
	private Handler mHandler;
	private boolean flag;
	private String activeId;
	private View tittle;
	private int mIndext;
	private TextView title_bar_back1;
	private int width;
	private int height;
	private View view;

	/**
	 * Y of the previous touch event, so each move measures the distance since the last event
	 * rather than since the finger went down.
	 */
	private float mLastMotionY;
	private int Position;

	/**
	 * Enrolled count and quota as strings from the detail response; both stay null until that
	 * response arrives, and sign-up is refused while either is null.
	 */
	private String yibaoming;
	private String taltolbaoming;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_huodongxiangqing_layout);
		// The same id string is sent under the "activeId", "active" and "id" parameter names
		// depending on the request.
		activeId = getIntent().getStringExtra("id");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// The detail and enrollment requests are started before initProcedure; the comment list is
		// loaded later from onResume.
		getActive();
		getUserinfo();
		 initProcedure();
	}
	//回到此页面时刷新评论并重置底部按钮
	@Override
	public void onResume() {
		// Resetting to page 1 makes the comment callback clear the adapter before inserting, so
		// returning here reloads the list instead of duplicating it.
		page = 1;
		getCommentinfo();
		myiManagement.setImageResource(R.drawable.normal_wobaoming);
		merManagement.setImageResource(R.drawable.normal_yaoqinghaoyou);
		msanManagement.setImageResource(R.drawable.xxtd_pl_btn);
		
		myiManagementText.setTextColor(getResources().getColor(R.color.transparent_text));
		merManagementText
				.setTextColor(getResources().getColor(R.color.transparent_text));
		msanManagementText
				.setTextColor(getResources().getColor(R.color.transparent_text));
		super.onResume();
	}
	

	@Override
	public void init() {
		// Binds the header views that the detail response (flag 1) writes into.
		page = 1;
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		tittelView.setText("活动详情");
		ActivePhoto = (RoundedCornersImage) findViewById(R.id.ActivePhoto);
		Activetittel = (TextView) findViewById(R.id.Activetittel);
		ActiveMaster = (TextView) findViewById(R.id.ActiveMaster);
		ActiveTime = (TextView) findViewById(R.id.ActiveTime);
		ActivePlace = (TextView) findViewById(R.id.ActivePlace);
		ActiveNumber = (TextView) findViewById(R.id.ActiveNumber);
		YiJingBaoMing = (TextView) findViewById(R.id.YiJingBaoMing);
		ActiveMessage = (TextView) findViewById(R.id.ActiveMessage);
		LinearLayout = (LinearLayout) findViewById(R.id.LinearLayout);
		LinearLayout_img = (LinearLayout) findViewById(R.id.LinearLayout_img);

	}

	@Override
	public void initView() {
		mRefreshView = (PullToRefreshView) this
				.findViewById(R.id.pull_refresh_view);
		listview = (ListView) findViewById(R.id.listview);
		// The grid layout is inflated detached here and later becomes the content view of the
		// sign-up popup, so its grid and close button exist before any popup is shown.
		view = LayoutInflater.from(this).inflate(R.layout.layout_grid_area,
				null);
		title_bar_back1 = (TextView) view.findViewById(R.id.title_bar_back1);
		grid = (GridView) view.findViewById(R.id.gird_category);
		// The adapter receives this list itself, which is why later updates clear and refill it
		// instead of assigning a new list.
		allresults = new ArrayList<YiBaoMingInfo>();
		adapter = new GridViewAdapterdetail(this, allresults, imageTagFactory,
				imageManager);
		grid.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		// The footer buttons are bound here because onResume and onClick restyle them on every
		// visit and click.
		yi_management = (RelativeLayout) findViewById(R.id.yi_management);
		er_management = (RelativeLayout) findViewById(R.id.er_management);
		san_management = (RelativeLayout) findViewById(R.id.san_management);
		myiManagement = (ImageView) findViewById(R.id.yi_management_image);
		merManagement = (ImageView) findViewById(R.id.er_management_image);
		msanManagement = (ImageView) findViewById(R.id.san_management_image);

		// The refresh view only reports pulls after these listeners are set; both callbacks go
		// through getCommentinfo.
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);

		myiManagementText = (TextView) findViewById(R.id.yi_management_text);
		merManagementText = (TextView) findViewById(R.id.er_management_text);
		msanManagementText = (TextView) findViewById(R.id.san_management_text);

		Buttonback.setOnClickListener(this);
		san_management.setOnClickListener(this);
		er_management.setOnClickListener(this);
		yi_management.setOnClickListener(this);
		title_bar_back1.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		// The comment adapter is created here, and the callback code and the touch listener both
		// read its data size.
		mAdapter = new PingLunAdapter(context, listview, "评论详情",
				imageTagFactory, imageManager);
		listview.setAdapter(mAdapter);
		/**
		 * 手指在列表上小幅滑动时去掉LinearLayout的边距，抬起时恢复边距
		 **/
		listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Margin changes happen only when there are comments; with an empty list the touch
				// is passed on untouched.
				if (mAdapter.getDataSize() > 0) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mLastMotionY = event.getY();
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						final float y = event.getY();
						// Positive when the finger moves up. For example, a move from y 300 to 295
						// gives 5, and a move from 300 to 320 gives -20.
						final int yDiff = (int) (mLastMotionY - y);
						mLastMotionY = y;
						// Only moves of 1 to 9 pixels in either direction drop the margins. The 5
						// from 300 to 295 qualifies, while -20 and 0 do not.
						if ((yDiff < 0 && yDiff > -10)
								|| (yDiff > 0 && yDiff < 10)) {
							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT);
							layoutParams.setMargins(0, 0, 0, 0);
							LinearLayout.setLayoutParams(layoutParams);
							Position = mAdapter.getPosition();
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP) {

						// On lift the layout gets back a 48 dp top margin and a 50 dp bottom
						// margin, converted to pixels for the current screen density.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						layoutParams.setMargins(0, DensityUtil.dip2px(aHuoDongXiangQingActivity.this, 48), 0,
								DensityUtil.dip2px(aHuoDongXiangQingActivity.this, 50));
						LinearLayout.setLayoutParams(layoutParams);

					}

				}

				// Returning false leaves the event unconsumed, so the ListView still scrolls
				// normally.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:// 返回
			finish();
			break;
		case R.id.title_bar_back1:
			pop.dismiss();
			break;
		case R.id.yi_management:// 报名
			// Sign-up is allowed only when the quota parses to a larger integer than the enrolled
			// count. With quota "20" and count "20" the full-toast branch runs, as it also does
			// before the detail response has arrived.
			if (taltolbaoming != null && yibaoming != null
					&& Integer.parseInt(taltolbaoming) > Integer
							.parseInt(yibaoming)) {
				getregistrationinfo();
				myiManagement.setImageResource(R.drawable.pressed_wobaoming);
				merManagement.setImageResource(R.drawable.normal_yaoqinghaoyou);
				msanManagement.setImageResource(R.drawable.xxtd_pl_btn);
				myiManagementText.setTextColor(getResources().getColor(
						R.color.text_blue_light));
				merManagementText
						.setTextColor(getResources().getColor(R.color.transparent_text));
				msanManagementText.setTextColor(getResources().getColor(
						R.color.transparent_text));

			} else {
				// The same toast shows when the counts are still unknown, not only when the
				// activity is actually full.
				showToast("报名人数已满！");
			}

			break;
			
		case R.id.er_management:// 邀请好友
			// Opens the invite screen with this activity's id and highlights only the invite
			// button.
			Intent iyaoqing = new Intent(context,YaoQingHaoYouActivity.class);
			iyaoqing.putExtra("activeId", activeId);
			context.startActivity(iyaoqing);
			myiManagement.setImageResource(R.drawable.normal_wobaoming);
			merManagement.setImageResource(R.drawable.pressed_yaoqinghaoyou);
			msanManagement.setImageResource(R.drawable.xxtd_pl_btn);
			myiManagementText.setTextColor(getResources().getColor(R.color.transparent_text));
			merManagementText.setTextColor(getResources().getColor(R.color.text_blue_light));
			msanManagementText.setTextColor(getResources().getColor(R.color.transparent_text));

			break;

		case R.id.san_management:// 评论
			// Opens the comment screen; coming back triggers onResume, which reloads page 1 of
			// comments and resets all three buttons.
			Intent ipingluns = new Intent(context,PingLunActivity.class);
			ipingluns.putExtra("activeId", activeId);
			context.startActivity(ipingluns);
			myiManagement.setImageResource(R.drawable.normal_wobaoming);
			merManagement.setImageResource(R.drawable.normal_yaoqinghaoyou);
			msanManagement.setImageResource(R.drawable.xxtd_pl_btn);
			myiManagementText.setTextColor(getResources().getColor(R.color.transparent_text));
			merManagementText.setTextColor(getResources().getColor(R.color.transparent_text));
			msanManagementText.setTextColor(getResources().getColor(R.color.text_blue_light));
			break;
		}
	}
	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	/**
	 * Dismisses the popup before dropping it, then releases the adapters, views and enrollment
	 * list held by this activity.
	 */
	protected void onDestroy1() {
		info = null;
		if (pop != null) {
			pop.dismiss();
		}
		pop = null;
		yibaoming = null;
		taltolbaoming = null;
		adapter = null;
		mRefreshView = null;
		mAdapter = null;
		grid = null;
		ActivePhoto = null;
		if (allresults != null) {
			allresults.clear();
			allresults = null;
		}

	}

	@Override
	public void onCallBackFromThread(String result, int nMethodFlag) {
		super.onCallBackFromThread(result, nMethodFlag);
		// The flag is the last argument given to startHttpRequst: 1 for details, 2 for comments, 3
		// for enrollments and 4 for sign-up.
		switch (nMethodFlag) {

		case 1:// 请求活动详情
			try {
				ActiveInfoResponse activeInfoResponse = new ActiveInfoResponse();
				activeInfoResponse.parse(result);
				// Views and the count strings change only when the status is 1; any parse
				// exception is printed and the old values stay.
				if (activeInfoResponse.status == 1) {
					ActiveInfo activeInfo = activeInfoResponse.activeInfo;
					loadImage(
							ActivePhoto,
							"http://images.example"
									+ activeInfo.getImageUrl());
					// These strings feed the quota check in onClick, so a refresh after signing up
					// also updates that check.
					yibaoming = activeInfo.getCount();
					taltolbaoming = activeInfo.getQuota();
					Activetittel.setText(activeInfo.getTheme());
					ActiveMaster.setText(activeInfo.getCreateUserName());
					ActiveTime.setText(activeInfo.getStarttime());
					ActivePlace.setText(activeInfo.getAddress());
					ActiveNumber.setText(activeInfo.getQuota());
					YiJingBaoMing.setText(activeInfo.getCount());
					ActiveMessage.setText(activeInfo.getIntroduction());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:// 请求评论列表
			try {
				PingLunInfoResponse pingLunInfoResponse = new PingLunInfoResponse();
				pingLunInfoResponse.parse(result);
				if (pingLunInfoResponse.status == 1) {

					List<PingLunInfo> mListData = pingLunInfoResponse.comments;
					if (mListData != null && mListData.size() > 0) {
						// Page 1 replaces the whole list, and later pages append to it.
						if (page == 1) {
							mAdapter.clearItems();
							mAdapter.prependItems(mListData);
						} else {
							mAdapter.appendItems(mListData);
						}
						// Advances only after a non-empty page. If page 2 comes back empty, page
						// stays 2 and the next footer pull asks for page 2 again.
						page++;
					} else {
						// An empty first page clears the list, so comments deleted since the last
						// load disappear.
						if (page == 1) {
							mAdapter.clearItems();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 3:// 请求已报名记录
			try {
				YIBaoMingInfoResponse yIBaoMingInfoResponse = new YIBaoMingInfoResponse();
				yIBaoMingInfoResponse.parse(result);
				LinearLayout mYiBaoMing = (LinearLayout) findViewById(R.id.LinearLayout_img);
				// A failed status, a null list and an empty list all fall through to the
				// placeholder branch below.
				if (yIBaoMingInfoResponse.status == 1 && yIBaoMingInfoResponse.enrollments != null
						&& yIBaoMingInfoResponse.enrollments.size() > 0) {
					final List<YiBaoMingInfo> enrollmentsresult = yIBaoMingInfoResponse.enrollments;
					// The row is cleared before rebuilding, so repeated responses after a sign-up
					// do not stack avatars.
					mYiBaoMing.removeAllViews();
					allresults.clear();
					allresults.addAll(enrollmentsresult);
					adapter.notifyDataSetChanged();
					// With 1 to 4 enrollments every one gets an inline avatar. With 5 or more, the
					// else branch caps the row at five while the popup grid still holds everyone;
					// for example, 7 enrollments show 5 inline and 7 in the grid.
					if (enrollmentsresult.size() > 0&&5 > enrollmentsresult.size()) {
						for (int i = 0; i < enrollmentsresult.size(); i++) {
							final YiBaoMingInfo enrollments = enrollmentsresult
									.get(i);
							View view = LayoutInflater.from(this).inflate(
									R.layout.yibaoming_img_layout, null);
							CircularImage PepoleImg = (CircularImage) view
									.findViewById(R.id.PepoleImg);
							TextView PepoleName = (TextView) view
									.findViewById(R.id.PepoleName);

							loadImage(
									PepoleImg,
									"http://images.example"
											+ enrollments.getUsericon());
							PepoleName.setText(enrollments.getUsername());
							LinearLayout LinearLayout_CircularImage = (LinearLayout) view
									.findViewById(R.id.LinearLayout_CircularImage);

							LinearLayout_CircularImage
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											Intent igeren = new Intent(
													context,
													GeRenXiangQingActivity.class);
											igeren.putExtra("activeId",
													enrollments.getId());
											context.startActivity(igeren);

										}
									});
							// 将自定义布局view添加到线性布局中
							mYiBaoMing.addView(view);
						}
						// The trailing tile reuses the avatar layout with the avatar part hidden
						// and the "more" part shown; tapping it toggles the popup.
						View vieww = LayoutInflater.from(this).inflate(
								R.layout.yibaoming_img_layout, null);
						LinearLayout LinearLayout_c = (LinearLayout) vieww
								.findViewById(R.id.LinearLayout_CircularImage);
						LinearLayout LinearLayout_more = (LinearLayout) vieww
								.findViewById(R.id.LinearLayout_more);
						LinearLayout_c.setVisibility(View.GONE);
						LinearLayout_more.setVisibility(View.VISIBLE);
						TextView more_img = (TextView) vieww
								.findViewById(R.id.more_img);
						more_img.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The popup is created once and reused. Its content is the
								// detached grid layout from initView, because the loop's local
								// view is out of scope here.
								if (pop == null) {
									pop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								}
								
								pop.setFocusable(true);
								pop.setBackgroundDrawable(getResources().getDrawable(android.R.color.white));
								
								// The item listener is set again on every tap; it copies the
								// tapped index into its own field and then opens that person's
								// detail screen.
								grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									private int position;

									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										// Item taps open a detail screen only while the popup is
										// visible.
										if (pop.isShowing()) {
											this.position = arg2;

											Intent igeren = new Intent(
													context,
													GeRenXiangQingActivity.class);
											igeren.putExtra("activeId",
													allresults.get(position).getId());
											context.startActivity(igeren);
										}
									}
								});
								// Each tap on "more" flips the popup between shown and dismissed.
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(view, Gravity.CENTER, 0, 0);
								}
							}
						});
						mYiBaoMing.addView(vieww);
					} else {
						// The loop stops at five items even when the list is longer.
						for (int i = 0; i < 5 && i < enrollmentsresult.size(); i++) {
							final YiBaoMingInfo enrollments = enrollmentsresult
									.get(i);
							View view = LayoutInflater.from(this).inflate(
									R.layout.yibaoming_img_layout, null);
							CircularImage PepoleImg = (CircularImage) view
									.findViewById(R.id.PepoleImg);
							TextView PepoleName = (TextView) view
									.findViewById(R.id.PepoleName);

							loadImage(
									PepoleImg,
									"http://images.example"
											+ enrollments.getUsericon());
							PepoleName.setText(enrollments.getUsername());
							LinearLayout LinearLayout_CircularImage = (LinearLayout) view
									.findViewById(R.id.LinearLayout_CircularImage);

							LinearLayout_CircularImage
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											Intent igeren = new Intent(
													context,
													GeRenXiangQingActivity.class);
											igeren.putExtra("activeId",
													enrollments.getId());
											context.startActivity(igeren);

										}
									});
							// 将自定义布局view添加到线性布局中
							mYiBaoMing.addView(view);
						}
						// Same "more" tile and popup toggle as in the branch for fewer than five
						// enrollments.
						View vieww = LayoutInflater.from(this).inflate(
								R.layout.yibaoming_img_layout, null);
						LinearLayout LinearLayout_c = (LinearLayout) vieww
								.findViewById(R.id.LinearLayout_CircularImage);
						LinearLayout LinearLayout_more = (LinearLayout) vieww
								.findViewById(R.id.LinearLayout_more);
						LinearLayout_c.setVisibility(View.GONE);
						LinearLayout_more.setVisibility(View.VISIBLE);
						TextView more_img = (TextView) vieww
								.findViewById(R.id.more_img);
						more_img.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (pop == null) {
									pop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
								}
								pop.setFocusable(true);
								pop.setBackgroundDrawable(getResources()
										.getDrawable(android.R.color.white));
								grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									private int position;

									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (pop.isShowing()) {
											this.position = arg2;

											Intent igeren = new Intent(
													context,
													GeRenXiangQingActivity.class);
											igeren.putExtra("activeId",
													allresults.get(position).getId());
											context.startActivity(igeren);
										}

									}

								});
								if (pop.isShowing()) {
									pop.dismiss();
								} else {
									pop.showAtLocation(view, Gravity.CENTER, 0, 0);
								}

							}
						});
						mYiBaoMing.addView(vieww);
					}

					showToast(yIBaoMingInfoResponse.message);

				} else {
					// With no usable enrollments the row holds only a "more" tile whose tap shows
					// a toast instead of the popup.
					mYiBaoMing.removeAllViews();
					View vieww = LayoutInflater.from(this).inflate(
							R.layout.yibaoming_img_layout, null);
					LinearLayout LinearLayout_c = (LinearLayout) vieww
							.findViewById(R.id.LinearLayout_CircularImage);
					LinearLayout LinearLayout_more = (LinearLayout) vieww
							.findViewById(R.id.LinearLayout_more);
					LinearLayout_c.setVisibility(View.GONE);
					LinearLayout_more.setVisibility(View.VISIBLE);

					LinearLayout_more.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Toast.makeText(aHuoDongXiangQingActivity.this,
									"还没有人报名！", Toast.LENGTH_LONG).show();
						}
					});
					mYiBaoMing.addView(vieww);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 4:// 请求报名
			try {
				EmptyResponse emptyResponse = new EmptyResponse();
				emptyResponse.parse(result);
				// After a successful sign-up the details and enrollments are fetched again, which
				// updates the count, the avatar row and the quota check.
				if (emptyResponse.status == 1) {
					getActive();
					getUserinfo();
					showToast("报名成功！");
				} else {
					// Status -2 means a repeated sign-up; any other non-1 status gets the generic
					// failure toast.
					if (emptyResponse.status == -2) {
						showToast("不可重复报名！");
					} else {
						showToast("报名失败！");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Runs after every flag, including failed parses, so neither refresh indicator stays
		// spinning.
		mRefreshView.onHeaderRefreshComplete();
		mRefreshView.onFooterRefreshComplete();
		// Refresh state and the list-related views are handed to the refresh view only once
		// comments exist. The adapter position recorded by the touch listener goes with them.
		if (mAdapter.getDataSize() > 0) {
			// 将刷新状态和列表相关的控件交给下拉刷新控件
			mRefreshView.headerRefreshEnabled = true;
			mRefreshView.headerRefreshing = false;
			mRefreshView.footerRefreshing = false;
			mRefreshView.footerRefreshEnabled = true;
			mRefreshView.activity = this;
			mRefreshView.contentLayout = LinearLayout;
			mRefreshView.position = Position;
			mRefreshView.listView = listview;
			mRefreshView.dataSize = mAdapter.getDataSize();
		}
	}

	/**
	 * 获取活动详情
	 */
	private void getActive() {

		// Request for the header details, handled under flag 1 with a 10000 value passed in each
		// of the two timeout-like arguments.
		List<RequestParameter> nameValuePairs = new ArrayList<RequestParameter>();
		nameValuePairs.add(new RequestParameter("activeId", activeId));
		startHttpRequst(
				"POST",
				"http://203.0.113.10:8080/app/active.do?method=ActiveInfo",
				nameValuePairs, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 1);
	}

	/**
	 * 获取评论
	 */
	private void getCommentinfo() {
		List<RequestParameter> nameValuePairs = new ArrayList<RequestParameter>();
		nameValuePairs.add(new RequestParameter("active", activeId));
		// The current page counter is sent as a decimal string, so the caller must set page before
		// calling this.
		nameValuePairs.add(new RequestParameter("page", page + ""));
		startHttpRequst(
				"POST",
				"http://203.0.113.10:8080/app/active.do?method=commentList",
				nameValuePairs, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 2);

	}

	/**
	 * 获取已报名的人员头像
	 */
	private void getUserinfo() {

		// Request for the enrolled users, handled under flag 3; the result fills both the inline
		// avatar row and the popup grid.
		List<RequestParameter> nameValuePairs = new ArrayList<RequestParameter>();
		nameValuePairs.add(new RequestParameter("id", activeId));
		startHttpRequst(
				"POST",
				"http://203.0.113.10:8080/app/active.do?method=alreadySigned",
				nameValuePairs, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 3);
	}

	/*
	 * 点击报名
	 */
	private void getregistrationinfo() {

		List<RequestParameter> nameValuePairs = new ArrayList<RequestParameter>();
		nameValuePairs.add(new RequestParameter("active", activeId));
		startHttpRequst(
				"POST",
				"http://203.0.113.10:8080/app/active.do?method=registrationActive",
				nameValuePairs, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 4);
	}

	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down restarts from page 1, and the callback then clears the list before inserting.
		page = 1;
		getCommentinfo();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up sends the current counter, which already points past the last page that loaded.
		getCommentinfo();
	}
}
