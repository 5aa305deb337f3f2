/*
 * Shows the detail page of one goods item chosen by the goodsId extra: an image pager with a dot
 * row, a seller block, name, price and contact text, and the first page of comments. onCreate
 * reads the launch extras and sends the detail, status-check and comment requests. Each reply
 * comes back to onCallBackFromThread under the same id passed last to startHttpRequst: 1 detail,
 * -2 check, -1 comments, 2 collect, 3 cart, 4 hotline. The detail reply fills item, gooditem and
 * GoodImg, and the onClick handlers that read those fields skip their action until it has arrived.
 */
package com.fenratro.quanwang.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.tegongpinglunlistAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.Tegongpinglun;
import com.fenratro.quanwang.bean.tegongInfo;
import com.fenratro.quanwang.bean.tegongxiangqingmessageList;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.procotol.HotLineResponse;
import com.fenratro.quanwang.procotol.tegongListResponse;
import com.fenratro.quanwang.procotol.tegongxiangqingListResponse;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.fenratro.quanwang.widget.view.CircularImage;
import com.way.activity.ShowPicActivity;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * Listens to pager page changes to move the highlighted dot; the list item-click callback is
 * empty.
 */
public class TeGongMessageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
	private ViewPager mFLAdv;
	private LinearLayout ll_dian;
	private ListView lvComment;
	private LinearLayout ll_bottom;
	private LinearLayout mBottom;

	private TextView shoucan_btn, guowuche_btn, tv_chakanpinglun, bg_gon, bg_gon1;
	private LinearLayout LinearLayout5;
	private LinearLayout zhifu_bottom_bar;

	/**
	 * First entry of the detail reply's goods list; it supplies the shown text and is copied into
	 * the edit-cart list.
	 */
	private tegongxiangqingmessageList gooditem;
	/**
	 * Relative path of the main image, set only when non-empty; callers prepend the image host to
	 * it.
	 */
	private String GoodImg;
	/**
	 * Seller from the detail reply; the click handlers read this field rather than TegongInfo.
	 */
	private com.fenratro.quanwang.bean.tegongInfo item;
	private tegongInfo TegongInfo;

	/**
	 * Stored login profile under "user_info", compared with the seller id to spot the viewer's own
	 * goods.
	 */
	private PersonalDetailInfo info;
	private TextView Buttonback, tittelView;
	private TextView title_bar_right_btn;
	private String type;
	private TextView tv_name, tv_price;
	private CircularImage PepoleImg;
	private TextView tv_cahkan, tv_shixin, TextView2;

	private ScrollView ScrollView;

	private TextView tv_phono;

	private List<tegongxiangqingmessageList> goodsList;

	private LinearLayout shoucan_LinearLayout;

	private tegongpinglunlistAdapter mAdapter;
	private RelativeLayout rlContainer;
	private List<Tegongpinglun> results;
	private boolean isShopping = false;
	/**
	 * Starts at 1 and is raised after each non-empty comment reply; page 1 replaces the list,
	 * later pages append.
	 */
	private int page = 1;
	private int goodsId;
	/**
	 * Result of the check request: false when it returns status -2, true for any other parsed
	 * status.
	 */
	private boolean flag = false;
	private TextView tvEmpty;

	/**
	 * When non-empty, the chat lookup, avatar image and avatar click use appUser instead of the
	 * seller from the reply.
	 */
	private String appPhone;

	private PersonalDetailInfo appUser;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onDestroy1();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_tegongxiangqing_layout);

		// Reuses the inherited preferencesUtils and creates one only if it is still null.
		if (null == preferencesUtils) {
			preferencesUtils = new PreferencesUtils(context);
		}
		info = (PersonalDetailInfo) preferencesUtils
				.getObject("user_info");
		type = getIntent().getStringExtra("type");
		// Extras must be read before the requests below, since goodsId goes into each request
		// body; a missing extra gives 0.
		goodsId = getIntent().getIntExtra("goodsId", 0);
		appPhone = getIntent().getStringExtra("appPhone");
		appUser = (PersonalDetailInfo) getIntent().getSerializableExtra(
				"appUser");
		isShopping = getIntent().getBooleanExtra("shopping", false);

		this.IdleSharedListData();
		initProcedure();
		
		String userid = PreferenceUtils.getString(getApplicationContext(), "userid", "");
		
		//判断是自己的商品就隐藏
		if (null != userid && null != appUser){
			// Hides the three buying views when the stored user id string equals appUser's id;
			// bg_gon1 must already be bound by initValue at this point.
			if(userid.equals(appUser.getId())){
				zhifu_bottom_bar.setVisibility(View.GONE);
				bg_gon1.setVisibility(View.GONE);
				LinearLayout5.setVisibility(View.GONE);
			}
		}
		
		
		
		// The check request is the only one sent with both boolean options false, so it runs
		// without the loading message.
		this.pinglunTypes();
		this.goodsTypesListData();
	}

	@Override
	public void init() {

		mBottom = (LinearLayout) findViewById(R.id.zhifu_bottom_bar);
		// The pager height is set to the screen width so it is square, e.g. a 1080 px wide screen
		// gives a 1080 × 1080 pager.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		mFLAdv = (ViewPager) findViewById(R.id.fl_adv);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenWidth);
		mFLAdv.setLayoutParams(params);
	}

	@Override
	public void initView() {

		title_bar_right_btn = (TextView) findViewById(R.id.title_bar_right_btn);
		// The right title button is styled and wired but then hidden, so its onClick case runs
		// only if something makes it visible.
		title_bar_right_btn.setBackgroundResource(R.drawable.tg_gwc);
		title_bar_right_btn.setOnClickListener(this);
		title_bar_right_btn.setVisibility(View.GONE);

		rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
		ll_dian = (LinearLayout) findViewById(R.id.ll_dian);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		Buttonback = (TextView) findViewById(R.id.title_bar_back);
		tittelView = (TextView) findViewById(R.id.title_text);
		shoucan_btn = (TextView) findViewById(R.id.shoucan_btn);
		guowuche_btn = (TextView) findViewById(R.id.guowuche_btn);
		tv_chakanpinglun = (TextView) findViewById(R.id.tv_chakanpinglun);
		ScrollView = (ScrollView) findViewById(R.id.ScrollView);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_price = (TextView) findViewById(R.id.tv_price);
		PepoleImg = (CircularImage) findViewById(R.id.PepoleImg);
		zhifu_bottom_bar = (LinearLayout) findViewById(R.id.zhifu_bottom_bar);

		LinearLayout5 = (LinearLayout) findViewById(R.id.LinearLayout5);
		tv_cahkan = (TextView) findViewById(R.id.tv_cahkan);
		tv_shixin = (TextView) findViewById(R.id.tv_shixin);
		TextView2 = (TextView) findViewById(R.id.TextView2);
		TextView2 = (TextView) findViewById(R.id.TextView2);
		tv_phono = (TextView) findViewById(R.id.tv_phono);
		shoucan_LinearLayout = (LinearLayout) findViewById(R.id.shoucan_LinearLayout);
		// Type "1" or "2" gives the special-goods title and any other value the idle-goods title;
		// because "1".endsWith("") is true, an empty type also gives the special title.
		if ("1".endsWith(type) || "2".endsWith(type)) {
			tittelView.setText("特供商品详情");
		} else {
			tittelView.setText("闲置商品详情");
		}
		Buttonback.setOnClickListener(this);
		shoucan_btn.setOnClickListener(this);
		guowuche_btn.setOnClickListener(this);
		findViewById(R.id.shoucang_txt).setOnClickListener(this);
		findViewById(R.id.jiaru_gouwuche_txt).setOnClickListener(this);
		tv_chakanpinglun.setOnClickListener(this);
		tv_cahkan.setOnClickListener(this);
		tvEmpty = (TextView) findViewById(R.id.tvEmpty);
		lvComment = (ListView) findViewById(R.id.lvComment);
		// The comment list is disabled, so its rows do not react to touches.
		mAdapter = new tegongpinglunlistAdapter(context, lvComment);
		lvComment.setAdapter(mAdapter);
		lvComment.setEnabled(false);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initValue() {
		// Scrolls the page to the top when values are set up.
		ScrollView.smoothScrollTo(0, 0);
		bg_gon = (TextView) findViewById(R.id.bg_gon);
		bg_gon1 = (TextView) findViewById(R.id.bg_gon1);
	}

	/**
	 * Drops references after super.onDestroy; goodsList is the list taken from the detail reply,
	 * so clearing it empties that list too.
	 */
	protected void onDestroy1() {
		info = null;
		mFLAdv = null;
		type = null;
		info = null;
		ScrollView = null;
		gooditem = null;
		item = null;
		TegongInfo = null;
		GoodImg = null;
		if (null != goodsList) {
			goodsList.clear();
			goodsList = null;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.title_bar_right_btn:
			Intent intent = new Intent(context, TeGongXianZhiActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.tv_cahkan:
			if (null != item) {
				Intent intent2 = new Intent(this, GerenListActivity.class);
				// A seller id of 0 is shown under the name "系统"; the id is sent as a string.
				if (item.getId() == 0) {
					intent2.putExtra("name", "系统");
				} else {
					intent2.putExtra("name", item.getUsername());
				}
				intent2.putExtra("id", item.getId() + "");
				startActivity(intent2);
			}
			break;

		case R.id.guowuche_btn:
			if (null != item) {
				// Looks up the chat user name in the local contractsdata table.
				ContractsSQLiteOpenHelper helper = new ContractsSQLiteOpenHelper(
						getApplicationContext(),
						"contractsdata", '\0'); // 创建sqlhelper对象
				SQLiteDatabase sd = helper.getReadableDatabase();// 得到读权限
				Cursor cursor = null;
				// Without appPhone the row is found by the seller's id, otherwise by appUser's id.
				if (TextUtils.isEmpty(appPhone)) {
					cursor = sd.query("contractsdata",
							null, "id=?",
							new String[] { String.valueOf(item.getId()) }, null,
							null, null);
				} else {
					cursor = sd.query("contractsdata",
							null, "id=?",
							new String[] { String.valueOf(appUser.getId()) },
							null, null, null);
				}
				String userName = "";
				// Only the first matching row is read, taking column index 5; with no row the chat
				// opens with an empty userId.
				if (cursor.moveToNext()) {
					userName = cursor.getString(5);
				}
				cursor.close();
				helper.close();
				Intent intent3 = new Intent(TeGongMessageActivity.this,
						HXChatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("userId", userName);
				bundle.putSerializable("user", item);
				intent3.putExtras(bundle);
				startActivity(intent3);
			}
			break;

		case R.id.shoucan_btn: // 购物车
			if (null != gooditem) {
				// Builds a copy of the shown goods in which both id and goodId take
				// gooditem.getId().
				tegongxiangqingmessageList invalidGoodsList = new tegongxiangqingmessageList();
				invalidGoodsList.setEditcount(gooditem.getEditcount());
				invalidGoodsList.setCount(gooditem.getCount());
				invalidGoodsList.setGoodImg(gooditem.getGoodImg());
				invalidGoodsList.setGoodName(gooditem.getGoodName());
				invalidGoodsList.setPrice(gooditem.getPrice());
				invalidGoodsList.setId(gooditem.getId());
				invalidGoodsList.setGoodId(gooditem.getId());
				Log.i("devlog", "详情"+gooditem.getId() +gooditem.getGoodId());
				// Both branches leave Constants.goods holding exactly this one entry before
				// EditShoppingActivity starts.
				if (Constants.goods.size() > 0) {
					Constants.goods.clear();
					Constants.goods.add(invalidGoodsList);
				} else {
					Constants.goods.add(invalidGoodsList);
				}
				launchActivity(EditShoppingActivity.class);
			}

			break;

		case R.id.shoucang_txt: // 收藏
			SaveCollectiongoods();
			break;

		case R.id.jiaru_gouwuche_txt: // 加入购物车
			addShoppingCar();
			break;

		case R.id.tv_chakanpinglun: // 查看Pingjia
			// Opens the full comment list for the same goodsId.
			Intent intent1 = new Intent(context, TeGongpinglunListActivity.class);
			intent1.putExtra("goodsId", goodsId);
			context.startActivity(intent1);
			break;
		case R.id.fl_adv:
			// Opens the picture viewer on the main image, built as the image host plus GoodImg.
			if(null!=GoodImg){
				Intent it1 = new Intent(this, ShowPicActivity.class);
				it1.putExtra("pic_path", "");
				it1.putExtra("flag", true);
				String rimgurl = "http://pics.example" + GoodImg;
				it1.putExtra("url", rimgurl);
				startActivity(it1);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 商品的详情
	 */
	public void IdleSharedListData() {

		// Detail request; its reply is handled under id 1.
		List<RequestParameter> paras = new ArrayList<RequestParameter>();
		paras.add(new RequestParameter("goodsId", String.valueOf(goodsId)));

		startHttpRequst("POST", "http://203.0.113.10:8080/app/special.do?method=specialGoodsDetail", paras,
				true, Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
	}

	/**
	 * 添加购物车
	 */
	public void addShoppingCar() {
		List<RequestParameter> paras = new ArrayList<RequestParameter>();
		// Sends this goods id with a fixed count of 1; its reply is handled under id 3.
		paras.add(new RequestParameter("goodId", String.valueOf(goodsId))); // 商品ID
		paras.add(new RequestParameter("count", "1")); // 商品数量
		startHttpRequst("POST", "http://203.0.113.10:8080/app/shoppingcar.do?method=addShoppingCar", paras,
				true, Constants.LOADING_MESSAGE, true, 10000, 10000, 3);
	}

	/**
	 * 收藏商品
	 */
	public void SaveCollectiongoods() {
		// Collect request; its reply is handled under id 2.
		List<RequestParameter> paras = new ArrayList<RequestParameter>();
		paras.add(new RequestParameter("goodsId", String.valueOf(goodsId)));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/special.do?method=saveCollectionGoods",
				paras, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
	}

	private void requestServicePhone() {
		// Hotline request with no parameters; its reply is handled under id 4 and opens the call
		// dialog.
		List<RequestParameter> paras = new ArrayList<RequestParameter>();
		startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=hotline", paras, true,
				Constants.LOADING_MESSAGE, true, 10000, 10000, 4);
	}

	/**
	 * 商品的评论列表
	 */
	public void goodsTypesListData() {

		// Sends goodsId as both shareId and goodsId and always asks for page "1"; its reply is
		// handled under id -1.
		List<RequestParameter> paras = new ArrayList<RequestParameter>();
		paras.add(new RequestParameter("shareId", String.valueOf(goodsId)));
		paras.add(new RequestParameter("goodsId", String.valueOf(goodsId))); // 商品ID
		paras.add(new RequestParameter("page", "1"));
		startHttpRequst("POST", "http://203.0.113.10:8080/app/special.do?method=specialGoodsComment",
				paras, true, Constants.LOADING_MESSAGE, true, 10000, 10000, -1);
	}

	/**
	 * 检查商品状态，结果写入 flag
	 */
	public void pinglunTypes() {

		// Its reply is handled under id -2 and only sets flag.
		List<RequestParameter> paras = new ArrayList<RequestParameter>();
		paras.add(new RequestParameter("goodsId", String.valueOf(goodsId)));

		startHttpRequst("POST", "http://203.0.113.10:8080/app/special.do?method=check", paras, false,
				Constants.LOADING_MESSAGE, false, 10000, 10000, -2);
	}

	@Override
	public void onCallBackFromThread(String result, int requestId) {
		super.onCallBackFromThread(result, requestId);

		// An empty reply still goes to the base handler but skips every case below.
		if (TextUtils.isEmpty(result))
			return;

		switch (requestId) {

		case -2:

			EmptyResponse msg = new EmptyResponse();
			try {
				msg.parse(result);
				// A ParseException leaves flag at its previous value.
				if (msg.status == -2) {
					flag = false;
				} else {
					flag = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			break;

		case -1: // 特供商品--评论列表

			tegongListResponse response2 = new tegongListResponse();
			try {
				response2.parse(result);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// With page 1, a non-empty reply clears the adapter and then prepends, e.g. 3 comments
			// are shown and page becomes 2. An empty first page clears the list and hides the
			// view-comments link. In this file only onCreate sends the comment request, so page
			// normally ends at 2.
			if (1 == response2.status) {

				results = response2.commentList;
				if (null != results && results.size() > 0) {
					if (page == 1) {
						mAdapter.clearItems();
						mAdapter.prependItems(results);
					} else {
						mAdapter.appendItems(results);
					}
					page++;
				} else {
					if (page == 1) {
						mAdapter.clearItems();
						tv_chakanpinglun.setVisibility(View.GONE);

					}
				}

			}
			break;

		case 1: // 特供商品---详情
			tegongxiangqingListResponse response = new tegongxiangqingListResponse();
			try {
				response.parse(result);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String sdf = response.toString();

			if (response.status == 1) {

				goodsList = response.goodsList;
				TegongInfo = response.seller;
				// The seller block is filled only when the reply contains a seller.
				if (null != TegongInfo) {
					item = TegongInfo;
					// Seller id 0 gets the system avatar, and the chat button becomes a
					// service-hotline button.
					if (item.getId() == 0) {
						PepoleImg.setBackgroundResource(R.drawable.xitongfabu);
						guowuche_btn.setText("联系客服");
						// This replaces the activity as the button's listener, so the guowuche_btn
						// case in onClick no longer runs for this button.
						guowuche_btn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								requestServicePhone();
							}
						});
					} else {
							// A stored profile without an id is not the seller's.
							if (null != info && info.getId() != null
									&& Integer.parseInt(info.getId()) == item
											.getId()) {
								zhifu_bottom_bar.setVisibility(View.GONE);
								LinearLayout5.setVisibility(View.GONE);
								bg_gon1.setVisibility(View.GONE);
							} else {
								// 卖家头像
								if (TextUtils.isEmpty(appPhone)) {
									Glide.with(context)
											.load("http://pics.example"
													+ item.getUsericon())
											.h()
											.override(BitmapUtils.dpToPx(context, 38.0F),
													BitmapUtils.dpToPx(context, 38.0F))
											.b().placeholder(R.drawable.loading)
											.into(PepoleImg);
								} else {
									Glide.with(context)
											.load("http://pics.example"
													+ appUser.getUsericon())
											.h()
											.override(BitmapUtils.dpToPx(context, 38.0F),
													BitmapUtils.dpToPx(context, 38.0F))
											.b().placeholder(R.drawable.loading)
											.into(PepoleImg);
								}

								// Tapping the avatar opens PeopleDetailActivity with userId taken
								// from the same source as the image.
								PepoleImg
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Bundle bundle = new Bundle();
												if (null != item) {
													if (TextUtils
															.isEmpty(appPhone)) {
														bundle.putString(
																"userId",
																item.getId()
																		+ "");
													} else {
														bundle.putString(
																"userId",
																appUser.getId()
																		+ "");
													}
													launchActivity(
															PeopleDetailActivity.class,
															bundle);
												}
											}
										});

								tv_shixin
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												tegongInfo info = item;
											}
										});
							}
						
					}

				}

				// 添加商品的数据

				if (null != goodsList && goodsList.size() > 0
						&& null != goodsList.get(0)) {
					gooditem = goodsList.get(0);

					if (null != goodsList) {
						// The pager and dots are built only when the main image path is non-empty,
						// while the text fields below are set either way.
						if (null != gooditem.getGoodImg()
								&& goodsList.get(0).getGoodImg().length() > 0) {
							GoodImg = gooditem.getGoodImg();

							// Passes exactly four paths, which the adapter's constructor requires.
							ImgPagerAdapter adapter = new ImgPagerAdapter(
									TeGongMessageActivity.this, gooditem
											.getGoodImg(), gooditem
											.getGoodImg1(), gooditem
											.getGoodImg2(), gooditem
											.getGoodImg3());
							mFLAdv.setAdapter(adapter);
							mFLAdv.addOnPageChangeListener(this);
							
							// One dot is added per non-empty path in the same order the adapter
							// keeps pages, so dot i matches page i. For example, paths "a", "",
							// "b" and null give two pages and two dots.
							final int dotSize = BitmapUtils.dpToPx(this, 10.0F);
							// Only the first dot starts with the highlighted drawable, matching
							// page 0, which is shown first.
							if (!TextUtils.isEmpty(gooditem.getGoodImg())) {
								ImageView view = new com.fenratro.quanwang.widget.view.CircleImageView(
										this);
								view.setImageResource(R.drawable.xxtd_downb);
								ll_dian.addView(view);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize,
										dotSize);
								// Margins are raw pixels, unlike the dp-based dot size.
								params.setMargins(10, 10, 10, 10);
								view.setLayoutParams(params);
							}
							if (!TextUtils.isEmpty(gooditem.getGoodImg1())) {
								ImageView view = new com.fenratro.quanwang.widget.view.CircleImageView(
										this);
								view.setImageResource(R.drawable.xxtd_downs);
								ll_dian.addView(view);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize,
										dotSize);
								params.setMargins(10, 10, 10, 10);
								view.setLayoutParams(params);
							}
							if (!TextUtils.isEmpty(gooditem.getGoodImg2())) {
								ImageView view = new com.fenratro.quanwang.widget.view.CircleImageView(
										this);
								view.setImageResource(R.drawable.xxtd_downs);
								ll_dian.addView(view);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize,
										dotSize);
								params.setMargins(10, 10, 10, 10);
								view.setLayoutParams(params);
							}
							if (!TextUtils.isEmpty(gooditem.getGoodImg3())) {
								ImageView view = new com.fenratro.quanwang.widget.view.CircleImageView(
										this);
								view.setImageResource(R.drawable.xxtd_downs);
								ll_dian.addView(view);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize,
										dotSize);
								params.setMargins(10, 10, 10, 10);
								view.setLayoutParams(params);
							}
						}
						tv_name.setText(gooditem.getGoodName());
						TextView2.setText(gooditem.getGoodRemarks());
						tv_phono.setText(gooditem.getContact());
						// The price is shown with the 元 suffix added.
						tv_price.setText(gooditem.getPrice() + "元");
					}
				}
			}

			break;

		case 2: // 添加收藏
			EmptyResponse response1 = new EmptyResponse();
			try {
				response1.parse(result);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Status 1 means collected, 2 means already collected, and anything else counts as a
			// failure, including a reply that failed to parse.
			if (response1.status == 1) {
				showToast("收藏成功！");
			} else {
				if (response1.status == 2) {
					showToast("已经收藏过了！");
				} else {
					showToast("收藏失败！");
				}
			}
			break;

		case 3: // 加入购物车
			EmptyResponse response3 = new EmptyResponse();
			try {
				response3.parse(result);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (response3.status == 1) {
				showToast("已加入购物车，请继续购物！");
			} else {
				// Status -2 from the cart call is reported as out of stock.
				if (response3.status == -2) {
					showToast("库存不足！");
				} else {
					showToast("加入购物车失败！");
				}
			}
			break;
		case 4:
			HotLineResponse mResponse2 = new HotLineResponse();
			try {
				mResponse2.parse(result);
				// The dialog appears only with hotline info, status 1 and a non-empty name.
				if (null != mResponse2.hotLineInfo
						&& mResponse2.status == 1) {
					final String hotLineName = mResponse2.hotLineInfo.getName();
					if (null != hotLineName && !"".equals(hotLineName)) {
						final CustomNoTitleDialog dialog = new CustomNoTitleDialog(
								context, "客服热线：" + hotLineName, getResources()
										.getString(R.string.call_txt),
								getResources().getString(R.string.cancle_txt));
						dialog.show();
						dialog.confirmListener = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// ACTION_CALL dials the hotline name string directly as the tel:
								// number, and the dialog is then dismissed.
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + hotLineName));
								startActivity(intent);
								dialog.dismiss();
							}
						};
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Pages through up to four goods images, loading each one from the image host plus its path.
	 */
	private class ImgPagerAdapter extends PagerAdapter {

		Activity activity;

		List<String> imageUrls;

		public ImgPagerAdapter(Activity activity, String... imageUrls) {
			super();
			this.activity = activity;
			this.imageUrls = new ArrayList<String>();
			// Reads exactly indices 0 to 3 and skips empty or null entries. For example, "a",
			// null, "", "c" gives a count of 2.
			for (int i = 0; i < 4; i++) {
				if (!TextUtils.isEmpty(imageUrls[i]))
					this.imageUrls.add(imageUrls[i]);
			}
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each page is a new ImageView added to the container and returned as its key, which
			// is why isViewFromObject compares identity.
			ImageView view = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			container.addView(view);
			String url = "http://pics.example" + imageUrls.get(position);
			Glide.with(activity).load(url).h().a().into(view);
			// Tapping a page opens the picture viewer on that page's image.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(TeGongMessageActivity.this,
							ShowPicActivity.class);
					it.putExtra("pic_path", "");
					it.putExtra("flag", true);
					String rimgurl = "http://pics.example"
							+ imageUrls.get(position);

					it.putExtra("url", rimgurl);
					TeGongMessageActivity.this.startActivity(it);

				}
			});
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view created in instantiateItem.
			container.removeView((View) object);
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Highlights the dot whose index equals the selected page and resets every other dot.
		for (int i = 0; i < ll_dian.getChildCount(); i++) {
			if (i == position) {
				((ImageView) ll_dian.getChildAt(i))
						.setImageResource(R.drawable.xxtd_downb);
			} else {
				((ImageView) ll_dian.getChildAt(i))
						.setImageResource(R.drawable.xxtd_downs);
			}
		}

	}
}
