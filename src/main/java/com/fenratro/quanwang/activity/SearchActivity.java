/*
 * Shows a search page with a text box, a grid of product categories and an auto-scrolling banner
 * carousel. onCreate reads the saved city id and fires two server requests: request code 1 for the
 * categories and code 2 for the banners. Both replies come back through onCallBackFromThread,
 * which fills the grid or builds the carousel pages. A Timer thread and a page listener share
 * currentItem under timeLock. The Timer only advances the index and posts to advHandler, which
 * moves the pager on the UI thread, and Constants.advAutoScroll pauses scrolling while the page is
 * paused.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.GridViewAdapterSearch;
import com.fenratro.quanwang.adapter.tegongViewPagerAdapter;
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
import com.fenratro.quanwang.widget.view.ViewPagerScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.simple.parser.ParseException;

/**
 * 特供商品搜索页
 * 
 * @ClassName: SearchActivity
 * 
 */
public class SearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/** 广告栏图片获取正确后，显示广告轮播 */
	private ViewPagerScrollView ViewPagerScrollView;
	private TextView Buttonback;// 返回
	private TextView tittelView;// 标题栏标题
	private TextView searchsousuo;
	private EditText searchshuru;
	private GridView gird_category;// 特供商品的类型
	private View view;
	private GridViewAdapterSearch adapter;// 特供商品的类型的点击
	private List<xianzhigongxiangTypesList> Typesresults;// 特供商品的类型的结果集
	private List<xianzhigongxiangImgList> imgresults;
	private int Position;
	String places;
	private String place;
	/**
	 * Name of the preference file that holds the keys "Id", "city", "cities" and "cityid" read
	 * below.
	 */
	public final String PREFERENCE = "place_preference";// 首选项的XML文件名
	private List<lunbotu> Results;// 轮播图结果数据集合

	private tegongViewPagerAdapter homeViewPagerAdapter;
	private LayoutInflater inflater;

	private LinearLayout linearDot;

	/** 广告图片的数据源列表 */
	private ArrayList<String> homeList = new ArrayList<String>();
	/** 广告图片的视图列表 */
	private ArrayList<View> view_list = new ArrayList<View>();
	/** 广告图片列表 */
	private ArrayList<ImageView> adv_view_list = new ArrayList<ImageView>();
	/** 广告图片加载动画列表 */
	private ArrayList<ProgressBar> adv_bar_list = new ArrayList<ProgressBar>();

	private ViewPager adv_view_pager;
	/** 交替改变线程 */
	private Timer time;
	/**
	 * Index of the banner page to show next; the timer task and MyPageChangeListener both write it
	 * inside synchronized (timeLock).
	 */
	private int currentItem = 0;
	private Object timeLock = new Object();
	/** 广告栏无图片时显示点击图片 */
	private ImageView ImageView_RelativeLayout;
	private FrameLayout mFLAdv;

	SpinnerUnitil spinnerUnitil = new SpinnerUnitil();
	private String Id;
	private LinearLayout LinearLayout;
	private LinearLayout LinearLayout1;
	private String cityid;
	/**
	 * 销毁处理
	 */
	protected void onDestroy1() {
		ViewPagerScrollView = null;
		ImageView_RelativeLayout = null;
		timeLock = null;
		time = null;
		linearDot = null;
		homeViewPagerAdapter = null;
		adv_view_pager = null;
		mFLAdv = null;
		LinearLayout1=null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tegongchanpin_search_layout);
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		// The saved city id must be loaded before the two requests below, because
		// IdleSharedListData sends it as "cityId".
		Id = SharePreferencesUtil.getString(SearchActivity.this,
				PREFERENCE, "Id");
		Getlunboimg();
		IdleSharedListData();
		initProcedure();// 程序处理
		time = new Timer();
		// Runs on the Timer's own thread, so it never touches views; it only computes the next
		// index and hands off to advHandler.
		TimerTask task = new TimerTask() {
			public void run() {
				synchronized (timeLock) {
					if (Constants.advAutoScroll) {
						if (adv_view_list == null
								|| adv_view_list.size() > 1) {
							// Wraps back to the first banner, e.g. with 3 banners and currentItem
							// 2, (2 + 1) % 3 = 0.
							currentItem = (currentItem + 1)
									% adv_view_list.size();
							advHandler.obtainMessage().sendToTarget();
						}
					}
				}
			}
		};
		// First tick after 5 seconds, then every 5 seconds until onDestroy cancels the timer.
		time.schedule(task, 5000, 5000);
	}

	@Override
	protected void onPause() {
		// Stops the timer task from advancing pages while the activity is not in the foreground;
		// onResume turns it back on.
		Constants.advAutoScroll = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		relativeParams.setMargins(0, 0, 0, 0);
		((TabHostActivity) getParent()).LinearLayout1
				.setLayoutParams(relativeParams);
		super.onResume(); 
		Constants.advAutoScroll = true;
	}

	@Override
	public void init() {
		linearDot = (LinearLayout) findViewById(R.id.linearDot);
		adv_view_pager = (ViewPager) findViewById(R.id.adv_view_pager);
		ImageView_RelativeLayout = (ImageView) findViewById(R.id.ImageView_RelativeLayout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The banner height is 40% of the screen width, e.g. a 1080 px wide screen gives 432 px,
		// applied to both the banner frame and the placeholder image.
		int h = (int) (dm.widthPixels * 0.4F);
		mFLAdv = (FrameLayout) findViewById(R.id.fl_adv);
		ViewPagerScrollView = (ViewPagerScrollView) findViewById(R.id.ViewPagerScrollView);
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, h);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, h);
		mFLAdv.setLayoutParams(lp);
		ImageView_RelativeLayout.setLayoutParams(parms);
	}

	@Override
	public void initView() {
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		searchsousuo = (TextView) findViewById(R.id.search_sousuo);
		searchshuru = (EditText) findViewById(R.id.search_shuru);
		gird_category = (GridView) findViewById(R.id.gird_GridView);
		tittelView.setText("搜索");
		Buttonback.setOnClickListener(this);
		searchsousuo.setOnClickListener(this);

	}

	@Override
	public void initListener() {
		place = SharePreferencesUtil.getString(SearchActivity.this,
				PREFERENCE, "city");
		places = SharePreferencesUtil.getString(SearchActivity.this,
				PREFERENCE, "cities");
		cityid = SharePreferencesUtil.getString(SearchActivity.this, PREFERENCE,
				"cityid");
	}

	@Override
	public void initValue() {
		 Typesresults = new ArrayList<xianzhigongxiangTypesList>();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_bar_back:
			this.finish();
			break;
		case R.id.search_sousuo:
			String txt = searchshuru.getText().toString();
			// An empty box only shows a toast. Otherwise the box is cleared and SearchListActivity
			// opens with type "0", the saved city id, an empty title and the typed text.
			if (txt.length() > 0) {
				searchshuru.setText("");
				intent = new Intent(context, SearchListActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("cityId", Id);// 城市id
				intent.putExtra("title", "");
				intent.putExtra("string", txt);// 内容
				context.startActivity(intent);
			} else {
				showToast("搜索内容不能为空！");
			}
			break;
		default:
			break;
		}
	}

	public void IdleSharedListData() {
		// 拼写接口
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("cityId", Id));
		// The last argument of startHttpRequst (1 here) is the code that onCallBackFromThread
		// switches on to pick the category parser.
		parameters.add(new RequestParameter("type", "1"));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/share.do?method=getShareType",
				parameters, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
	}

	public void Getlunboimg() {
		// 拼写接口
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// Sends no parameters; reply code 2 routes the result to the banner branch of
		// onCallBackFromThread.
		startHttpRequst("POST", "http://203.0.113.10:8080/app/special.do?method=topAdGoods", parameters,
				true, Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
	}

	@Override
	public void onCallBackFromThread(String result, int what) {
		super.onCallBackFromThread(result, what);
		// An empty or null reply is ignored for both request codes, leaving the grid and carousel
		// unchanged.
		if (TextUtils.isEmpty(result))
			return;
		switch (what) {
		case 1:
			xianzhigongxiangListResponse responses = new xianzhigongxiangListResponse();
			try {
				// A parse failure is only logged, and control still reaches the status check
				// below.
				responses.parse(result);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Only status 1 fills the grid; the adapter also gets the image loaders and city id
			// for its items.
			if (1 == responses.status) {
				Typesresults = responses.shareTypes;
				adapter = new GridViewAdapterSearch(this, Typesresults,
						imageTagFactory, imageManager, Id);
				gird_category.setAdapter(adapter);
			} else {
				showToast("商品类型加载失败！");
			}
			break;
		case 2:
			lunbotuResponse response = new lunbotuResponse();
			try {
				response.parse(result);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (1 == response.status) {
				Results = response.banners;
				// Each banner URL is appended to homeList and the placeholder image is hidden
				// before the pages are built. An empty list shows the placeholder, and a non-1
				// status leaves the view as it is.
				if (null != Results && Results.size() > 0) {
					for (lunbotu xiLunBo : Results) {
						homeList.add(xiLunBo.getUrl());
					}
					ImageView_RelativeLayout.setVisibility(View.GONE);
					
					getImageRes();
				} else {
					ImageView_RelativeLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	/** 页面销毁时的处理 */
	protected void onDestroy() {
		// 释放时间任务的等待
		if (time != null) {
			// The timer is cancelled first so no task posts a page change after the banner lists
			// below are cleared and nulled.
			time.cancel();
			time = null;
		}
		// 广告图片列表不为空时，释放广告图片列表
		if (adv_view_list != null && adv_view_list.size() > 0) {
			for (ImageView imageView : adv_view_list) {
				Drawable bitmap = imageView.getDrawable();
				if (null != bitmap) {
					// Detaches the drawable from the ImageView before the view's drawables are
					// cleared.
					bitmap.setCallback(null);
				}
				imageView.setImageDrawable(null);
				imageView.setBackgroundDrawable(null);
			}
			adv_view_list.clear();
			adv_view_list = null;
		}
		// 广告图片加载动画列表不为空时，释放广告图片加载动画列表
		if (adv_bar_list != null && adv_bar_list.size() > 0) {
			for (ProgressBar progressBar : adv_bar_list) {
				progressBar = null;
			}
			adv_bar_list.clear();
			adv_bar_list = null;
		}
		// 广告图片的视图列表不为空时，释放广告图片的视图列表
		if (view_list != null && view_list.size() > 0) {
			for (View imgview : view_list) {
				imgview = null;
			}
			view_list.clear();
			view_list = null;
		}
		// 广告图片的数据源列表不为空时，释放广告图片的数据源列表
		if (homeList != null && homeList.size() > 0) {
			homeList.clear();
			homeList = null;
		}
		// 销毁处理
		onDestroy1();
		super.onDestroy();
	}

	/** 加载广告滚动栏的图片 */
	private void getImageRes() {
		// Must be set before the adapter so that page changes keep the dot row and currentItem in
		// step.
		adv_view_pager.setOnPageChangeListener(new MyPageChangeListener());

		inflater = LayoutInflater.from(this);
		for (int i = 0; i < homeList.size(); i++) {
			view = inflater.inflate(R.layout.loading_xml, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.loading_img);
			ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.loading_bar);

			// The three lists grow together, so index i in view_list, adv_view_list and
			// adv_bar_list all belong to the i-th URL in homeList.
			view_list.add(view);
			adv_view_list.add(imageView);
			adv_bar_list.add(progressBar);

			ImageView dotImage = new ImageView(this);

			// Only the first dot starts highlighted, matching the pager's initial page 0.
			if (i == 0) {
				dotImage.setBackgroundResource(R.drawable.adv_dot_focus);
			} else {
				dotImage.setBackgroundResource(R.drawable.adv_dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					10, 10);
			params.leftMargin = 10;
			dotImage.setLayoutParams(params);
			linearDot.addView(dotImage);
		}

		// The adapter receives all the parallel lists plus the banner beans, so they must already
		// be filled when it is built.
		homeViewPagerAdapter = new tegongViewPagerAdapter(adv_view_pager, context,
				adv_view_list, adv_bar_list, view_list,homeList,Results);

		adv_view_pager.setAdapter(homeViewPagerAdapter);
		homeViewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageSelected(int position) {
			int get_img_list = position;
			// Maps the pager position onto a dot index, e.g. position 4 with 3 images highlights
			// dot 1.
			get_img_list = position % adv_view_list.size();
			for (int i = 0; i < linearDot.getChildCount(); i++) {
				View view = linearDot.getChildAt(i);
				if (i == get_img_list) {
					view.setBackgroundResource(R.drawable.adv_dot_focus);
				} else {
					view.setBackgroundResource(R.drawable.adv_dot_normal);

				}
			}
			synchronized (timeLock) {
				// Syncs the shared index with a manual swipe so the next timer tick continues from
				// the page the user chose.
				currentItem = position;
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	}
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may safely
	 * move the ViewPager.
	 */
	private Handler advHandler = new Handler() {
		public void handleMessage(Message msg) {
			adv_view_pager.setCurrentItem(currentItem);
		}
	};

}
