/*
 * Shows the detail of one goods item whose type, goodsId and userId come from the launching
 * Intent. Every onResume re-posts the detail request. onCallBackFromThread then loads the first
 * photo and fills the text views from the first goods entry. If the logged-in user read from
 * preferences ("user_info") owns the item, an edit button appears, the bottom bar is hidden, and
 * editing passes the loaded fields to EditReleasedSharedActivity. Other clicks open the photo full
 * size, dial the owner's phone, open the owner's profile or open the comments list.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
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

public class IdleSharedIdleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView Buttonback;
	private TextView tittelView;
	private TextView Buttonright;
	private ImageView mFLAdv;
	private String url;
	/**
	 * Defaults to 0 when the Intent has no "goodsId" extra.
	 */
	private int goodsId;
	private List<xianzhixiangqingmessageList> goodsList;
	private List<xianzhixiangqingImgList> goodsPhotoList;
	private ScrollView ScrollView;
	private String name; // 商品名字
	private String Remarks; // 商品备注
	private String Phone, thumb;
	private String Price;
	private TextView tv_name;
	private TextView tv_price;
	private LinearLayout zhifu_bottom_bar;// 底部下订单栏
	private TextView fengexian;// 分隔线
	private TextView tv_chakanpinglun, tv_type, TextView2;

	private TextView internet_btn;
	private TextView face_btn;
	private TextView tv_phono;
	private TextView bg_gon;
	private TextView bg_gon1;

	/**
	 * Set from the response. The edit screen receives Count - LockCount - SellOutCount, so 10, 2
	 * and 3 give 5.
	 */
	private int Count, LockCount, SellOutCount;
	private String type;
	private PersonalDetailInfo info;
	private int userId;

	@Override
	protected void onDestroy() {
		// Clears this screen's fields before the base class tears down.
		onDestroy1();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_xianzhilipinxiangqing_layout);
		type = getIntent().getStringExtra("type");
		goodsId = getIntent().getIntExtra("goodsId", 0);
		userId = getIntent().getIntExtra("userId", 0);
		if (preferencesUtils == null) {
			preferencesUtils = new PreferencesUtils(context);
		}
		initProcedure();
	}

	@Override
	public void onResume() {
		// Repeats the request on each resume, so the detail reloads when the user returns from the
		// edit screen.
		IdleSharedListData();
		super.onResume();
	}

	@Override
	public void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int winWidth = dm.widthPixels;
		mFLAdv = (ImageView) findViewById(R.id.fl_adv);
		// Clicks are handled by the fl_adv case in onClick.
		mFLAdv.setOnClickListener(this);

	}

	@Override
	public void initView() {
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		zhifu_bottom_bar = (LinearLayout) findViewById(R.id.zhifu_bottom_bar);
		tittelView = (TextView) findViewById(R.id.title_text);
		face_btn = (TextView) findViewById(R.id.face_btn);
		internet_btn = (TextView) findViewById(R.id.internet_btn);
		tv_chakanpinglun = (TextView) findViewById(R.id.tv_chakanpinglun);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_chakanpinglun.setOnClickListener(this);
		tv_type = (TextView) findViewById(R.id.tv_type);
		TextView2 = (TextView) findViewById(R.id.TextView2);
		tv_phono = (TextView) findViewById(R.id.tv_phono);
		tittelView.setText("商品详情");
		Buttonback.setOnClickListener(this);
		internet_btn.setOnClickListener(this);
		face_btn.setOnClickListener(this);
		// info is null when nothing is stored under "user_info". The log and the owner check both
		// guard against that.
		info = (PersonalDetailInfo) preferencesUtils.getObject("user_info");
		Log.i("IdleShared", "商品详情" + (info != null ? info.getId() : null) + userId);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {
		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		ScrollView.smoothScrollTo(0, 0);
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		bg_gon1 = (TextView) findViewById(R.id.bg_gon1);
		// Hides the two bg_gon views on touch down and move, and shows them again on touch up. It
		// returns false so the ScrollView still scrolls.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_adv:
			// Does nothing until photos have loaded, and then shows only the first photo.
			if(goodsPhotoList!=null && goodsPhotoList.size() > 0){
			Intent pic_biger = new Intent(this, ShowPicActivity.class);
			pic_biger.putExtra("pic_path", "");
			pic_biger.putExtra("flag", true);
			pic_biger.putExtra("url", "http://img.example"
					+ goodsPhotoList.get(0).getUrl());
			startActivity(pic_biger);}
			break;
		case R.id.tv_chakanpinglun:
			Intent intent = new Intent(context, TeGongpinglunListActivity.class);
			intent.putExtra("goodsId", goodsId);
			context.startActivity(intent);
			break;
		case R.id.title_bar_back:
			finish();
			break;
		// This button only gets this listener in onCallBackFromThread, when the viewer owns the
		// item.
		case R.id.title_bar_right_btn:
			Intent intent0 = new Intent(context,
					EditReleasedSharedActivity.class);
			intent0.putExtra("goodsId", goodsId);
			intent0.putExtra("type", type);
			// Sends an empty string when there is no photo.
			intent0.putExtra("url", goodsPhotoList != null && goodsPhotoList.size() > 0
					? goodsPhotoList.get(0).getUrl() : "");
			intent0.putExtra("name", name);
			intent0.putExtra("Remarks", Remarks);
			intent0.putExtra("Phone", Phone);
			intent0.putExtra("Price", Price);
			intent0.putExtra("surl", thumb);
			intent0.putExtra("Count", (Count - LockCount - SellOutCount));
			context.startActivity(intent0);
			break;
		case R.id.face_btn:
			// Ignored until the detail response has filled goodsList.
			if (goodsList == null || goodsList.isEmpty())
				break;
			// A null or empty phone number shows a toast. Otherwise ACTION_DIAL opens the dialer
			// with the number filled in, without placing the call.
			if (goodsList.get(0).getPhone() != null
					&& goodsList.get(0).getPhone().length() > 0) {
				Uri uri = Uri.parse("tel:" + goodsList.get(0).getPhone());
				Intent intent1 = new Intent(Intent.ACTION_DIAL);
				intent1.setData(uri);
				startActivity(intent1);
			} else {
				showToast("对方没有留电话号码！");
			}
			break;
		case R.id.internet_btn:
			if (goodsList == null || goodsList.isEmpty())
				break;
			Intent intent2 = new Intent(IdleSharedIdleActivity.this,
					PeopleDetailActivity.class);
			// The owner's id is sent as a String extra.
			intent2.putExtra("userId", goodsList.get(0).getUserId() + "");
			Log.d("userId", goodsList.get(0).getUserId() + "");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the loaded lists and strings when the screen is destroyed.
	 */
	protected void onDestroy1() {
		type = null;
		mFLAdv = null;
		url = null;
		thumb = null;
		ScrollView = null;
		name = null; // 商品名字
		Remarks = null; // 商品备注
		Phone = null;
		Price = null;
		if (goodsList != null) {
			goodsList.clear();
			goodsList = null;
		}
		if (goodsPhotoList != null) {
			goodsPhotoList.clear();
			goodsPhotoList = null;
		}
	}

	public void IdleSharedListData() {
		List<RequestParameter> list = new ArrayList<RequestParameter>();
		list.add(new RequestParameter("type", type));
		list.add(new RequestParameter("goodsId", String.valueOf(goodsId)));
		// Flag -1 matches the only handled case in onCallBackFromThread.
		startHttpRequst("POST",
				"http://203.0.113.1:8080/app/special.do?method=specialGoodsDetail", list, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, -1);
	}

	@Override
	public void onCallBackFromThread(String res, int flag) {
		super.onCallBackFromThread(res, flag);
		if (!TextUtils.isEmpty(res)) {
			switch (flag) {
			case -1:
				xianzhixiangqingListResponse response3 = new xianzhixiangqingListResponse();
				try {
					// A parse failure is only printed, and the status check decides what is shown.
					response3.parse(res);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (response3.status == 1) {
					goodsPhotoList = response3.photos;
					goodsList = response3.goodsList;
					// Only the first photo is loaded into the image view.
					if (goodsPhotoList != null && goodsPhotoList.size() > 0) {
						loadImage(
								mFLAdv,
								"http://img.example"
										+ goodsPhotoList.get(0).getUrl());
					}
					if (goodsList != null && goodsList.size() > 0) {
						Log.i("goodsList", goodsList.get(0).toString());
						name = goodsList.get(0).getGoodsName();
						Remarks = goodsList.get(0).getGoodsRemarks();
						Phone = goodsList.get(0).getPhone();
						Price = goodsList.get(0).getPrice();
						Count = goodsList.get(0).getCount();
						thumb = goodsList.get(0).getThumb();
						LockCount = goodsList.get(0).getLockCount();
						SellOutCount = goodsList.get(0).getSellOutCount();
						tv_name.setText(name);
						// A businessType of 0 selects the first pair of type label and title, and
						// any other value selects the second.
						if (goodsList.get(0).getBusinessType() == 0) {
							tv_type.setText("转让");
							tittelView.setText("转让类商品详情");
						} else {
							tittelView.setText("租赁类商品详情");
							tv_type.setText("租赁");
						}
						TextView2.setText(Remarks);
						tv_phono.setText(Phone);
						tv_price.setText(Price + "元");
						// info.getId() is a String parsed with Integer.parseInt, which throws
						// NumberFormatException on a non-numeric id. A match with the goods
						// owner's id reveals the edit button and hides the bottom order bar.
						if (info != null
								&& Integer.parseInt(info.getId()) == goodsList
										.get(0).getUserId()) {
							fengexian = (TextView) findViewById(R.id.fengexian);
							fengexian.setVisibility(View.VISIBLE);
							Buttonright = (TextView) findViewById(R.id.title_bar_right_btn);
							Buttonright.setText("编辑");
							Buttonright.setOnClickListener(this);
							zhifu_bottom_bar.setVisibility(View.GONE);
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
