/*
 * Shows the details of one transfer or lease goods item, identified by the "type" and "goodsId"
 * extras. Details are fetched on every resume with request code -1. The reply fills the text
 * fields from the first goodsList entry and loads the first photo into a banner whose height is
 * 40% of the screen width. Tapping the banner opens the full picture. An edit button is wired up
 * only when some stock is still available, and it passes the current values to the edit screen.
 * Touching the scroll view hides the bg_gon view while the finger is down or moving.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.xianzhixiangqingImgList;
import com.fenratro.quanwang.bean.xianzhixiangqingmessageList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.xianzhixiangqingListResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.way.activity.ShowPicActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 闲置礼品·商品详情
 */
public class fabuIdleSharedIdleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView Buttonback;
	private TextView Buttonright;
	private TextView tittelView;
	private ScrollView ScrollView;
	private TextView tv_type;
	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_number;

	/**
	 * Must hold an integer string, because initView parses it: "0" means transfer and any other
	 * number means lease. The raw string is also sent as the "type" request parameter.
	 */
	private String type;
	private int goodsId;
	private TextView tv_phono;
	private TextView bg_gon;
	private int userId;
	private String Remarks;
	private String name;
	private String Phone;
	private String Price;
	private String thumb;
	/**
	 * Total stock. Available stock is Count - LockCount - SellOutCount; for example 10 - 2 - 3 =
	 * 5, which decides whether the edit button appears and is the count sent to the edit screen.
	 */
	private int Count;
	private int LockCount;
	private int SellOutCount;
	private List<xianzhixiangqingmessageList> goodsList;
	private TextView fengexian;
	private TextView TextView2;
	private List<xianzhixiangqingImgList> goodsPhotoList;
	private ImageView mFLAdv;

	@Override
	protected void onDestroy() {
		onDestroy1();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fabu_xianzhilipinxiangqing_layout);
		type = this.getIntent().getStringExtra("type");
		goodsId = this.getIntent().getIntExtra("goodsId", 0);
		userId = this.getIntent().getIntExtra("userId", 0);
		// Creates the preferences helper only when the base class has not already set one.
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		initProcedure();
	}

	@Override
	public void onResume() {
		// Fetching on each resume shows changes made on the edit screen after returning.
		this.IdleSharedListData();
		super.onResume();
	}

	@Override
	public void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Banner height is 40% of the screen width; for example, a 1080 px wide screen gives a 432
		// px tall, full-width banner.
		int screenWidth = (int) (dm.widthPixels * 0.4F);
		mFLAdv = (ImageView) findViewById(R.id.fl_adv);
		LinearLayout.LayoutParams pixMainImgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
		mFLAdv.setLayoutParams(pixMainImgParams);
		mFLAdv.setOnClickListener(this);

	}

	@Override
	public void initView() {
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_type = (TextView) findViewById(R.id.tv_type);
		TextView2 = (TextView) findViewById(R.id.TextView2);
		tv_phono = (TextView) findViewById(R.id.tv_phono);
		// A missing or non-numeric "type" extra makes parseInt throw here.
		if (Integer.parseInt(type) == 0) {
			tittelView.setText("转让类商品详情");
		} else {
			tittelView.setText("租赁类商品详情");
		}
		Buttonback.setOnClickListener(this);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {
		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		ScrollView.smoothScrollTo(0, 0);
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		// DOWN and MOVE hide bg_gon and UP shows it again; other actions leave it as it is.
		// Returning false lets the ScrollView keep handling scrolling.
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
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.fl_adv:
			// Only the first photo is opened, with its relative path prefixed by the storage host
			// to form a full URL.
			if (goodsPhotoList != null && goodsPhotoList.size() > 0) {
				Intent intent1 = new Intent(this, ShowPicActivity.class);
				intent1.putExtra("pic_path", "");
				intent1.putExtra("flag", true);
				intent1.putExtra("url", "http://oss-bucket.example"
						+ goodsPhotoList.get(0).getUrl());
				this.startActivity(intent1);

			}

			break;
		case R.id.title_bar_right_btn:
			intent = new Intent(context, EditReleasedSharedActivity.class);
			intent.putExtra("goodsId", this.goodsId);
			intent.putExtra("type", this.type);
			if (goodsPhotoList != null && goodsPhotoList.size() > 0) {
				// The edit screen gets the relative photo path, while the viewer gets the full
				// URL.
				intent.putExtra("url", goodsPhotoList.get(0).getUrl());
			}
			intent.putExtra("surl", thumb);
			intent.putExtra("name", name);
			intent.putExtra("Remarks", Remarks);
			intent.putExtra("Phone", Phone);
			intent.putExtra("Price", Price);
			// Passes the available quantity, not the total Count.
			intent.putExtra("Count", Count - LockCount - SellOutCount);
			context.startActivity(intent);
			break;
		case R.id.title_bar_back:
			fabuIdleSharedIdleActivity.this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Releases references and empties both lists before super.onDestroy.
	 */
	protected void onDestroy1() {
		this.mFLAdv = null;
		this.type = null;
		this.thumb = null;
		this.name = null;
		this.ScrollView = null;
		this.Remarks = null;
		this.Phone = null;
		this.Price = null;
		if (goodsPhotoList != null) {
			goodsPhotoList.clear();
			goodsPhotoList = null;
		}
		if (this.goodsList != null) {
			this.goodsList.clear();
			this.goodsList = null;
		}

	}

	public void IdleSharedListData() {
		List<RequestParameter> mRequestParameters = new ArrayList<RequestParameter>();
		mRequestParameters.add(new RequestParameter("type", type));
		mRequestParameters.add(new RequestParameter("goodsId", String
				.valueOf(goodsId)));
		// Request code -1 routes the reply to the matching case in onCallBackFromThread.
		startHttpRequst("POST", "http://203.0.113.1:8080/app/share.do?method=goodsDetails",
				mRequestParameters, true, Constants.LOADING_MESSAGE, true, 10000, 10000,
				-1);

	}

	@Override
	public void onCallBackFromThread(String callBackString, int requestCode) {
		super.onCallBackFromThread(callBackString, requestCode);
		// An empty reply is ignored, and the screen keeps its current values.
		if (!TextUtils.isEmpty(callBackString)) {
			switch (requestCode) {
			case -1:
				xianzhixiangqingListResponse reponse = new xianzhixiangqingListResponse();
				try {
					// A parse error is only printed, and the status check below still runs on
					// whatever the parser set.
					reponse.parse(callBackString);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (reponse.status == 1) {
					this.goodsPhotoList = reponse.photos;
					this.goodsList = reponse.goodsList;
					if (goodsPhotoList != null && goodsPhotoList.size() > 0) {
						loadImage(this.mFLAdv, "http://oss-bucket.example"
								+ goodsPhotoList.get(0).getUrl());
					}

					// Every shown field comes from the first goodsList entry only.
					if (goodsList != null && goodsList.size() > 0) {
						this.name = goodsList.get(0).getGoodsName();
						this.Remarks = goodsList.get(0).getGoodsRemarks();
						this.Phone = goodsList.get(0).getPhone();
						this.Price = goodsList.get(0).getPrice();
						this.Count = goodsList.get(0).getCount();
						this.LockCount = goodsList.get(0).getLockCount();
						thumb = goodsList.get(0).getThumb();
						this.SellOutCount = goodsList.get(0)
								.getSellOutCount();
						tv_name.setText(name);
						tv_number.setText(Count + "件");
						// The label comes from the reply's business type, independently of the
						// title chosen from the "type" extra.
						if (goodsList.get(0).getBusinessType() == 0) {
							tv_type.setText("转让");
						} else {
							tv_type.setText("租赁");
						}
						TextView2.setText(Remarks);
						tv_phono.setText(Phone);
						tv_price.setText(Price + "元");
						// 尚有可售数量时才显示编辑按钮
						if ((Count - SellOutCount - LockCount) != 0) {
							fengexian = (TextView) findViewById(R.id.fengexian);
							fengexian.setVisibility(View.VISIBLE);
							// The right button is looked up only here, so its onClick case can
							// fire only after a reply with available stock. A later reply with no
							// stock does not hide it again.
							Buttonright = (TextView) findViewById(R.id.title_bar_right_btn);
							Buttonright.setText("编辑");
							Buttonright.setOnClickListener(this);

						}
					}
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
