/*
 * Supplies ViewPager pages in one of two modes chosen by the constructor. With the first
 * constructor each page is a bare ImageView loaded through the Novoda ImageManager. With the
 * second, each page is a supplied wrapper view whose ImageView ImageUtil loads with a progress
 * bar, and banner pages open TeGongMessageActivity when tapped. The lists of views, image views,
 * progress bars, URLs and banners are all indexed by page position and must line up.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenratro.quanwang.activity.TeGongMessageActivity;
import com.fenratro.quanwang.bean.lunbotu;
import com.fenratro.quanwang.util.ImageUtil;
import com.fenratro.quanwang.util.StringUtil;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.util.ArrayList;
import java.util.List;

public class tegongViewPagerAdapter extends PagerAdapter {
	private List<ImageView> imageViews;
	private ArrayList<View> views;
	private ViewPager viewPager;
	private List<String> urls;
	private List<lunbotu> banners;
	private ArrayList<ProgressBar> progressBars;
	private Context context;
	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;

	/**
	 * Plain-image mode: views and progressBars stay null, so getCount uses imageViews and
	 * instantiateItem takes the ImageManager branch.
	 */
	public tegongViewPagerAdapter(ViewPager viewPager, Context context,List<ImageView> imageViews,List<String> urls
	,ImageTagFactory imageTagFactory,ImageManager imageManager ) {
		this.context = context;
		this.imageViews = imageViews;
		this.viewPager = viewPager;
		this.urls = urls;
		this.imageTagFactory = imageTagFactory;
		this.imageManager = imageManager;
	}

	/**
	 * Progress mode: views sets the page count and holds the views that are added and removed.
	 * This constructor does not set imageManager or imageTagFactory, so this mode relies on
	 * progressBars being non-null.
	 */
	public tegongViewPagerAdapter(ViewPager viewPager, Context context,List<ImageView> imageViews,
								  ArrayList<ProgressBar> progressBars,ArrayList<View> views, List<String> urls, List<lunbotu> banner) {
		this.context = context;
		this.imageViews = imageViews;
		this.viewPager = viewPager;
		this.urls = urls;
		this.progressBars = progressBars;
		this.views = views;
		this.banners = banner;
	}

	@Override
	public int getCount() {
		// Counts views when present, otherwise imageViews, otherwise 0; e.g. three wrapper views
		// give three pages whatever imageViews holds.
		return views == null ? (imageViews == null ? 0 :imageViews.size()) : (views == null ? 0 :views.size());
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Removes the same object instantiateItem added, chosen by the same views-null test.
		if (views == null) {
			((ViewPager) container).removeView(imageViews.get(position));
		} else {
			((ViewPager)container).removeView(views.get(position));
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the very view it added.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		View view = null;
		ImageView imageView = imageViews.get(position);
		// progressBars decides the branch below; when it is present, views must be supplied too,
		// since view is then used without a null check.
		ProgressBar progressBar = progressBars != null ? progressBars.get(position) : null;
		if (views != null) {
			view = views.get(position);
		}

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Each page's URL is the host prefix plus the urls entry at the same index.
		String url = "http://img.example" + urls.get(position);
		
		if (progressBar != null) {
			ImageUtil.loadImageWithProgress(url, imageView, progressBar, context, imageCallback);
			view.setLayoutParams(layoutParams);

		// 轮播
			if (banners != null && banners.size() > 0) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, TeGongMessageActivity.class);
						intent.putExtra("type", "");
						intent.putExtra("goodsId", banners.get(position).getId());
						context.startActivity(intent);
					}
				});
			}

			container.addView(view, layoutParams);
		} else {
			imageView.setLayoutParams(layoutParams);
			container.addView(imageView,layoutParams);

			if (imageView != null && StringUtil.isNotEmpty(url)) {
				if (url.contains("http")) {
					// The tag built from the URL is what the loader reads to fetch into this view.
					imageView.setTag(imageTagFactory.build(url, context));
					imageManager.loaderSettings.getLoader().load(imageView);
				}
			}

			// Returning the added view lets isViewFromObject and destroyItem match it.
			view = imageView;
		}

		return  view;
	}


	/**
	 * ImageUtil reports finished loads here. The target is found by searching the pager for a view
	 * tagged with the loaded URL; if no view carries that tag, e.g. after its page was removed,
	 * the bitmap is dropped.
	 */
	private ImageUtil.ImageCallback imageCallback = new ImageUtil.ImageCallback() {
		
		
		@Override
		public final void onImageLoaded(Bitmap bitmap, String url) {
			ImageView imageView = (ImageView) viewPager.findViewWithTag(url);
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

}
