/*
 * Supplies pages to a banner ViewPager in one of two modes. The first constructor uses the
 * ImageViews themselves as pages. The second wraps each image in a supplied view with a progress
 * bar and can attach banner records. imageViews, imageUrls and, when given, progressBars, views
 * and banners are read by the same position, so they must line up. Images load through ImageUtil,
 * and the shared callback finds the target ImageView in the pager by a tag equal to the URL.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.fenratro.quanwang.activity.IdleSharedIdleActivity;
import com.fenratro.quanwang.bean.lunbotu;
import com.fenratro.quanwang.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ImageView> imageViews;
    private List<String> imageUrls;
    private ArrayList<View> views;
    private ArrayList<ProgressBar> progressBars;
    private List<lunbotu> banners;
    private ViewPager viewPager;

    public HomeViewPagerAdapter(ViewPager viewPager, Context context, List<ImageView> imageViews, List<String> imageUrls) {
        this.context = context;
        this.imageViews = imageViews;
        this.viewPager = viewPager;
        this.imageUrls = imageUrls;
    }

    public HomeViewPagerAdapter(ViewPager viewPager, Context context, List<ImageView> imageViews, ArrayList<ProgressBar> progressBars, ArrayList<View> views, List<String> imageUrls,
            List<lunbotu> banners) {
        this.context = context;
        this.imageViews = imageViews;
        this.viewPager = viewPager;
        this.imageUrls = imageUrls;
        this.progressBars = progressBars;
        this.views = views;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // When views is set its size gives the page count; otherwise imageViews decides, and a
        // missing list counts as zero pages.
        if (views == null) {
            if (imageViews != null) {
                return imageViews.size();
            } else {
                return 0;
            }
        } else {
            if (views != null) {
                return views.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Removes the same object instantiateItem added: the wrapper view when views is set,
        // otherwise the ImageView itself.
        if (views == null) {
            ((ViewPager) container).removeView(imageViews.get(position));
        } else {
            ((ViewPager) container).removeView(views.get(position));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the exact view it added to the
        // container.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // The default returns POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
        // that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page reads its image view, URL and optional progress bar at the same index, so a
        // shorter list throws IndexOutOfBoundsException.
        ImageView mImageView = imageViews.get(position);
        ProgressBar progressBar = null;
        if (progressBars != null) {
            progressBar = progressBars.get(position);
        }

        View view = null;
        if (views != null) {
            view = views.get(position);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String url = "http://img-store.example" + imageUrls.get(position);
        Log.i("pager_debug", "Constants.IMG_BASE_URL + imageUrls.get(position)" + url);
        // The progress path also needs views, since the wrapper at this index gets the layout
        // params and is the page added to the pager; the click listener still goes on the
        // ImageView.
        if (progressBar != null) {
            ImageUtil.loadImageWithProgress(url, mImageView, progressBar, context, callback);
            view.setLayoutParams(params);
            // A banner tap opens IdleSharedIdleActivity with type "3", the banner's id at this
            // page as goodsId, and userId 0.
            if (banners != null && banners.size() > 0) {
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转至详情
                        Intent intent = new Intent(context, IdleSharedIdleActivity.class);
                        intent.putExtra("type", "3");
                        intent.putExtra("goodsId", banners.get(position).getId());
                        intent.putExtra("userId", 0);

                        context.startActivity(intent);
                    }
                });
            }
            container.addView(view, params);
        } else {
            // In image-only mode the ImageView itself becomes the page; FIT_XY below stretches the
            // picture to fill the page in both directions.
            ImageUtil.loadImage(url, mImageView, context, callback, true);
            mImageView.setLayoutParams(params);
            if (banners != null && banners.size() > 0) {
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 跳转至详情
                        Intent intent = new Intent(context, IdleSharedIdleActivity.class);
                        intent.putExtra("type", "3");
                        intent.putExtra("goodsId", banners.get(position).getId());
                        intent.putExtra("userId", 0);

                        context.startActivity(intent);
                    }
                });
            }
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(mImageView, params);
            // Returning the ImageView keeps isViewFromObject and destroyItem consistent with what
            // was added in this mode.
            view = mImageView;
        }

        return view;
    }

    /**
     * 异步加载图片回调方法
     */
    private ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
        @Override
        public final void onImageLoaded(Bitmap bitmap, String url) {
            // The bitmap goes only to a view in the pager whose tag equals the loaded URL; if no
            // such view is found, for example because the page was already removed, the result is
            // dropped.
            ImageView imageView = (ImageView) viewPager.findViewWithTag(url);
            Log.i("pager_debug", "private ImageCallback callback = new ImageCallback() {" + (bitmap == null));
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }

        }
    };
}
