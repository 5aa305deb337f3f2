/*
 * Extends ListView with a pull-down header and a footer that loads more on a pull up or a tap.
 * Drags change the header's visible height or the footer's bottom margin by the finger distance
 * divided by 1.8. On release, a header taller than its content or a margin above 50 px starts
 * onRefresh or onLoadMore on the IXListViewListener. A Scroller then animates the view back, and
 * computeScroll applies each step. Callers end a refresh with stopRefresh, while only
 * setPullLoadEnable(true) clears isLoading. The list stays its own scroll listener and forwards
 * events to a listener set from outside.
 */
package com.fenratro.quanwang.widget.mylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.utils.DensityUtil;

/**
 * 自定义的ListView,用于下拉刷新
 *
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * -1 means unset; onTouchEvent then takes the current raw Y.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable = true;
    /**
     * False by default, so loading more is off until setPullLoadEnable(true) is called.
     */
    private boolean pullLoadEnable;
    private boolean isRefreshing = false;
    private boolean isLoading;
    /**
     * Height of the header content, 0 until the first layout has run.
     */
    private int headerContentHeight;
    /**
     * From onScroll, which counts header and footer views too.
     */
    private int totalItemCount;
    private Scroller scroller;
    private OnScrollListener scrollListener;
    private IXListViewListener listener;
    private XListViewHeader header;
    private RelativeLayout headerContent;
    private TextView headerTimeText;
    private XListViewFooter footer;
    private boolean footerAdded = false;
    /**
     * 0 when the scroller drives the header height, 1 when it drives the footer margin.
     */
    private int scrollTarget;
    private View headerSpacer;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // super is called because the override below only stores an outside listener.
        super.setOnScrollListener(this);
        //添加头空间
        headerSpacer = View.inflate(getContext(), R.layout.listview_header1, null);
        headerSpacer.setVisibility(View.INVISIBLE);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 48));
        headerSpacer.setLayoutParams(params);
        addHeaderView(headerSpacer);
        //添加头布局
        header = new XListViewHeader(context);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerTimeText = header.findViewById(R.id.xlistview_header_time);
        addHeaderView(header);
        //创建脚布局
        footer = new XListViewFooter(context);

        // Read after layout, because getHeight is 0 before the first layout pass.
        header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerContentHeight = headerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure XListViewFooter is the last footer view, and only add once.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    /**
     * Only the content is hidden; when disabled, pulls still resize the header but never start a
     * refresh.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!pullRefreshEnable) // disable
        {
            headerContent.setVisibility(INVISIBLE);
        } else {
            headerContent.setVisibility(VISIBLE);
        }
    }

    /**
     * enable or disable pull up load more feature.
     *
     * @param enable true 则 可以上拉加载
     */
    public void setPullLoadEnable(boolean enable) {
        // Disabling sets the footer content height to 0 and removes the tap handler; enabling
        // restores wrap_content, clears isLoading and sets footer state 0.
        pullLoadEnable = enable;
        if (!pullLoadEnable) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footer.contentView.getLayoutParams();
            layoutParams.height = 0;
            footer.contentView.setLayoutParams(layoutParams);
            footer.setOnClickListener(null);
        } else {
            isLoading = false;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) footer.contentView.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            footer.contentView.setLayoutParams(layoutParams);
            footer.setState(0);
            // both "pull up" and "click" will invoke load more.
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Ends a refresh: the header scrolls away and the next pull can start one again.
     */
    public void stopRefresh() {
        // With isRefreshing now false, resetHeaderHeight scrolls the header fully away.
        if (isRefreshing) {
            isRefreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * set the last refresh time shown in the header.
     */
    public void setRefreshTime(String time) {
        headerTimeText.setText(time);
    }

    private void startLoadMore() {
        // While set, a released pull starts no second load and updateFooterHeight leaves the
        // footer state alone.
        isLoading = true;
        footer.setState(2);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose first event seen here is not a down.
        if (lastY == -1)  {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw Y is screen-relative, while getY is relative to this view.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && (header.getVisiableHeight() > 0 || deltaY > 0)) {
                    // the first item is showing, header has shown or pull down.
                    updateHeaderHeight(deltaY / 1.8F);
                    setSelection(0); // scroll to top each time

                } else if (getLastVisiblePosition() == totalItemCount - 1 && (footer.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / 1.8F);
                }
                break;
            // Up, cancel and any other action take the release path. Example: content 60 px and
            // visible 75 px start a refresh, and resetHeaderHeight scrolls the header back to 60.
            default:
                lastY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // invoke refresh
                    if (pullRefreshEnable && header.getVisiableHeight() > headerContentHeight) {
                        isRefreshing = true;
                        header.setState(2);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnable && footer.getBottomMargin() > 50 && !isLoading) {
                        // A margin above 50 px starts a load only when none is running;
                        // resetFooterHeight still runs.
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        // Height changes even while refreshing; only the arrow state is held then, set to 1 above
        // the content height and 0 otherwise.
        header.setVisiableHeight((int) delta + header.getVisiableHeight());
        if (pullRefreshEnable && !isRefreshing) {// 未处于刷新状态，更新箭头
            if (header.getVisiableHeight() > headerContentHeight) {
                header.setState(1);
            } else {
                header.setState(0);
            }
        }
    }

    /**
     * Example with content 60 px: height 0 does nothing; refreshing at 50 stays; refreshing at 90
     * scrolls to 60; not refreshing scrolls to 0.
     */
    private void resetHeaderHeight() {
        int height = header.getVisiableHeight();
        if (height == 0) { // not visible.
            return;
        }
        // refreshing and header isn't shown fully. do nothing.
        if (isRefreshing && height <= headerContentHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (isRefreshing && height > headerContentHeight) {
            finalHeight = headerContentHeight;
        }
        scrollTarget = 0; // header
        // The scroller only produces values; computeScroll applies getCurrY as the height over 400
        // ms.
        scroller.startScroll(0, height, 0, finalHeight - height, 400);
        // trigger computeScroll
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The state comes from the new margin before it is applied; 50 px is the same threshold
        // the release uses.
        int height = footer.getBottomMargin() + (int) delta;
        if (pullLoadEnable && !isLoading) {
            if (height > 50) {
                footer.setState(1);
            } else {
                footer.setState(0);
            }
        }
        footer.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footer.getBottomMargin();
        // A margin of 0 or less needs no animation.
        if (bottomMargin > 0) {
            scrollTarget = 1; // footer
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each call applies the next scroller value and posts another
        // invalidate until the scroll ends.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                header.setVisiableHeight(scroller.getCurrY());
            } else { // footer
                footer.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }


    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the outside listener, while this list stays the one registered through super.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * @param firstVisibleItem 当前已见的第一个可见条目索引，从0开始
     * @param visibleItemCount 当前可见条目个数
     * @param totalItemCount   当前可见条目和不可见条目的总个数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the last-item checks in onTouchEvent.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }


    /**
     * onLoadMore fires on a released pull and also on a footer tap while loading is enabled.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
