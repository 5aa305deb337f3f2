/*
 * Shows a platform introduction screen inside a parent TabHostActivity: a banner carousel, a
 * president avatar and message, a brief text, and a button that offers to dial a customer-service
 * number. onCreate sends two HTTP requests whose replies come back through onCallBackFromThread,
 * told apart by REQUEST_ADVERT_PATH_KEY and REQUEST_COLLEGE_INFO_KEY. The banner reply fills
 * homeList and builds the pager pages, and the info reply fills the text views. A Timer advances
 * currentItem every 2.5 seconds off the main thread and posts to advHandler, which moves the
 * ViewPager on the main thread. onResume and onPause switch the shared Constants.advAutoScroll
 * flag that gates the timer, and onDestroy cancels the timer and empties the lists.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.tegongViewPagerAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.CollegeInfo;
import com.fenratro.quanwang.bean.lunbotu;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.CollegeResponse;
import com.fenratro.quanwang.procotol.lunbotuResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog;
import com.fenratro.quanwang.widget.view.CircularImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.simple.parser.ParseException;

public class CollegeActivity extends BaseActivity {
	private TextView mtitle;
	private Timer time;
	/**
	 * Banner height in pixels, set in init to 40% of the screen width; for example, a
	 * 1080-pixel-wide screen gives 432.
	 */
	private int height;
	private LayoutInflater inflater;
	private View view;
	private TextView bg_gon,mLeft;
	private FrameLayout mFLAdv;
	private CircularImage mAvatar;
	private TextView mPresidentWord,mCollegeIntrouce;
	private Button mCall;

	/**
	 * Request keys are passed to startHttpRequst and handed back to onCallBackFromThread to tell
	 * the two replies apart.
	 */
	protected static final int REQUEST_COLLEGE_INFO_KEY = 0x00;
	protected static final int REQUEST_ADVERT_PATH_KEY = 0x01;
	/**
	 * Banner entries from the last successful banner reply; only their URLs are copied on into
	 * homeList.
	 */
	private List<lunbotu> results;


	private tegongViewPagerAdapter homeViewPagerAdapter;

	private LinearLayout linearDot;
	private ScrollView ScrollView;
	private ImageView ImageView_RelativeLayout;

	final int REFRESH_BLCOK_ITEMS = 0;

	/**
	 * Banner image URLs. requestAdvert only sends its request while this is empty, and getImageRes
	 * builds one pager page and one dot per entry.
	 */
	private ArrayList<String> homeList = new ArrayList<String>();
	private ViewPager adv_view_pager;
	/**
	 * Image views of the pager pages, in homeList order; its size is the modulus the timer uses to
	 * wrap currentItem.
	 */
	private ArrayList<ImageView> adv_view_list = new ArrayList<ImageView>();
	/**
	 * Index of the page to show next. The timer thread writes it under timeLock, and
	 * MyPageChangeListener writes it on the main thread.
	 */
	private int currentItem = 0;
	private Object timeLock = new Object();
	/**
	 * This handler is created during field initialisation on the main thread, so its messages are
	 * handled there; it is the only route by which the timer thread moves the pager.
	 */
	private Handler advHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (adv_view_pager != null) {
				adv_view_pager.setCurrentItem(currentItem);
			}
		}
	};

	/**
	 * Root view and progress bar of each inflated page, kept in step with adv_view_list and handed
	 * to the adapter together with it.
	 */
	private ArrayList<View> view_list = new ArrayList<View>();
	private ArrayList<ProgressBar> adv_bar_list = new ArrayList<ProgressBar>();

	/**
	 * Drops the references to the adapter, timer, lock, pager and layouts; onDestroy calls it
	 * after the lists are cleared and before super.onDestroy.
	 */
	protected void onDestroy1() {
		homeViewPagerAdapter = null;
		timeLock = null;
		time = null;
		adv_view_pager = null;
		ScrollView = null;
		mFLAdv = null;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.college_layout);

		// Each reply is routed to onCallBackFromThread by the request key given here.
		requestAdvert();
		getCollegeInfo();
		initProcedure();

		time = new Timer();

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				synchronized(timeLock) {
					// The index wraps modulo the page count, so with 3 pages it runs 0, 1, 2, 0. A
					// step happens only while auto-scroll is on and there is more than one page.
					if (Constants.advAutoScroll && (adv_view_list == null || adv_view_list.size() > 1)) {
						currentItem = (currentItem + 1) % adv_view_list.size();

						// Posting to advHandler makes setCurrentItem run on the main thread
						// instead of on the Timer thread.
						advHandler.obtainMessage().sendToTarget();
					}
				}
			}
		};

		// The first tick comes after 2500 ms, then one every 2500 ms until onDestroy cancels the
		// timer.
		time.schedule(task, 2500, 2500);

	}

	@Override
	public void init() {

		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		ScrollView.smoothScrollTo(0, 0);

		bg_gon = (TextView) findViewById(R.id.bg_gon);

		ImageView_RelativeLayout = (ImageView)findViewById(R.id.ImageView_RelativeLayout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Example: widthPixels 720 gives 720 × 0.4 = 288 pixels for both the banner frame and its
		// placeholder image.
		height = (int)(dm.widthPixels*0.4f);

		mFLAdv = (FrameLayout)findViewById(R.id.fl_adv);
		// Each view gets layout parameters of its parent's layout type, and both use the same
		// height, so the placeholder covers exactly the banner area.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		mFLAdv.setLayoutParams(lps);
		ImageView_RelativeLayout.setLayoutParams(lp);
		//获得暂时的空tabhost的LinearLayout并设置宽高以防止间隙存在
		RelativeLayout.LayoutParams paras = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		paras.setMargins(0, 0, 0, 0);
		((TabHostActivity)this.getParent()).LinearLayout1.setLayoutParams(paras);

		// This listener toggles this screen's bg_gon together with the parent's bg_gon1, so
		// getParent() must be a TabHostActivity or the cast fails on the first touch.
		ScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE){//滑动中隐藏tabhost,为文字加载提供空间
					bg_gon.setVisibility(View.INVISIBLE);
					((TabHostActivity)getParent()).bg_gon1.setVisibility(View.INVISIBLE);
				}else if(event.getAction() == MotionEvent.ACTION_UP){//滑动后显示
					bg_gon.setVisibility(View.VISIBLE);
					((TabHostActivity)getParent()).bg_gon1.setVisibility(View.VISIBLE);
				}else if(event.getAction() == MotionEvent.ACTION_DOWN){//滑动前隐藏
					bg_gon.setVisibility(View.INVISIBLE);
					((TabHostActivity)getParent()).bg_gon1.setVisibility(View.INVISIBLE);
				}
				// Returning false leaves the touch unconsumed, so the ScrollView still scrolls
				// normally.
				return false;
			};
		});

		linearDot = (LinearLayout) findViewById(R.id.linearDot);
		// Only the pager is looked up here; its adapter and page listener are attached later in
		// getImageRes, once banner URLs have arrived.
		adv_view_pager = (ViewPager) findViewById(R.id.adv_view_pager);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the timer from advancing pages while the screen is not in front. The flag lives in
		// Constants, so any other code reading it sees the same value.
		Constants.advAutoScroll = false;
	}

	@Override
	public void initView() {
		mtitle = (TextView) findViewById(R.id.title_text);
		mtitle.setText("平台简介");
		
		mAvatar = (CircularImage)findViewById(R.id.college_president_avatar);
		mPresidentWord = (TextView)findViewById(R.id.college_president_txt);
		mCollegeIntrouce = (TextView)findViewById(R.id.college_brief_txt);
		mCall = (Button)findViewById(R.id.college_customer_phone);

		mLeft = (TextView)findViewById(R.id.title_bar_back);
		mLeft.setBackgroundResource(R.drawable.top_bar_home);
	}

	@Override
	public void initListener() {
		mLeft.setOnClickListener(this);
		mCall.setOnClickListener(this);
	}

	@Override
	public void initValue() {
	}

	@Override
	public void onResume() {
		Constants.advAutoScroll = true;
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_bar_back:
		    finish();	
			break;
		case R.id.college_customer_phone:
			// Confirming the dialog starts a direct call to R.string.phone_txt and closes the
			// dialog; the text shown in the dialog comes from R.string.customer_services_phone.
			final CustomNoTitleDialog dialog = new CustomNoTitleDialog(context, getResources().getString(R.string.customer_services_phone), getResources().getString(R.string.call_txt), getResources().getString(R.string.cancle_txt));

			dialog.show();
			dialog.confirmListener = new View.OnClickListener() {
				public void onClick(View v) {
					// dial the number
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.phone_txt)));
					startActivity(intent);
					dialog.dismiss();
				}
			};
			break;
		default:
			break;
		}
	}

	/**
	 * 请求轮播图数据
	 */
	private void requestAdvert(){
    	// The request is sent only while homeList is empty, so banners already loaded are kept
    	// rather than fetched again.
    	if(homeList == null || homeList.size() <= 0){
			List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
			requestParams.add(new RequestParameter("type","2"));
			// Posts type=2; the last argument is the key that comes back with the reply in
			// onCallBackFromThread.
			startHttpRequst("POST", "http://203.0.113.1:8080/app/common.do?method=getLunboImg", requestParams, true, Constants.LOADING_MESSAGE,true, 10000, 10000, REQUEST_ADVERT_PATH_KEY);
    	}
    	
    }


	/**
	 * 请求学院简介等信息
	 */
	private void getCollegeInfo() {
		List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
		// Sent without parameters; the reply is handled under REQUEST_COLLEGE_INFO_KEY.
		startHttpRequst("POST", "http://203.0.113.1:8080/app/common.do?method=getSchoolDetail", requestParams, true, Constants.LOADING_MESSAGE,true, 10000, 10000, REQUEST_COLLEGE_INFO_KEY);
	}

	/**
	 * For each URL in homeList, this inflates loading_xml and keeps its image view, progress bar
	 * and root in three parallel lists. It also adds a 10×10-pixel dot with a 10-pixel left
	 * margin, and only the first dot starts focused. It is called only after homeList has been
	 * filled from the banner reply.
	 */
	private void getImageRes(){
		adv_view_pager.setOnPageChangeListener(new CollegeActivity.MyPageChangeListener());
		inflater = LayoutInflater.from(this);
		for (int i = 0; i < homeList.size(); i++) {
			view = inflater.inflate(R.layout.loading_xml, null);
			ImageView iv = (ImageView) view.findViewById(R.id.loading_img);
			ProgressBar po = (ProgressBar) view.findViewById(R.id.loading_bar);
			view_list.add(view);
			adv_view_list.add(iv);
			adv_bar_list.add(po);
			ImageView dot = new ImageView(this);
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.adv_dot_focus);
			} else {
				dot.setBackgroundResource(R.drawable.adv_dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.leftMargin = 10;
			dot.setLayoutParams(params);
			linearDot.addView(dot);
		}
		homeViewPagerAdapter = new tegongViewPagerAdapter(adv_view_pager,context , adv_view_list, adv_bar_list, view_list, homeList, null);
		adv_view_pager.setAdapter(homeViewPagerAdapter);
		homeViewPagerAdapter.notifyDataSetChanged();
	}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Maps the page position onto a dot index; for example, position 5 with 3 pages
			// highlights dot 2.
			int index = position % adv_view_list.size();
			for (int i = 0; i < linearDot.getChildCount(); i++) {
				View view = linearDot.getChildAt(i);
				if (i == index) {
					view.setBackgroundResource(R.drawable.adv_dot_focus);
				} else {
					view.setBackgroundResource(R.drawable.adv_dot_normal);
				}
			}
			// Syncing currentItem means the next timer tick continues from a page the user swiped
			// to, not from where the timer last was.
			currentItem = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}


	@Override
	public void onCallBackFromThread(String response, int requestKey) {
		super.onCallBackFromThread(response, requestKey);
		Log.i("jdoe","callback from server" +response+requestKey);
		switch (requestKey) {
		case REQUEST_COLLEGE_INFO_KEY:
			try {
				CollegeResponse cr=new CollegeResponse();
				try {
					cr.parse(response);
					// Status 1 counts as success; any other status leaves the views as they were.
					if(cr.status==1){
						CollegeInfo collegeInfo = cr.collegeInfo;
						if(collegeInfo != null){
							// The server sends a relative avatar path, which is appended to the
							// image host prefix.
							loadImage(mAvatar,"http://images.example"+collegeInfo.getPrincipalUrl());
							
							mPresidentWord.setText(collegeInfo.getPrincipalMessage());
							mCollegeIntrouce.setText(collegeInfo.getIntroduction());
						}
					}
				} catch (ParseException e) {

					e.printStackTrace();
				}

			} catch (Exception e) {

				// Parse errors and any other exception are only printed, so the info section stays
				// empty.
				e.printStackTrace();
			}
			break;
		case REQUEST_ADVERT_PATH_KEY:
			try {
				lunbotuResponse cr=new lunbotuResponse();
				try {
					cr.parse(response);
					if(cr.status==1){
						results = cr.banners;
						if(results!=null && results.size() > 0) {
							for(lunbotu lunbotu:results) {
								homeList.add(lunbotu.getUrl());
								Log.i("jdoe","lunbotu.getUrl()"+lunbotu.getUrl());
							}
							// When banners exist, the placeholder image is hidden and the pager is
							// built; when the list is empty or absent, the placeholder stays
							// visible.
							ImageView_RelativeLayout.setVisibility(View.GONE);
							getImageRes();
						}else{
							ImageView_RelativeLayout.setVisibility(View.VISIBLE);
						}
					}
				} catch (ParseException e) {

					e.printStackTrace();
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 内存释放
	 */
	protected void onDestroy() {
		//destory time
		if (time != null) {
			// Cancelling first stops further ticks, so the timer no longer posts to advHandler
			// while the fields below are being cleared.
			time.cancel();
			time = null;
		}

		//destory view
		//大图展示图片框
		if (adv_view_list != null && adv_view_list.size() > 0) {

			//释放内存
			for (ImageView iv : adv_view_list) {
				//单个图片内存释放
				Drawable bitmap = iv.getDrawable();
				if (bitmap != null) {
					// Detaching the callback and clearing the image and background unlink each
					// drawable from its view before the list is dropped.
					bitmap.setCallback(null);
				}
				iv.setImageDrawable(null);
				iv.setBackgroundDrawable(null);
			}
			adv_view_list.clear();
			adv_view_list = null;
		}
		//进度条
		if (adv_bar_list != null && adv_bar_list.size() > 0) {
			for (ProgressBar bar : adv_bar_list) {
				bar = null;
			}
			adv_bar_list.clear();
			adv_bar_list = null;
		}

		if (view_list != null && view_list.size() > 0) {
			for (View view : view_list) {
				view = null;
			}
			view_list.clear();
			view_list = null;
		}

		if (homeList != null && homeList.size() > 0) {
			homeList.clear();
			homeList = null;
		}

		// This runs only after the timer is cancelled above, because the timer task synchronizes
		// on the timeLock that onDestroy1 nulls.
		onDestroy1();
		super.onDestroy();

	}
}
