package com.fenratro.quanwang.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.QuanwangApplication;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.MainAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.Advertisement;
import com.fenratro.quanwang.bean.AppInfo;
import com.fenratro.quanwang.bean.CityInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.bean.PlatformServerInfo;
import com.fenratro.quanwang.bean.friendlistInfo;
import com.fenratro.quanwang.bean.groupInfo;
import com.fenratro.quanwang.bean.readInfo;
import com.fenratro.quanwang.bean.xuexiInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.lcl.ImageCycleView;
import com.fenratro.quanwang.procotol.AppInfoResponse;
import com.fenratro.quanwang.procotol.CityInfoResponse;
import com.fenratro.quanwang.procotol.groupInfoResponse;
import com.fenratro.quanwang.procotol.weiduResponse;
import com.fenratro.quanwang.service.versionService;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.util.SpinnerUnitil;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomNoTitleDialog;
import com.squareup.picasso.Picasso;
import com.way.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 首页
 */
public class IndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	public class NteWorkBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State stateWifi = wifiInfo == null ? null : wifiInfo.getState();
			NetworkInfo.State stateNet = mobileInfo == null ? null : mobileInfo.getState();
			// WiFi 已连接时检查新版本
			if ((stateWifi == null || stateNet == null || NetworkInfo.State.CONNECTED == stateWifi
					|| NetworkInfo.State.CONNECTED != stateNet)
					&& (stateWifi == null || stateNet == null || NetworkInfo.State.CONNECTED == stateWifi
							|| NetworkInfo.State.CONNECTED == stateNet)
					&& stateWifi != null && NetworkInfo.State.CONNECTED == stateWifi) {
				getNewVersionInfo();
			}
		}
	}

	private PersonalDetailInfo info;
	private readInfo readresult;
	private List<friendlistInfo> results;
	private List<groupInfo> groupList;
	private CustomNoTitleDialog dialog;
	private JSONObject jsonObject;
	private AppInfo appInfo;
	private String notice;
	private int CampusNotice; // 是否有未读的公告
	private int SystemNotice; // 是否有未读的通知

	private Timer timer = new Timer();

	Handler mainHandler = new Handler();

	private GridView mGridView;
	private MainAdapter adapter;

	private TextView tv_net_state;

	private ImageCycleView imageCycleView;

	private NteWorkBroadcastReceiver networkBroadcast = new NteWorkBroadcastReceiver();
	private TextView xitong_numb;
	private WindowManager wm;
	private int windowWidth;
	private int windowHeight;
	private TextView tvRedDot;
	private ImageView ivToolBarIcon;
	private String account;
	private static boolean rememberkey;
	private SpinnerUnitil spinnerUnitil;
	private String jsonStr;
	private boolean ischar = false;
	private Cursor cursor;
	private ContentResolver mContentResolver;

	private Cursor grapcursor;

	private StringBuffer places;
	private StringBuffer placesId;

	private StringBuffer provinceId;

	private ImageView iv_index_switch_q;
	private String logourl;

	private ArrayList<String> imageDescList;
	private ArrayList<String> urlList;
	private ImageView iv_default;
	private LinearLayout quannei_ll;

	public final String PREFERENCE = "place_preference";

	private ArrayList<Advertisement> adList;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKey = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			TabHostActivity.index.moveTaskToBack(true);
		} else {
			isKey = super.onKeyDown(keyCode, event);
		}

		return isKey;

	}

	@Override
	protected void onDestroy() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (grapcursor != null) {
			grapcursor.close();
			grapcursor = null;

		}
		onDestroy1();
		unRegisterNetworkReceiver();
		super.onDestroy();
	}

	protected void onDestroy1() {
		mContentResolver = null;
		timer = null;
		readresult = null;
		dialog = null;
		mGridView = null;
		wm = null;
		account = null;
		appInfo = null;
		spinnerUnitil = null;
		task = null;
		handler1 = null;
		if (results != null) {
			results.clear();
			results = null;
		}
		if (groupList != null) {
			groupList.clear();
			groupList = null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		initProcedure();

		ivToolBarCircle = (ImageView) this.findViewById(R.id.ivToolBarCircle);
		ivToolBarRight = (ImageView) this.findViewById(R.id.ivToolBarRight);

		iv_index_switch_q = (ImageView) findViewById(R.id.iv_index_switch_q);
		iv_index_switch_q.setVisibility(View.GONE);
		ivToolBarRight.setImageResource(R.drawable.sound);
		ivToolBarRight.setOnClickListener(this);
		ivToolBarCircle.setOnClickListener(this);
		red_dot = (ImageView) findViewById(R.id.red_dot);
		iv_default = (ImageView) this.findViewById(R.id.iv_default);
		logourl = preferencesUtils.getString("logourl", "");
		String logoUrl = "http://media.example" + logourl;
		Glide.with(this).load(logoUrl).into(ivToolBarCircle);

		ivToolBarIcon = (ImageView) this.findViewById(R.id.ivToolBarIcon);
		ivToolBarIcon.setVisibility(View.GONE);
		if (preferencesUtils == null)
			preferencesUtils = new PreferencesUtils(this);
		rememberkey = preferencesUtils.getBoolean("remember_xuexitiandi", false);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		Log.i("hanshuai", "Width = " + width);
		Log.i("hanshuai", "Height = " + height);

		account = QuanwangApplication.getOpenfireAccount();
		mContentResolver = getContentResolver();
		wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowWidth = wm.getDefaultDisplay().getWidth();
		windowHeight = wm.getDefaultDisplay().getHeight();
		Constants.SCREEN_WIDTH = windowWidth;
		Constants.SCREEN_HEIGHT = windowHeight;
		getDownImg();
		imageCycleView = (ImageCycleView) findViewById(R.id.cycleView);
		imageDescList = new ArrayList<String>();
		urlList = new ArrayList<String>();

		tv_net_state = (TextView) this.findViewById(R.id.tv_net_state);
		registerNetworkReceiver();

	}

	public void initCarsuelView(final ArrayList<String> imageDescList, ArrayList<String> list) {

		if (list != null && list.size() > 0) {
			// 点击监听
			ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

				@Override
				public void onItemClick(int position) {
					if (adList != null) {
						Advertisement emodel = adList.get(position);
						if ("2".equals(emodel.getAdType())) {
							switch (emodel.getAdClass()) {
								case "0" :
									Intent intent0 = new Intent(context, HuoDongXiangQingActivity.class);
									intent0.putExtra("id", emodel.getTypeId());
									context.startActivity(intent0);
									break;
								case "1" :
									Intent intent1 = new Intent(context, ClassTimeTableActivity.class);
									context.startActivity(intent1);
									break;
								case "2" :
									Intent intent = new Intent(context, TeGongMessageActivity.class);
									intent.putExtra("type", "1");
									intent.putExtra("goodsId", emodel.getTypeId());
									context.startActivity(intent);
									break;
								case "3" :
									Bundle bundles = new Bundle();
									PlatformServerInfo info = new PlatformServerInfo();
									info.setName("圈内企业");
									bundles.putSerializable("platform", info);
									launchActivity(AllCompanyActivity.class, bundles);

									break;
								default :
									break;
							}
						} else {
							String url = emodel.getUrl();

							Intent intent = new Intent(IndexActivity.this, MyWebViewActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("title", emodel.getTitle());
							context.startActivity(intent);

						}

					}

				}

				@Override
				public void loadImage(final String imageURL, final ImageView imageView) {
					iv_default.setVisibility(View.GONE);
					Picasso.with(context) //
							.load(imageURL) //
							.resize(getResources().getDisplayMetrics().widthPixels,
									BitmapUtils.dpToPx(context, 160)) //
							.placeholder(R.drawable.adimg) //
							.centerCrop() //
							.into(imageView);

				}
			};
			ImageCycleView cycleView = this.imageCycleView;
			cycleView.titles = imageDescList;
			if (list != null && list.size() > 0) {
				cycleView.setVisibility(View.VISIBLE);
				cycleView.circlesContainer.removeAllViews();
				cycleView.imageCount = list.size();
				cycleView.indicators = new ImageView[cycleView.imageCount];
				// 生成指示点，第一个为选中状态
				for (int index = 0; index < cycleView.imageCount; index++) {
					cycleView.previewImage = new ImageView(cycleView.context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = 10;
					cycleView.previewImage.setLayoutParams(params);
					cycleView.indicators[index] = cycleView.previewImage;
					if (index == 0) {
						cycleView.indicators[index].setBackgroundResource(R.drawable.home_bannerd);
					} else {
						cycleView.indicators[index].setBackgroundResource(R.drawable.home_bannerd_a);
					}
					cycleView.circlesContainer.addView(cycleView.indicators[index]);
				}
				cycleView.titleView.setText(imageDescList.get(0));
				cycleView.titleView.setVisibility(View.INVISIBLE);
				cycleView.titleView.setTextColor(cycleView.getResources().getColor(R.color.colorTitleText));
				cycleView.adapter = cycleView.new ImageCycleAdapter(cycleView.context, list, imageDescList,
						mAdCycleViewListener);
				cycleView.viewPager.setAdapter(cycleView.adapter);
				// 从中间位置开始，使其可以向两边无限滑动
				cycleView.viewPager.setCurrentItem(
						cycleView.loopCount / 2 - cycleView.loopCount / 2 % cycleView.imageCount);
				cycleView.startCycle();
			} else {
				cycleView.setVisibility(View.GONE);
			}
			imageCycleView.startCycle();
		}

	}

	/**
	 * 启动后稍作延时打开 DragViewActivity
	 */
	private void getDownImg() {

		handler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				timer.cancel();
				IndexActivity.this.launchActivity(DragViewActivity.class);
				super.handleMessage(msg);
			}
		};
		task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler1.sendMessage(message);

			}
		};
		timer.schedule(task, 50);

	}

	private TimerTask task;
	private Handler handler1;

	private String place;

	private ImageView red_dot;

	private ImageView ivToolBarCircle;

	private ImageView ivToolBarRight;

	@Override
	public void onResume() {
		super.onResume();

		if (preferencesUtils == null)
			preferencesUtils = new PreferencesUtils(this);
		rememberkey = preferencesUtils.getBoolean("remember_xuexitiandi", false);
		hasnotreadnoticecount();
		getAD();
		rememberkey = preferencesUtils.getBoolean("remember_xuexitiandi", false);

		Log.i("hanshuai", "Constants.REMEMBER_XUEXITIANDI====2222System.gc();" + rememberkey);
		if (imageCycleView != null) {
			imageCycleView.startCycle();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (imageCycleView != null) {
			imageCycleView.stopCycle();
		}
	}

	private void getmygrouplist() {

		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("groupName", ""));
		params.add(new RequestParameter("type", "0"));
		params.add(new RequestParameter("page", "1"));
		this.startHttpRequst("POST", "http://203.0.113.10:8080/app/classmate.do?method=groupList", params, false,
				Constants.LOADING_TEXT, false, 10000, 10000, 2);

	}

	@Override
	public void onCallBackFromThread(String result, int CODE) {
		super.onCallBackFromThread(result, CODE);
		switch (CODE) {
			case 1 :
				weiduResponse response1 = new weiduResponse();

				try {
					response1.parse(result);
				} catch (org.json.simple.parser.ParseException e1) {
					e1.printStackTrace();
				}
				if (response1.status == 1) {
					readresult = response1.read;
					if (readresult != null) {
						SystemNotice = readresult.getSystemNotice();
						CampusNotice = readresult.getCampusNotice();
						PreferenceUtils.setPrefInt(context, "INVITATE_ME_UNREAD", readresult.getInvitationMeActive());
						if (CampusNotice != 0) {
							red_dot.setVisibility(View.VISIBLE);
						} else {
							red_dot.setVisibility(View.INVISIBLE);
						}
						if (SystemNotice != 0) {
							red_dot.setVisibility(View.VISIBLE);
							PreferenceUtils.putInt(context, "SystemNotice_unread", SystemNotice);
						} else if (CampusNotice == 0) {
							red_dot.setVisibility(View.INVISIBLE);
						}

						if (adapter != null && readresult != null) {

							adapter.reading = readresult;
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;

			case 2 :
				groupInfoResponse response2 = new groupInfoResponse();

				try {
					response2.parse(result);
				} catch (org.json.simple.parser.ParseException e1) {
					e1.printStackTrace();
				}
				if (response2.status == 1) {
					groupList = response2.groups;
				}
				break;

			case 4 :
				try {
					CityInfoResponse cityresult = new CityInfoResponse();
					cityresult.parse(result);
					switch (cityresult.status) {
						case 1 :
							places = new StringBuffer();// 城市名
							placesId = new StringBuffer();// 城市id
							provinceId = new StringBuffer();// 省市id
							List<CityInfo> c = new ArrayList<CityInfo>();
							c = cityresult.cityList;
							if (c != null && c.size() != 0) {
								for (int i = 0; i < c.size(); i++) {
									this.places.append(c.get(i).getCityName());
									if (i != c.size() - 1) {
										places.append(",");
									}
									this.provinceId.append(c.get(i).getProvinceId());
									if (i != c.size() - 1) {
										provinceId.append(",");
									}
									this.placesId.append(c.get(i).getId());
									if (i != c.size() - 1) {
										placesId.append(",");
									}
								}

								SharePreferencesUtil.putString(this, PREFERENCE, "cities", places.toString());
								SharePreferencesUtil.putString(this, PREFERENCE, "cityid", placesId.toString());
								SharePreferencesUtil.putString(this, PREFERENCE, "provinceid", provinceId.toString());

								SharePreferencesUtil.putString(this, PREFERENCE, "city", "");
								SharePreferencesUtil.putString(this, PREFERENCE, "Id",
										placesId.toString().split(",")[0]);

							}

						default :
							break;
					}
				} catch (org.json.simple.parser.ParseException e) {
					e.printStackTrace();
				}

				break;

			case 5 :
				try {
					AppInfoResponse appresult = new AppInfoResponse();
					appresult.parse(result);
					if (appresult.status == 1) {
						appInfo = appresult.appInfo;
						if (appInfo.getVersion() != null
								&& AboutQuanwangActivity.compareVersion(appInfo.getVersion(), getAppVersionName()) > 0) {
							if (dialog == null || (dialog != null && !dialog.isShowing())) {
								dialog = new CustomNoTitleDialog(context, "有新版本啦，是否进行更新？", "立即升级", "取消");
								dialog.show();
								dialog.setCancelable(false);
								dialog.cancelable = false;
								dialog.confirmListener = new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										Intent service = new Intent(context, versionService.class);
										service.putExtra("downloadUrl", "http://media.example" + appInfo.getApkurl());
										context.startService(service);

										dialog.dismiss();

									}
								};

								dialog.cancelListener = new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
										IndexActivity.this.finish();
										QuanwangApplication.getInstance().shutdown(true);

									}
								};
							}
						}
					}
				} catch (org.json.simple.parser.ParseException e) {
					e.printStackTrace();
				}

				break;
			case 18 :
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.optString("status");
					if ("1".equals(status)) {
						adList = new ArrayList<Advertisement>();
						JSONArray array = jsonObject.optJSONArray("advertisementList");
						System.out.println("a--------------->" + array);
						urlList.clear();
						imageDescList.clear();
						if (array != null && array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject jb = array.optJSONObject(i);
								Advertisement emodel = new Advertisement();
								emodel.setImageUrl(jb.optString("imageUrl"));
								emodel.setUrl(jb.optString("url"));
								emodel.setAdClass(jb.optString("adClass"));
								emodel.setAdType(jb.optString("adType"));
								emodel.setCampusId(jb.optString("campusId"));
								emodel.setId(jb.optString("id"));
								emodel.setSchoolId(jb.optString("schoolId"));
								emodel.setTitle(jb.optString("title"));
								emodel.setTypeId(jb.optString("typeId"));

								adList.add(emodel);
								urlList.add("http://media.example" + emodel.getImageUrl());
								imageDescList.add(emodel.getTitle());

							}
							if (imageDescList.size() > 0) {
								iv_default.setVisibility(View.GONE);

								initCarsuelView(imageDescList, urlList);

							}

						}
					} else {
						iv_default.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			default :
				break;
		}
	}

	public void getNewVersionInfo() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		this.startHttpRequst("POST", "http://203.0.113.10:8080/app/set.do?method=version", params, false,
				Constants.LOADING_TEXT, false, 10000, 10000, 5);

	}

	public void hasnotreadnoticecount() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		this.startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=pushMessage", params, false,
				Constants.LOADING_TEXT, false, 10000, 10000, 1);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ivToolBarRight :
				Intent intent = new Intent(this, NoticeActivity.class);
				red_dot.setVisibility(View.INVISIBLE);
				startActivity(intent);

				break;
			default :
				break;
		}

	}

	private long exitTime = 0;

	public void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}

	}

	@Override
	public void init() {
		mGridView = (GridView) this.findViewById(R.id.index_gridview);
		// 各模块设置清空
		PreferenceUtils.putString(context, "model_01", "");
		PreferenceUtils.putString(context, "model_02", "");
		PreferenceUtils.putString(context, "model_03", "");
		PreferenceUtils.putString(context, "model_04", "");
		PreferenceUtils.putString(context, "model_05", "");
		PreferenceUtils.putString(context, "model_06", "");
		List<xuexiInfo> serviceLists = (List<xuexiInfo>) preferencesUtils.getObject("modular");
		serviceLists.add(new xuexiInfo("6", "今日头条",""));
		adapter = new MainAdapter(this, serviceLists);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initListener() {
	}

	@Override
	public void initValue() {
		getCity();
	}

	/**
	 * 获取城市json
	 */
	protected void getCity() {
		this.startHttpRequst("POST", "http://203.0.113.10:8080/app/common.do?method=cityList",
				new ArrayList<RequestParameter>(), false, Constants.LOADING_TEXT, false, 10000, 10000, 4);
	}

	/**
	 * 获取广告信息
	 */
	protected void getAD() {
		this.startHttpRequst("POST", "http://203.0.113.10:8080/app/advertisement.do?method=advertisementList",
				new ArrayList<RequestParameter>(), false, Constants.LOADING_TEXT, false, 10000, 10000, 18);
	}

	public void showFirst() {
		Intent intent = new Intent(this, FirstActivity1.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.first_left_in, R.anim.first_left_out);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (preferencesUtils == null)
			preferencesUtils = new PreferencesUtils(this);
		rememberkey = preferencesUtils.getBoolean("remember_xuexitiandi", false);
		info = (PersonalDetailInfo) preferencesUtils.getObject("user_info");
		String name = ((xuexiInfo) adapter.getItem(position)).getFuncName();
		switch (((xuexiInfo) adapter.getItem(position)).getFuncCode()) {
			case "1" :
				Intent intent2 = new Intent(IndexActivity.this, PlatformServerActivity.class);
				intent2.putExtra("name", name);
				startActivity(intent2);
				break;
			case "2" :
				Intent intent3 = new Intent(IndexActivity.this, HelpListActivity.class);
				intent3.putExtra("name", name);
				startActivity(intent3);
				break;

			case "3" :
				Intent intent1 = new Intent(IndexActivity.this, ClassTimeTableActivity.class);
				intent1.putExtra("name", name);
				startActivity(intent1);
				break;
			case "4" :
				tvRedDot = (TextView) findViewById(R.id.index_img);
				tvRedDot.setVisibility(View.INVISIBLE);
				Intent intent4 = new Intent(IndexActivity.this, HotEventsActivity.class);
				intent4.putExtra("name", name);
				startActivity(intent4);
				break;
			case "5" :
				Intent intent5 = new Intent(IndexActivity.this, TeGongXianZhiActivity.class);
				intent5.putExtra("name", name);
				startActivity(intent5);
				break;
			case "6" :
				Intent i = new Intent(IndexActivity.this,WebActivity.class);
				i.putExtra("name", name);
				startActivity(i);
				break;

			default :
				break;
		}

	}

	private void unRegisterNetworkReceiver() {
		unregisterReceiver(networkBroadcast);

	}

	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkBroadcast, filter);
	}

}
