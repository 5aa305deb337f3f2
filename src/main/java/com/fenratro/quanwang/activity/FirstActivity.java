/*
 * Home screen showing a paged list of notices under an auto-scrolling image banner, plus a city
 * selector, with a left fling opening TabHostActivity. Each server call goes through
 * startHttpRequst with its own request code, and every reply returns to onCallBackFromThread,
 * which switches on that code to update the list, banner, city preferences or update prompt. The
 * page field, advanced only when a list reply brings items, links refresh, load-more and the list
 * reply. A background Timer moves the banner every 2.5 seconds, but only while Constants.isResumed
 * is true, which onResume sets and onPause clears.
 */
package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.FirstAdapter;
import com.fenratro.quanwang.adapter.HomeViewPagerAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.AppInfo;
import com.fenratro.quanwang.bean.CityInfo;
import com.fenratro.quanwang.bean.FirstActivityInfo;
import com.fenratro.quanwang.bean.lunbotu;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.AppInfoResponse;
import com.fenratro.quanwang.procotol.CityInfoResponse;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.FirstResponse;
import com.fenratro.quanwang.procotol.lunbotuResponse;
import com.fenratro.quanwang.service.versionService;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog;
import com.fenratro.quanwang.widget.mylist.HHRefreshListView;
import com.fenratro.quanwang.widget.mylist.OnRefreshListener;
import com.fenratro.quanwang.widget.mylist.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.simple.parser.ParseException;

