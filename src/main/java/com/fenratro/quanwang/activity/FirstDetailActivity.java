/*
 * Shows the title, date, text and image of one notice. The data comes from a serialized
 * FirstActivityInfo under "firstListInfo", as FirstActivity1 sends it, or, when that extra is
 * absent, from four separate string extras. onCreate reads both sources before initProcedure, and
 * initValue fills the views from whichever source is present. initValue also loads the image with
 * Glide at screen width by 164 dp and ties the bg_gon view's visibility to touches on the scroll
 * view.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.FirstActivityInfo;
import com.fenratro.quanwang.procotol.FacultyDetailInfoResponse;
import com.fenratro.quanwang.utils.BitmapUtils;

/**
 * 账户首页--公告页面详情
 */
public class FirstDetailActivity extends BaseActivity {

	/** 网络请求状态 **/
	private static final int REQUEST_FACULTY_DETAIL_KEY = 0;

	private TextView mLeft;
	private TextView mTopTitle;
	private ImageView mFirstImg;
	private TextView mTitle;
	private TextView mTime;
	private TextView mContent;
	private ScrollView ScrollView;
	private TextView bg_gon;
	/**
	 * When non-null it is the source for every view; otherwise the four string fields below are
	 * used.
	 */
	private FirstActivityInfo info;
	private String noticeName;	//名称
	private String noticeIntroduce;		//简介
	private String noticeImgUrl;		//图片链接
	private String noticeDate;		//日期

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}
	/**
	 * Called from onDestroy before super.onDestroy to drop the references held here.
	 */
	protected void onDestroy1() {
		info = null;
		mFirstImg = null;
		ScrollView = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_detail_layout);
		// Extras are read before initProcedure so that initValue finds them already set.
		info = (FirstActivityInfo) getIntent().getSerializableExtra("firstListInfo");
		if (info == null) {

			Intent intent = getIntent();
			noticeName = intent.getStringExtra("noticeName");
			noticeIntroduce = intent.getStringExtra("noticeIntroduce");
			noticeImgUrl = intent.getStringExtra("noticeImgUrl");
			noticeDate = intent.getStringExtra("noticeDate");
		}
		initProcedure();
	}

	@Override
	public void init() {
		mTopTitle = (TextView) findViewById(R.id.title_text);
		mFirstImg = (ImageView) findViewById(R.id.first_detail_img);
		mTitle = (TextView) findViewById(R.id.first_detail_title);
		mTime = (TextView) findViewById(R.id.first_detail_time);
		mContent = (TextView) findViewById(R.id.first_detail_content);
	}

	@Override
	public void initView() {
		mLeft = (TextView) findViewById(R.id.title_bar_back);
	}

	@Override
	public void initListener() {

		// mLeft is assigned in initView, so this depends on initView having run first.
		mLeft.setOnClickListener(this);

	}

	@Override
	public void initValue() {
		if(info!=null){
			mTitle.setText(info.getNoticeName());
			mTime.setText(info.getNoticeDate());
			mContent.setText(info.getNoticeIntrouce());
			// The image path is appended to a fixed host prefix; the target size is the screen
			// width in pixels by 164 dp converted to pixels, with a drawable shown while it loads.
			Glide.with(this).load("http://images.example" + info.getNoticeImgUrl())
					.h()
					.override(getResources().getDisplayMetrics().widthPixels,
							BitmapUtils.dpToPx(context, 164.0F))
					.placeholder(R.drawable.dedede).a().b().into(mFirstImg);
		}else{
			mTitle.setText(noticeName);
			mTime.setText(noticeDate);
			mContent.setText(noticeIntroduce);
			Glide.with(this).load("http://images.example" + noticeImgUrl)
					.h()
					.override(getResources().getDisplayMetrics().widthPixels,
							BitmapUtils.dpToPx(context, 164.0F))
					.placeholder(R.drawable.dedede).a().b().into(mFirstImg);
		}

		mTopTitle.setText("公告详情");
		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		ScrollView.smoothScrollTo(0, 0);// 默认为返回顶部
		bg_gon=(TextView) findViewById(R.id.bg_gon);
		// bg_gon is hidden while a finger is down or moving and shown again on lift; returning
		// false leaves the scrolling itself to the ScrollView.
		ScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					bg_gon.setVisibility(View.INVISIBLE);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					bg_gon.setVisibility(View.VISIBLE);
				}else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					bg_gon.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_bar_back: // 返回上一级
				this.finish();
				break;
			default:
				break;
		}
	}
	@Override
	public void onCallBackFromThread(String result, int requestKey) {
		super.onCallBackFromThread(result, requestKey);

		new FacultyDetailInfoResponse();
		try {
			TextUtils.isEmpty(result);
		}
		catch (Exception ex) {

		}

	}
}
