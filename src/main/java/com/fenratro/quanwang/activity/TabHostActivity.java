package com.fenratro.quanwang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseTabActivity;

/**
 * 主界面的Tab容器
 * The four pages are the activities named by the extras activity1..4 (simple class names in this
 * package); their labels come from text1..4 and their icons from pressed1..4 (selected tab) and
 * normal1..4 (other tabs). The extra "which" picks the tab shown first. The pages reach this
 * activity through getParent() or through the statics below.
 */
public class TabHostActivity extends BaseTabActivity implements View.OnClickListener {

	/**
	 * The running tab host. Pages send it to the background on Back.
	 */
	public static TabHostActivity index;

	/**
	 * The foot bar with the four tab items.
	 */
	public static View mFootBarLayout;

	/**
	 * Red dot on the second tab, driven by "com.way.xx.VISIBLE"/"com.way.xx.INVISIBLE".
	 */
	public static TextView sixinhongdian_txt;

	/**
	 * Dot on the third tab, driven by "com.way.dynamic.VISIBLE"/"com.way.dynamic.INVISIBLE".
	 */
	public static View dynamic_dot_txt;

	/**
	 * Holds the pages. It sits in a RelativeLayout, so pages set RelativeLayout.LayoutParams on it
	 * (bottom margin 55dp to stay above the foot bar, 0 to run under it).
	 */
	public LinearLayout LinearLayout1;

	/**
	 * The line above the foot bar; pages hide it while their lists scroll.
	 */
	public TextView bg_gon1;

	private TabHost mTabHost;
	private View[] mItems = new View[4];
	private ImageView[] mImages = new ImageView[4];
	private TextView[] mTexts = new TextView[4];
	private int[] mPressed = new int[4];
	private int[] mNormal = new int[4];

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.way.xx.VISIBLE".equals(action)) {
				sixinhongdian_txt.setVisibility(View.VISIBLE);
			} else if ("com.way.xx.INVISIBLE".equals(action)) {
				sixinhongdian_txt.setVisibility(View.INVISIBLE);
			} else if ("com.way.dynamic.VISIBLE".equals(action)) {
				dynamic_dot_txt.setVisibility(View.VISIBLE);
			} else if ("com.way.dynamic.INVISIBLE".equals(action)) {
				dynamic_dot_txt.setVisibility(View.INVISIBLE);
			} else if ("com.way.xx.handout".equals(action)) {
				// 退出登录
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_host);
		index = this;

		LinearLayout1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		bg_gon1 = (TextView) findViewById(R.id.bg_gon1);
		mFootBarLayout = findViewById(R.id.root_main_menu);
		sixinhongdian_txt = (TextView) findViewById(R.id.sixinhongdian_txt);
		dynamic_dot_txt = findViewById(R.id.dynamic_dot_txt);

		mItems[0] = findViewById(R.id.yi_management);
		mItems[1] = findViewById(R.id.er_management);
		mItems[2] = findViewById(R.id.san_management);
		mItems[3] = findViewById(R.id.si_management);
		mImages[0] = (ImageView) findViewById(R.id.yi_management_image);
		mImages[1] = (ImageView) findViewById(R.id.er_management_image);
		mImages[2] = (ImageView) findViewById(R.id.san_management_image);
		mImages[3] = (ImageView) findViewById(R.id.si_management_image);
		mTexts[0] = (TextView) findViewById(R.id.yi_management_text);
		mTexts[1] = (TextView) findViewById(R.id.er_management_text);
		mTexts[2] = (TextView) findViewById(R.id.san_management_text);
		mTexts[3] = (TextView) findViewById(R.id.si_management_text);

		Intent intent = getIntent();
		mTabHost = getTabHost();
		for (int i = 0; i < 4; i++) {
			String name = intent.getStringExtra("activity" + (i + 1));
			Intent page = new Intent();
			page.setClassName(this, "com.fenratro.quanwang.activity." + name);
			mTabHost.addTab(mTabHost.newTabSpec(name).setIndicator(name).setContent(page));
			mTexts[i].setText(intent.getStringExtra("text" + (i + 1)));
			mPressed[i] = intent.getIntExtra("pressed" + (i + 1), 0);
			mNormal[i] = intent.getIntExtra("normal" + (i + 1), 0);
			mItems[i].setOnClickListener(this);
		}
		setSelectItem(intent.getIntExtra("which", 0));

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.way.xx.VISIBLE");
		filter.addAction("com.way.xx.INVISIBLE");
		filter.addAction("com.way.dynamic.VISIBLE");
		filter.addAction("com.way.dynamic.INVISIBLE");
		filter.addAction("com.way.xx.handout");
		registerReceiver(mReceiver, filter);
	}

	/**
	 * A start while the tab host runs (MyReceiver passes only "which") switches to that tab.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setSelectItem(intent.getIntExtra("which", 0));
	}

	/**
	 * 切换到第which个Tab(从0开始)
	 */
	public void setSelectItem(int which) {
		mTabHost.setCurrentTab(which);
		for (int i = 0; i < 4; i++) {
			mImages[i].setImageResource(i == which ? mPressed[i] : mNormal[i]);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < 4; i++) {
			if (v == mItems[i]) {
				setSelectItem(i);
			}
		}
	}

	@Override
	public void onCallBackFromThread(String response, int resultCode) {
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
