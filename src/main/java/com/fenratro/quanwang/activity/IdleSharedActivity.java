/*
 * Fetches two data sets over HTTP and shows them on one screen: share types in a ListView through
 * mAdapter, and banner images in a ViewPager with one dot indicator per banner. A Timer ticks
 * every 5 seconds on a background thread, advances currentItem while Constants.isForeground is
 * true, and posts to advHandler, which moves the pager on the main thread. onResume and onPause
 * keep that flag current, and timeLock is shared by the timer task and onDestroy. The search
 * button opens XianzhiSearchActivity with the typed text and the stored "Id" value, and onDestroy
 * stops the timer and releases the banner images.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.HomeViewPagerAdapter;
import com.fenratro.quanwang.adapter.xianzhigongxianglistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.lunbotu;
import com.fenratro.quanwang.bean.xianzhigongxiangImgList;
import com.fenratro.quanwang.bean.xianzhigongxiangTypesList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.lunbotuResponse;
import com.fenratro.quanwang.procotol.xianzhigongxiangListResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.simple.parser.ParseException;

public class IdleSharedActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private LinearLayout LinearLayout;
	private TextView tittelView;
	private TextView Buttonback;
	private xianzhigongxianglistAdapter mAdapter;
	private List<xianzhigongxiangTypesList> Typesresults;
	private List<xianzhigongxiangImgList> imgresults;
	private EditText searchshuru;
	private TextView searchsousuo;
	private String place;
	private String cityid;
	String places;
	private String Id;
	private ListView mListView;
	private ViewPager adv_view_pager; // 轮播图广告
	private LinearLayout LinearLayout1;
	private LinearLayout LinearLayout0;
	private int Position;

	private HomeViewPagerAdapter homeViewPagerAdapter;
	/**
	 * Banner URLs collected from the flag 2 response, one entry per pager page and per dot.
	 */
	private ArrayList<String> homeList = new ArrayList<String>();
	private Timer time;

	private ImageView ImageView_RelativeLayout;
	private TextView bg_gon1;
	private int height;

	/**
	 * view_list, adv_view_list and adv_bar_list are filled together in getImageRes, so index i in
	 * each belongs to the same page.
	 */
	private ArrayList<View> view_list = new ArrayList<View>();// 广告视图
	private ArrayList<ImageView> adv_view_list = new ArrayList<ImageView>();// 广告视图
	private ArrayList<ProgressBar> adv_bar_list = new ArrayList<ProgressBar>();// 广告进度条

	private LayoutInflater inflater;
	private View view;
	private ViewPager mViewPager;
	/**
	 * Written by both the timer thread and onPageSelected, and read by advHandler when it moves
	 * the pager.
	 */
	private int currentItem = 0;
	private LinearLayout linearDot;
	private FrameLayout mFLAdv;
	/**
	 * The timer task and onDestroy both synchronize on this object, so cancelling the timer cannot
	 * interleave with a tick.
	 */
	private Object timeLock = new Object();
	/**
	 * The field is created while the activity is constructed, so the handler is bound to the main
	 * thread's looper. The message carries no data; handleMessage just jumps to whatever
	 * currentItem holds.
	 */
	private Handler advHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adv_view_pager.setCurrentItem(currentItem);
		}
	};
	private List<lunbotu> Results;
	SpinnerUnitil spinnerUnitil = new SpinnerUnitil();
	public final String PREFERENCE = "place_preference";

	/**
	 * Called at the end of onDestroy to drop the references this screen holds.
	 */
	protected void onDestroy1() {
		place = null;
		mFLAdv = null;
		adv_view_pager = null;
		homeViewPagerAdapter = null;
		time = null;
		timeLock = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idle_shared_layout);
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		// Both requests start before initProcedure. Their handlers in onCallBackFromThread use
		// mAdapter and ImageView_RelativeLayout, which initValue and init assign.
		Getlunboimg();
		IdleSharedListData();
		initProcedure();
		time = new Timer();
		// Copied into a final local so the task keeps locking the same object after onDestroy1
		// sets timeLock to null.
		final Object lock = timeLock;
		// 创建一个TimerTask类
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				synchronized (lock) {
					// After onDestroy sets time to null, or while the app is in the background, a
					// tick does nothing.
					if (time != null && Constants.isForeground) {
						if (adv_view_list != null && adv_view_list.size() > 1) {
							// Needs more than one banner, so a single banner never rotates and an
							// empty list is never divided by. With 3 banners and currentItem 2, (2
							// + 1) % 3 = 0 wraps back to the first page.
							currentItem = (currentItem + 1)
									% adv_view_list.size();
							// View changes must happen on the main thread, so the timer thread
							// only posts a message.
							advHandler.obtainMessage().sendToTarget();
						}
					}
				}
			}
		};
		// The first tick comes 5 s after scheduling, and a tick follows every 5 s after that.
		time.schedule(task, 5000, 5000);
	}

	@Override
	public void onResume() {
		// Casts getParent() to TabHostActivity, so this screen must be hosted there. It resets
		// that host's LinearLayout1 to fill its parent with a zero bottom margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		int bottomMargin = 0;
		params.setMargins(0, 0, 0, bottomMargin);
		((TabHostActivity) getParent()).LinearLayout1
				.setLayoutParams(params);
		super.onResume();
		// The timer task reads this flag on every tick.
		Constants.isForeground = true;
	}

	@Override
	protected void onPause() {
		Constants.isForeground = false;
		super.onPause();
	}

	@Override
	public void init() {
		linearDot = (LinearLayout) findViewById(R.id.linearDot);
		LinearLayout0 = (LinearLayout) findViewById(R.id.LinearLayout0);
		adv_view_pager = (ViewPager) findViewById(R.id.adv_view_pager);
		ImageView_RelativeLayout = (ImageView) findViewById(R.id.ImageView_RelativeLayout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The banner height is 40% of the screen width: a 1080 px wide screen gives a height of
		// 432. It is applied to both the banner frame and the placeholder image.
		float height0 = dm.widthPixels;
		height = (int) (height0 * ((float) 0.4));
		mFLAdv = (FrameLayout) findViewById(R.id.fl_adv);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, height);
		android.widget.LinearLayout.LayoutParams lpadv = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.FILL_PARENT, height);
		mFLAdv.setLayoutParams(lpadv);
		ImageView_RelativeLayout.setLayoutParams(lp);
	}

	@Override
	protected void onDestroy() {

		// Cancelling under the lock lets an in-progress tick finish first. Once time is null, any
		// later tick fails its time != null check.
		if (time != null) {
			synchronized (timeLock) {
				time.cancel();
				time = null;
			}
		}
		// Drops any page-change messages still queued, so none run against a destroyed screen.
		advHandler.removeCallbacksAndMessages(null);
		// 释放使用的资源
		if (adv_view_list != null && adv_view_list.size() > 0) {
			for (ImageView iv : adv_view_list) {
				// Detaches each drawable's callback and clears the image and background, so the
				// views no longer reference the banner bitmaps.
				Drawable d = iv.getDrawable();
				if (d != null) {
					d.setCallback(null);
				}
				iv.setImageDrawable(null);
				iv.setBackgroundDrawable(null);
			}
			adv_view_list.clear();
			adv_view_list = null;
		}
		if (adv_bar_list != null && adv_bar_list.size() > 0) {
			for (ProgressBar bar : adv_bar_list) {

			}
			adv_bar_list.clear();
			adv_bar_list = null;
		}
		if (view_list != null && view_list.size() > 0) {
			for (View view : view_list) {

			}
			view_list.clear();
			view_list = null;
		}
		if (homeList != null && homeList.size() > 0) {
			homeList.clear();
			homeList = null;
		}

		onDestroy1();
		super.onDestroy();
	}

	@Override
	public void initView() {
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		searchsousuo = (TextView) findViewById(R.id.search_sousuo);
		searchshuru = (EditText) findViewById(R.id.search_shuru);
		mListView = (ListView) findViewById(R.id.ListView);
		tittelView.setText("闲置共享");
		Buttonback.setOnClickListener(this);
		searchsousuo.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		// Reads three values from the "place_preference" store. onClick and IdleSharedListData
		// read "Id" from the same store.
		place = SharePreferencesUtil.getString(this, PREFERENCE, "city");
		places = SharePreferencesUtil.getString(this, PREFERENCE, "cities");
		cityid = SharePreferencesUtil.getString(this, PREFERENCE, "cityid");
	}

	@Override
	public void initValue() {
		Typesresults = new ArrayList<xianzhigongxiangTypesList>();
		mAdapter = new xianzhigongxianglistAdapter(context, mListView, "闲置共享",
				imageTagFactory, imageManager);
		// The list starts empty until the flag 1 response fills it.
		mAdapter.prependItemsAndFlag(null, false);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
		// "Id" is re-read on every click, so a city change saved elsewhere is picked up.
		Id = SharePreferencesUtil.getString(this, PREFERENCE, "Id");
		switch (v.getId()) {
		case R.id.search_sousuo:
			String string = searchshuru.getText().toString();
			// Empty input only shows a toast. Otherwise the field is cleared and the search screen
			// opens with type 2.
			if (string.length() > 0) {
				searchshuru.setText("");
				Intent intent1 = new Intent(context, XianzhiSearchActivity.class);
				intent1.putExtra("type", 2);
				intent1.putExtra("cityId", Id);
				intent1.putExtra("string", string);
				context.startActivity(intent1);
			} else {
				showToast("搜索内容不能为空！");
			}
			break;
		case R.id.title_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	public void IdleSharedListData() {
		Id = SharePreferencesUtil.getString(this, PREFERENCE, "Id");
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		// The flag argument 1 at the end of this call matches case 1 in onCallBackFromThread. The
		// two 10000 values are passed as timeouts.
		list.add(new RequestParameter("cityId", Id));
		list.add(new RequestParameter("type", "0"));
		startHttpRequst("POST",
				"http://203.0.113.1:8080/app/share.do?method=getShareType",
				list, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
	}

	public void Getlunboimg() {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		// Flag 2 matches the banner case in onCallBackFromThread.
		list.add(new RequestParameter("type", "1"));
		startHttpRequst("POST",
				"http://203.0.113.1:8080/app/share.do?method=topAdGoods",
				list, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
	}

	@Override
	public void onCallBackFromThread(String res, int flag) {
		super.onCallBackFromThread(res, flag);
		// A null or empty response is ignored for both flags.
		if (!TextUtils.isEmpty(res)) {
			switch (flag) {
			case 1:
				xianzhigongxiangListResponse response = new xianzhigongxiangListResponse();
				// A parse failure is only printed, and the status check below still decides what
				// is shown.
				try {
					response.parse(res);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (1 == response.status) {
					Typesresults = response.shareTypes;
					// Replaces the adapter's items rather than adding to them.
					mAdapter.clearItems();
					mAdapter.prependItemsKeepSource(Typesresults);
				} else {
					showToast("商品类型加载失败！");
				}
				break;
			case 2:
				lunbotuResponse response1 = new lunbotuResponse();
				try {
					response1.parse(res);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				int status = response1.status;
				if (1 == status) {
					if (1 == status) {
						Results = response1.banners;
						// Each banner URL is appended to homeList before the pages are built. An
						// empty or null banner list leaves the placeholder image visible instead.
						if (Results != null && Results.size() > 0) {
							for (lunbotu datas : Results) {
								homeList.add(datas.getUrl());
							}
							ImageView_RelativeLayout.setVisibility(View.GONE);
							getImageRes();
						} else {
							ImageView_RelativeLayout.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * For each URL it inflates a loading_xml page holding an image and a progress bar, and adds a
	 * 10x10 dot with a 10 px left margin. Only the first dot starts focused. The adapter then
	 * receives all the parallel lists together with Results.
	 */
	private void getImageRes() {
		adv_view_pager.setOnPageChangeListener(new MyPageChangeListener());

		inflater = LayoutInflater.from(this);
		for (int i = 0; i < homeList.size(); i++) {
			view = inflater.inflate(R.layout.loading_xml, null);
			ImageView iv = (ImageView) view.findViewById(R.id.loading_img);
			ProgressBar bar = (ProgressBar) view
					.findViewById(R.id.loading_bar);
			view_list.add(view);
			adv_view_list.add(iv);
			adv_bar_list.add(bar);
			ImageView imageView = new ImageView(this);// 创建一个引导圆点
			if (i == 0) {// 默认第一个圆点是选中状态
				imageView.setBackgroundResource(R.drawable.adv_dot_focus);
			} else {
				imageView.setBackgroundResource(R.drawable.adv_dot_normal);
			}
			// 设置每个小圆点距离左边布局的位置
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					10, 10);
			layoutParams.leftMargin = 10;
			imageView.setLayoutParams(layoutParams);
			linearDot.addView(imageView);// 添加到LinearLayout布局中
		}
		// 给适配器赋值
		homeViewPagerAdapter = new HomeViewPagerAdapter(adv_view_pager,
				context, adv_view_list, adv_bar_list, view_list, homeList,
				Results);
		adv_view_pager.setAdapter(homeViewPagerAdapter);
		homeViewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Maps the page position onto a dot index. With 3 banners, position 4 gives dot 1.
			int newPosition = position % adv_view_list.size();
			// 把当前点设置为选中状态
			for (int i = 0; i < linearDot.getChildCount(); i++) {
				View v = linearDot.getChildAt(i);
				if (i == newPosition) {
					v.setBackgroundResource(R.drawable.adv_dot_focus);
				} else {
					v.setBackgroundResource(R.drawable.adv_dot_normal);
				}
			}
			// Storing the selected position means the timer continues from the page the user
			// swiped to.
			currentItem = position;
		}
	}

}