public class FirstActivity extends BaseActivity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{
	/*版本更新检查*/
	private static final int REQUEST_NEW_VERSION_KEY = 4;
    /*滚动图片接口标识*/
    protected static final int REQUEST_ADVERT_PATH_KEY = 1;
    /*城市列表*/
    private static final int REQUEST_CITY_INFO_KEY = 2;
    /*城市改变*/
	protected static final int REQUEST_CITY_CHANGE_KEY = 3;
	/*列表接口请求*/
    private static final int REQUEST_FIRST_LIST_KEY = 0;
    /**
     * A left fling must travel more than this many pixels horizontally and exceed
     * FLING_MIN_VELOCITY to count.
     */
    private static final int FLING_MIN_DISTANCE = 150;
	private static final int FLING_MIN_VELOCITY = 40;
	protected static final String NAME = "FirstActivity";
	protected static final String TYPE = "TYPE";
	protected static final String ID = "ID";
	private HomeViewPagerAdapter homeViewPagerAdapter;
	private HHRefreshListView mRefreshListView;
	//控制滑屏跳转
	private boolean flag1;
	//城市获取
	private StringBuffer places;
	/**
	 * Comma-joined city ids, in the same order as places, so an index into one list matches the
	 * other.
	 */
	private StringBuffer placesId;
	private StringBuffer provinceId;
	private String place; 
	private View mHeaderView;
	private FrameLayout mFLAdv;
	private TextView mCityChange;
	private LinearLayout linearDot;
	private FirstAdapter mAdapter;
	SpinnerUnitil spinnerUnitil;
	private TextView mtitle;
	/*第一条加载布局*/
	private LayoutInflater mInflater;
	protected GestureDetector mGestureDetector;
	private GestureDetector gesture_detector;
	final int REFRESH_BLCOK_ITEMS = 0;
	private int page;
	private ViewPager adv_view_pager;
	private ArrayList<String> homeList = new ArrayList<String>();
	private ArrayList<ImageView> adv_view_list = new ArrayList<ImageView>();
	private Timer time;
	private int currentItem = 0;
	private TimerTask task;
    /**
     * Held by the banner timer thread while it advances currentItem and posts to advHandler.
     */
    private Object timeLock = new Object();
	private TextView bg_gon;
    /**
     * Name of the shared-preferences file holding the city, its id and the cached city lists.
     */
    public final String PREFERENCE = "place_preference";
    /**
     * Runs only the one-shot task from getDownImg; time drives the banner.
     */
    private final Timer timer = new Timer();
	private Handler handler1;
	private AppInfo appInfo;
	private CustomNoTitleDialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_show_layout);
		initProcedure();
		time = new Timer();
		TimerTask advTask = new TimerTask() {
			@Override
			public void run() {
			    synchronized (timeLock) {
					// Advances only with more than one image: with 3 images, currentItem 2 wraps
					// to (2+1)%3 = 0.
					if (Constants.isResumed && (adv_view_list == null || adv_view_list.size() > 1)) {
						currentItem = (currentItem + 1) % adv_view_list.size();
						advHandler.obtainMessage().sendToTarget();
					}
			    }
			}
		};
		// The first move comes 2.5 s after creation, then repeats every 2.5 s; the task runs off
		// the UI thread, so it only posts to advHandler.
		time.schedule(advTask, 2500, 2500);
		getDownImg();
		startGesture();
		
	}
    
	/**
     * 开启大图页时跳转到DragViewActivity并检查版本
     */
    private void getDownImg() {
		// When the remember_bigpic preference is off, nothing is scheduled and no version check
		// runs from here.
		if(preferencesUtils.getBoolean("remember_bigpic", false)){
	    	handler1 = new Handler(){  
	    	      @Override  
	    	      public void handleMessage(Message msg) { 
	    	    	 // Runs on the UI thread 50 ms after scheduling; cancelling the timer stops
	    	    	 // any further task on it before DragViewActivity opens.
	    	    	 timer.cancel();
	    			 launchActivity(DragViewActivity.class);
	    	         super.handleMessage(msg);  
	    	      }  
	    	 };  
	    	 task = new TimerTask() {  
	    	      @Override
	    	      public void run() {  
	    	             Message message = new Message();      
	    	             message.what = 1;      
	    	             handler1.sendMessage(message);    
	    	      }  
	    	
	    	 };  
	    	 timer.schedule(task, 50);  
	    	 //获取版本号
	    	 getNewVersionInfo();
		}
	}

    public void getNewVersionInfo(){
    	List<RequestParameter> parameters = new ArrayList<RequestParameter>();
    	String url = "http://203.0.113.10:8080/app/set.do?method=version"; 
		// No parameters are sent; the reply is handled under REQUEST_NEW_VERSION_KEY in
		// onCallBackFromThread.
		startHttpRequst("POST", url, parameters, true,Constants.LOADING_MESSAGE, true,10 * 1000,10*1000, REQUEST_NEW_VERSION_KEY);
    }
	@Override
	public void init() {
		if (mInflater == null) {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		mRefreshListView = (HHRefreshListView) findViewById(R.id.refresh_listview);
		// Header holding the banner pager and its dot row; it is added to the list before the
		// adapter is set.
		mHeaderView = mInflater.inflate(R.layout.viewpager_layout, null);
		mRefreshListView.setOnItemClickListener(this);
		linearDot = (LinearLayout) mHeaderView.findViewById(R.id.linearDot);
		adv_view_pager = (ViewPager) mHeaderView.findViewById(R.id.adv_view_pager);
		//当有其他手势滑动的时候，给ViewPager一个ontouch事件，
		adv_view_pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the pager still handles its own
				// swipes.
				return false;
			}
		});
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		// Banner height is 40% of screen width, e.g. 1080 px wide gives 432 px.
		int height = (int) (metric.widthPixels * 0.4f);
		mFLAdv = (FrameLayout) mHeaderView.findViewById(R.id.fl_adv);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height);
		mFLAdv.setLayoutParams(params);
		
		mRefreshListView.addHeaderView(mHeaderView);
		// 设置adapter
		mAdapter = new FirstAdapter(context, mRefreshListView, "", imageTagFactory, imageManager);
		mAdapter.prependItemsAndFlag(null, false);
		mRefreshListView.setAdapter(mAdapter);
		mRefreshListView.setAdapter(mAdapter);
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		mRefreshListView.setTipView(bg_gon);
		//设置下拉刷新实现接口
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1; load-more keeps the page the last reply
				// advanced to.
				page = 1;
				getFirstActivityData();
			}
			@Override
			public void onLoadMore() {
				getFirstActivityData();
			}
		});
	}

	@Override
	public void initView() {
		mtitle = (TextView) findViewById(R.id.top_title);
		mCityChange = (TextView) findViewById(R.id.city_change);
	}

	/**
	 * 城市切换时保存并提交城市
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initListener() {
		mCityChange.setOnClickListener(this);
		mtitle.setOnClickListener(this);
		mCityChange.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Any text change, including the setText calls in initValue and the city reply,
				// saves the shown name.
				SharePreferencesUtil.putString(FirstActivity.this, PREFERENCE, "city", mCityChange.getText().toString());
				if(spinnerUnitil!=null){
					Position = spinnerUnitil.selectedPosition;
					// The spinner's selected index picks the matching id from placesId, e.g.
					// "3,7,9" with position 1 gives "7"; that id is saved and sent to the server.
					SharePreferencesUtil.putString(FirstActivity.this, PREFERENCE, "Id", placesId.toString().split(",")[Position]);
					saveCity(placesId.toString().split(",")[Position]);
				}
			}
		});
	}
	/**
	 * Last spinner index used to choose the city id.
	 */
	private int Position;

	@Override
	public void initValue() {
		//获取城市
		getCity();
		//设置内容
		place = SharePreferencesUtil.getString(this, PREFERENCE , "city");
		if (place == null || place.length() == 0) {
			// With no saved city, 北京 with id 1 is shown until the city-list reply picks its first
			// entry.
			mCityChange.setText("北京");
			SharePreferencesUtil.putString(this, PREFERENCE, "Id", "1");
		} else {
			mCityChange.setText(place);
		}
	}

	@Override
	protected void onPause() {
		// Pauses the banner timer without cancelling it.
		Constants.isResumed = false;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		Constants.isResumed = true;
		// 从新开始
		page = 1;
		flag1 = false;
		requestAdvert();
		getFirstActivityData();
		super.onResume();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the gesture detector before normal dispatch, so a fling over the
		// list is still seen.
		if (ev != null && mGestureDetector != null) {
			// 点击事件分发给手势
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		default:
			break;
		}
	}

	// 左滑手势
	private void startGesture() {
		mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Start X minus end X must exceed 150 px, e.g. 400 to 200 gives 200, with speed
				// over 40 in either direction; rightward flings return false.
				if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					// Blocks onItemClick until the next onResume so a fling does not also open a
					// notice.
					flag1 = true;
					// 向左滑动
					showIndex();
					return true;
				} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
						&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
					// 向右滑动不做处理
				}
				return false;
			}
		});
	}
	
    /**
	 * 跳转到TabHostActivity
	 */
	public void showIndex() {
		Intent intent = new Intent(this, TabHostActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	/**
	 * 获取广告图片
	 */
	private void requestAdvert() {
		// Skips the request once URLs are loaded, so returning to the screen does not rebuild the
		// banner.
		if (homeList == null || homeList.size() <= 0) {
			List<RequestParameter> parameters = new ArrayList<RequestParameter>();
			parameters.add(new RequestParameter("type","0"));
			String url =  "http://203.0.113.10:8080/app/common.do?method=getLunboImg";
			startHttpRequst("POST", url, parameters, true,Constants.LOADING_MESSAGE, true,10 * 1000,10*1000, REQUEST_ADVERT_PATH_KEY);
		}
	}

	/**
	 * 保存城市id
	 */
	private void saveCity(String id) {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("cityId", id));
		String url = "http://203.0.113.10:8080/app/common.do?method=changeCity";
		// The reply only produces a success or failure toast.
		startHttpRequst("POST", url, parameters, true,Constants.LOADING_MESSAGE, true,10 * 1000,10*1000,REQUEST_CITY_CHANGE_KEY);
	}

	@Override
	protected void onDestroy() {
		// Both timers are cancelled so neither task runs after destruction.
		timer.cancel();
		if (time != null) {
			time.cancel();
			time = null;
		}
		if (adv_view_list != null && adv_view_list.size() > 0) {
			for (ImageView item1 : adv_view_list) {
				Drawable item = item1.getDrawable();
				if (item != null) {
					// Detaching drawable callbacks and clearing images releases the banner views'
					// hold on their drawables before the list is dropped.
					item.setCallback(null);
				}
				item1.setImageDrawable(null);
				item1.setBackgroundDrawable(null);

			}
			adv_view_list = null;
		}
		super.onDestroy();
	}
	
	// 适配轮播图
	private void setAdv() {
		adv_view_pager.setOnPageChangeListener(new MyPageChangeListener());
		// The adapter receives the lists before they are filled, so notifyDataSetChanged at the
		// end is needed.
		homeViewPagerAdapter = new HomeViewPagerAdapter(adv_view_pager,context, adv_view_list, homeList);
		adv_view_pager.setAdapter(homeViewPagerAdapter);
		// Adds one banner ImageView and one 10x10 dot, left margin 10, per URL; only the first dot
		// starts focused.
		for (int i = 0; i < homeList.size(); i++) {
			ImageView iView = new ImageView(this);
			adv_view_list.add(iView);
			// 未选中状态
			ImageView imageView = new ImageView(this);
			if (i == 0){
				imageView.setBackgroundResource(R.drawable.adv_dot_focus);
			}else{
				imageView.setBackgroundResource(R.drawable.adv_dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10,10);
			params.leftMargin = 10;
			imageView.setLayoutParams(params);
			linearDot.addView(imageView);
		}
		homeViewPagerAdapter.notifyDataSetChanged();
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {}
		@Override
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			// Position is reduced modulo the image count, e.g. 4 with 3 images selects dot 1.
			int index = position % adv_view_list.size();
			for (int i = 0; i < linearDot.getChildCount(); i++) {
				View imageView = linearDot.getChildAt(i);
				if (i == index) {
					imageView.setBackgroundResource(R.drawable.adv_dot_focus);
				} else {
					imageView.setBackgroundResource(R.drawable.adv_dot_normal);
				}
			}
			// Storing the selected page lets the timer continue from a page the user swiped to.
			currentItem = position;
		}
	}

	/**
	 * Created on the UI thread, so the timer's messages move the pager there instead of on the
	 * timer thread.
	 */
	private Handler advHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			adv_view_pager.setCurrentItem(currentItem);
		}
	};

	/**
	 * 获取信息列表
	 */
	private void getFirstActivityData() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// Sends the current page number as text; it only grows in the list reply.
		parameters.add(new RequestParameter("page", page + ""));
		String url = "http://203.0.113.10:8080/app/notice.do?method=queryNoticeList";
		startHttpRequst("POST", url, parameters, true,Constants.LOADING_MESSAGE, true,10 * 1000,10*1000,REQUEST_FIRST_LIST_KEY);
	}


	/**
	 * 获取城市名称
	 */
	protected void getCity() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		String url = "http://203.0.113.10:8080/app/common.do?method=cityList";
		// Unlike the other requests, both flags are false here.
		startHttpRequst("POST", url, parameters, false,Constants.LOADING_MESSAGE, false,10 * 1000,10*1000,REQUEST_CITY_INFO_KEY);
	}

	@Override
	public void onCallBackFromThread(String responseInfo, int requestCode) {
		super.onCallBackFromThread(responseInfo, requestCode);
		switch (requestCode) {
		case REQUEST_NEW_VERSION_KEY:
			try {
				AppInfoResponse r = new AppInfoResponse();
				r.parse(responseInfo);
				if(r.status==1){
					appInfo = r.appInfo;
					// The server version is parsed as a number and compared with getAppVersion,
					// e.g. "1.3" against 1.2 opens the update dialog; a non-numeric string would
					// throw from parseDouble.
					if(appInfo.getVersion() != null && Double.parseDouble(appInfo.getVersion())>getAppVersion()){
						//如果服务器版本高于用户版本，则提示用户更新
						final CustomNoTitleDialog dialog = new CustomNoTitleDialog
								(context, getResources().getString(R.string.update_new_version_tips), "是", "否");
						dialog.show();
						dialog.confirmListener = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								//获取软件下载连接
								Intent intent = new Intent(context, versionService.class);
								// The download URL is a fixed prefix plus the APK path from the
								// reply, handed to versionService.
								intent.putExtra("downloadUrl", "http://files.example"+appInfo.getApkurl());
								context.startService(intent);
								dialog.dismiss();
							}
						};
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_FIRST_LIST_KEY:
			FirstResponse firstResponse = new FirstResponse();
			try {
				firstResponse.parse(responseInfo);
				if (firstResponse.status == 1) {
					List<FirstActivityInfo> results = firstResponse.noticeList;
					// An empty first page only shows a toast; an empty later page changes nothing
					// and leaves page as it is.
					if (this.page == 1 && results != null && results.size() == 0) {
						showToast("暂无公告内容");
					} else if (results != null && results.size() > 0) {
						if (page == 1) {
							// Page 1 replaces both Clickresults and the adapter contents so they
							// stay in the same order.
							Clickresults.clear();
							Clickresults.addAll(results);
							mAdapter.clearItems();
							mAdapter.prependItems(results);
						} else {
							Clickresults.addAll(results);
							mAdapter.appendItems(results);
						}
						// Incremented only when items arrive, so the next load-more asks for the
						// following page.
						page = page+1;
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_ADVERT_PATH_KEY:
			/*广告接口*/
			lunbotuResponse adverResponse = new lunbotuResponse();
			try {
				adverResponse.parse(responseInfo);
				if (adverResponse.status == 1) {
					List<lunbotu> results = adverResponse.banners;
					if (results != null) {
						// Clears the old views and URLs before setAdv rebuilds the banner from the
						// new list.
						adv_view_list.clear();
						homeList.clear();
						for (lunbotu item : results) {
							homeList.add(item.getUrl());
						}
						setAdv();
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_CITY_INFO_KEY:
			try {
				CityInfoResponse cityResponse = new CityInfoResponse();
				cityResponse.parse(responseInfo);
				// Only status 1 is handled; any other status changes nothing.
				switch (cityResponse.status) {
				case 1:
					// Builds three parallel comma-joined strings, e.g. cities A (id 3, province 1)
					// and B (id 7, province 2) give "A,B", "3,7" and "1,2".
					places =new StringBuffer();
					placesId =new StringBuffer();
					provinceId =new StringBuffer();
					List<String> listplaces = new ArrayList<String>();
					List<CityInfo> results = cityResponse.cityList;
					if (results != null && results.size() != 0) {
						for (int i = 0; i < results.size(); i++) {
							places.append(results.get(i).getCityName());
							if(i!=results.size()-1){
								places.append(",");
							}
							//省份id
							provinceId.append(results.get(i).getProvinceId());
							if(i!=results.size()-1){
								provinceId.append(",");
							}
							//城市id
							placesId.append(results.get(i).getId());
							if(i!=results.size()-1){
								placesId.append(",");
							}
						}
						SharePreferencesUtil.putString(this, PREFERENCE, "cities", places.toString());
						SharePreferencesUtil.putString(this, PREFERENCE, "cityid", placesId.toString());
						SharePreferencesUtil.putString(this, PREFERENCE, "provinceid", provinceId.toString());
						// Only with no saved city is the first city shown and saved with its id.
						if (place == null || place.length() == 0) {
							mCityChange.setText(places.toString().split(",")[0]);
							SharePreferencesUtil.putString(this, PREFERENCE, "city", mCityChange.getText().toString());
							SharePreferencesUtil.putString(this, PREFERENCE, "Id", placesId.toString().split(",")[0]);
						}
					}
					break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case REQUEST_CITY_CHANGE_KEY:
			EmptyResponse response = new EmptyResponse();
			try {
				response.parse(responseInfo);
				if (response.status == 1) {
					showToast("城市更换成功");
				} else {
					showToast("城市更换失败");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		}
		if (mRefreshListView != null) {
			// Runs after every reply, including parse failures caught above, so the refresh or
			// load-more indicator always stops.
			mRefreshListView.resetRefreshState();
		}
	}

	/**
	 * Mirror of the adapter's notices in display order, used by onItemClick to find the tapped
	 * one.
	 */
	List<FirstActivityInfo> Clickresults = new ArrayList<FirstActivityInfo>();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (flag1) {
		} else {
			// Subtracts 3 from the list position, so position 3 maps to the first notice and
			// position 5 to the third; lower positions are ignored.
			int index = position - 3;
			if (Clickresults.size() > 0&&(index>0||index==0)) {
				FirstActivityInfo currentListInfo = Clickresults.get(index);
				if(currentListInfo!=null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("firstListInfo", currentListInfo);
					launchActivity(FirstDetailActivity.class, bundle);
				}
			}
		}
	}

	// 返回键回到桌面不删除保存
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home screen instead of finishing, so this activity and its state stay
		// alive; it returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// XListView callback doing the same as the pull-to-refresh listener set in init.
		page = 1;
		getFirstActivityData();
	}

	@Override
	public void onLoadMore() {
		getFirstActivityData();
	}

}
