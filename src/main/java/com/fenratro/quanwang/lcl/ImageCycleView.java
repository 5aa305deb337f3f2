/*
 * Shows a looping banner of images in a ViewPager, with indicator dots and a title line. The
 * adapter reports loopCount pages, maps each page to an image by taking the position modulo the
 * URL count, and reuses page views it has destroyed. Auto-advance works as a chain: startCycle
 * posts autoScrollTask, the task moves one page forward, and when the page scroll returns to idle
 * the change listener calls startCycle again. Touching the pager stops the chain until the finger
 * lifts. The caller fills indicators and titles, and no auto-advance happens while indicators is
 * null.
 */
package com.fenratro.quanwang.lcl;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;

import java.util.ArrayList;

/**
 * 图片轮播视图
 * 
 * 
 */
public class ImageCycleView extends LinearLayout {
    
    /**
     * 轮播间隔时间
     */
    private final static long TIME_INTERVAL = 3000;

    public ViewPager viewPager = null;

    public ViewGroup circlesContainer;

    public ImageView previewImage = null;

    public TextView titleView;

    public ImageView[] indicators = null;
 
    /**
     * Index of the highlighted indicator, set in onPageSelected to the page position modulo the
     * indicator count.
     */
    private int currentIndex = 0;
    
    /**
     * Read by autoScrollTask to decide whether to repost itself. Only stopCycle assigns it, always
     * to true, and startCycle goes through stopCycle, so the task never reposts itself and each
     * next tick comes from the idle-state callback.
     */
    private boolean paused;
   
	/**
	 * Page count reported to the ViewPager; a large number lets forward swiping look endless while
	 * every page maps back to a real image by modulo.
	 */
	public int loopCount = 10000;

	/**
	 * Number of banner images, set by the caller that fills the indicators.
	 */
	public int imageCount;

    public int position = 0;

    public ImageCycleAdapter adapter;
    
    /**
     * Indexed by indicator position in onPageSelected, so it needs at least as many entries as
     * indicators.
     */
    public ArrayList<String> titles;

    /**
     * 构造函数
     * 
     * @param context
     */
    public ImageCycleView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 构造函数
     * 
     * @param context
     * @param attrs
     */
    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    public Context context;
    private float density;
    /**
     * Inflates the banner layout into this view and wires the pager; autoScrollTask and the page
     * listener both rely on viewPager and titleView set here.
     */
    private void initViews(Context context) {
    	this.context = context;
    	this.density = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(
                R.layout.ad_cycle_view, this);
        viewPager = (ViewPager) findViewById(R.id.adv_pager);
        viewPager.addOnPageChangeListener(new GuidePageChangeListener());
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any event other than ACTION_UP, including ACTION_CANCEL, stops auto-advance;
                // only a lift restarts it.
                switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 开始图片滚动
                    startCycle();
                    break;
                default:
                	stopCycle();
                    break;
                }
                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
        circlesContainer = ((ViewGroup) findViewById(R.id.circles));
        titleView = (TextView) findViewById(R.id.viewGroup2);
    }
    
    /**
     * 开始滚动图片
     */
    public final void startCycle() {
    	// Clearing first keeps at most one pending tick, so repeated calls do not speed up the
    	// cycle.
    	this.stopCycle();
        
    	handler.postDelayed(autoScrollTask, TIME_INTERVAL);
    }
    
    /**
     * 停止滚动图片
     */
    public final void stopCycle() {
        this.paused = true;
        handler.removeCallbacks(this.autoScrollTask);
    }
    
    private Handler handler = new Handler();
    
    /**
     * 自动滚动图片任务
     */
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (indicators != null) {
                // Advances one page; onPageSelected then moves the indicator, and the idle scroll
                // state schedules the next tick.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                if (!paused) {
                    handler.postDelayed(autoScrollTask, TIME_INTERVAL);
                }
            }
        }
    };

    /**
     * 图片滚动适配器
     * 
     * 
     */
    public class ImageCycleAdapter extends PagerAdapter {

        /**
         * 图片视图缓存列表
         */
        private ArrayList<ClickableImageView> recycledViews;

        /**
         * 图片资源列表
         */
        private ArrayList<String> imageUrls = new ArrayList<String>();
        private ArrayList<String> descriptions = new ArrayList<String>();

        /**
         * 广告图片点击回调
         */
        private ImageCycleViewListener listener;

        private Context context;

        /**
         * 构造函数
         * 
         * @param context
         * @param imageUrls
         *            图片url
         * @param listener
         *            广告图片点击回调
         */
        public ImageCycleAdapter(Context context, ArrayList<String> imageUrls,ArrayList<String> descriptions,ImageCycleViewListener listener) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.descriptions = descriptions;
            this.listener = listener;
            this.recycledViews = new ArrayList<ClickableImageView>();
        }

        @Override
        public int getCount() {
            return loopCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Example: with 3 URLs, page 7 shows URL 1. An empty URL list would make this modulo
            // throw ArithmeticException.
            String imageUrl = imageUrls.get(position % imageUrls.size());
            ClickableImageView imageView;

            // Reuses a view parked by destroyItem if there is one; only new views get layout
            // params and center-crop scaling.
            if (recycledViews.isEmpty()) {
                imageView = new ClickableImageView(this.context);
                imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = recycledViews.remove(0);
            }
            // The listener is replaced each time because a recycled view may now stand for a
            // different page, and the click reports the image index, not the page.
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(position
                            % imageUrls.size());
                }
            });
            imageView.setTag(imageUrl);
            
            container.addView(imageView);
            // By now the view is tagged with its URL and attached, so the caller's loadImage gets
            // a view already in the pager.
            listener.loadImage(imageUrl, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	ClickableImageView imageView = (ClickableImageView) object;
            // The removed page view goes to the recycle list for instantiateItem to take again.
            viewPager.removeView(imageView);
            recycledViews.add(imageView);
        }

    }

    /**
     * 广告滚动切换监听
     * 
     * 
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public final void onPageScrollStateChanged(int state) {
            // Only the idle state 0 acts: it restarts the countdown after each manual or automatic
            // page change.
            switch (state) {
            case 1:// 手势滑动中
                break;
            case 2:// 界面切换中
                break;
            case 0:// 滑动结束，即切换完毕或者加载完毕
                // 开始图片滚动
                startCycle();
                break;
            }
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public final void onPageSelected(int position) {

            // Example: with 3 indicators, page 7 selects indicator 1 and titles.get(1); the
            // selected dot gets home_bannerd and every other dot home_bannerd_a.
            int pos = position % indicators.length;
            currentIndex = pos;
            
            indicators[currentIndex].setBackgroundResource(R.drawable.home_bannerd);
            titleView.setText(titles.get(currentIndex));
            for (int i = 0; i < indicators.length; i++) {
                if (currentIndex != i)
                indicators[i].setBackgroundResource(R.drawable.home_bannerd_a);
                
            }
        }
    }

    /**
     * 轮播控件的监听事件
     * 
     * 
     */
    public static interface ImageCycleViewListener {

        /**
         * 加载图片资源
         * 
         * @param imageURL
         * @param imageView
         */
        void loadImage(String imageURL, ImageView imageView);

        /**
         * 单击图片事件
         * 
         * @param position
         */
        void onItemClick(int position);

    }

}
