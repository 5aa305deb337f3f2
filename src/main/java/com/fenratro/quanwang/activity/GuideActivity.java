/*
 * Shows a three-page swipeable intro in a ViewPager with a dot indicator, and closes itself once
 * the user swipes past the second-to-last page. onCreate fills ViewPagerList with the page views.
 * The adapter serves those views by position, and the page listener compares positions against the
 * list size. Each selected page moves the indicator.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.widget.view.PointWidget;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {
	private PointWidget pw;
	private ViewPager viewPager;
	/**
	 * Holds the pages in display order. Both the adapter and the page listener index into it, so
	 * it must be filled before setAdapter is called.
	 */
	private ArrayList<View> ViewPagerList;
	private boolean rememberkey;

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			pw.setPoint(position);
			if (position == ViewPagerList.size() - 1) {
			}

		}

		// With three pages, size() - 2 is 1. As soon as the user drags from the second page toward
		// the third (offset above 0), the preference write runs and the activity finishes, so the
		// last page is never settled on.
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// 从倒数第二页继续滑动时结束引导
			if (position == ViewPagerList.size() - 2 && positionOffset > 0) {
				writePreferenceFile();
				finish();
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	private PagerAdapter pa = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// Each page view is returned from instantiateItem as its own key, so an identity
			// comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {

			return ViewPagerList.size();
		}

		// Uses the View-container overloads: the page is attached to the pager and returned as its
		// key.
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(ViewPagerList.get(position));
			return ViewPagerList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(ViewPagerList.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void restoreState(Parcelable parcel, ClassLoader classLoader) {

		}

		@Override
		public Parcelable saveState() {
			// Returning null, together with the empty restoreState, means no adapter state is kept
			// across recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		onDestroy1();
	}

	/**
	 * Drops the view references after the base teardown has run.
	 */
	protected void onDestroy1() {
		pw = null;
		viewPager = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firstguide);
		pw = (PointWidget) findViewById(R.id.litu_welcome_ponit);
		ViewPagerList = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ImageView img1 = new ImageView(this);
		ImageView img2 = new ImageView(this);
		ImageView img3 = new ImageView(this);
		img1.setLayoutParams(lp);
		img2.setLayoutParams(lp);
		ViewPagerList.add(img1);
		ViewPagerList.add(img2);
		ViewPagerList.add(img3);
		// The indicator gets one point fewer than there are pages, e.g. 2 points for 3 pages,
		// because the last page is never settled on.
		pw.setPointCount(ViewPagerList.size() - 1);
		viewPager.setAdapter(pa);
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}

	@Override
	public void init() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initValue() {
	}


}
