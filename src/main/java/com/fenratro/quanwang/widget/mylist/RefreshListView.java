/*
 * Turns a ListView into a list with a pull-down header and a pull-up footer, each hidden by
 * negative padding equal to its measured height. onScroll records whether the top or the last item
 * is showing, and onTouchEvent turns vertical drags into padding. It also steps each side through
 * Pull_Down, Release_Reafresh and Refreshing, with updateHeaderView and updateFooterView swapping
 * arrows and texts. Releasing in Release_Reafresh shows the full view and calls the
 * OnRefreshListener, and that side stays in Refreshing until onRefreshComplete resets it.
 * Invisible fixed-height placeholders sit above the header and below the footer.
 */
package com.fenratro.quanwang.widget.mylist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新类
 *
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private Animation rotateUpAnimation; // 由0到-180
    private Animation rotateDownAnimation;// 由-180到-360
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerStateText;
    private View headerView;
    /**
     * Measured once in initHeader; a top padding of -headerHeight hides the header and 0 shows it
     * fully.
     */
    private int headerHeight;
    private final String logTag = "RefreshListView";
    private OnRefreshListener refreshListener;
    /**
     * 0 means unset; a release clears it, and the next down or first move sets it again.
     */
    private int startY = 0; // 鼠标按下的Y坐标
    /**
     * Holds ev.getY() of the previous event, so each move's difference gives the drag direction.
     */
    private int downRawY; // 按下的原始Y坐标
    private View headerPlaceholder;
    private TextView headerTimeText;// 显示最后刷新时间
    /**
     * Header step; Refreshing is left only through onRefreshComplete.
     */
    private DisplayMode headerMode = DisplayMode.Pull_Down;
    private fDisplayMode footerMode = fDisplayMode.Pull_Down;
    private ImageView footerArrow;
    private ProgressBar footerProgress;
    private TextView footerStateText;
    private TextView footerTimeText;// 显示最后刷新时间
    private View footerView;
    private View footerPlaceholder;
    private int footerHeight;
    /**
     * Recomputed by onScroll and read by onTouchEvent to allow pulling the footer.
     */
    private boolean isAtBottom = false;// 标记ListView是否滚到最后一个条目
    /**
     * Set on each release from pullDirection; onRefreshComplete reads it to choose which side to
     * reset.
     */
    private boolean isLoadingMore = false;// 标记ListView是否正在加载更多
    private int pullDirection; // 0 上拉, 1 下拉
    private Context context;
    // 第一个能见条目的位置
    private int firstVisibleItem;
    private TextView hintView;
    private TextView secondHintView;

    /**
     * The list registers itself as scroll listener so onScroll keeps firstVisibleItem and
     * isAtBottom current; a later setOnScrollListener call from outside would replace it.
     */
    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHeader(context);
        initFooter(context);
        setOnScrollListener(this);
    }

    /**
     * 设置显示的隐藏loading text 可隐藏的view
     */
    public final void setHintViews(TextView hintView, TextView secondHintView) {
        // Either may be null; onTouchEvent hides both while a finger moves and shows them again on
        // release.
        this.hintView = hintView;
        this.secondHintView = secondHintView;
    }


    /**
     * The invisible 50 dp placeholder is added first, so it sits above the real header; the header
     * is measured before it is attached so its height is known for the padding.
     */
    private void initHeader(Context context) {
        headerPlaceholder = View.inflate(getContext(), R.layout.listview_header1, null);
        headerPlaceholder.setVisibility(View.INVISIBLE);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.context, 50));
        headerPlaceholder.setLayoutParams(params);
        addHeaderView(headerPlaceholder);

        headerView = View.inflate(getContext(), R.layout.listview_header, null);
        headerArrow = headerView.findViewById(R.id.iv_listview_header_arrow);
        headerProgress = headerView.findViewById(R.id.pb_listview_header);
        headerStateText = headerView.findViewById(R.id.tv_listview_header_state);
        headerTimeText = headerView.findViewById(R.id.tv_listview_header_last_update_time);
        headerArrow.setMinimumWidth(50);
        String time = getLastUpdateTime();
        headerTimeText.setText("最后刷新时间: " + time);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();// 获取测量后的高度
        Log.i(logTag, "头布局的高度: " + headerHeight);
        addHeaderView(headerView);
        // A negative top padding equal to the full height pulls the content out of view; dragging
        // raises it toward 0.
        headerView.setPadding(0, -headerHeight, 0, 0);
    }


    /**
     * 测量view的宽高,按指定的规则.
     *
     * @param view view
     */
    private static void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is the UNSPECIFIED mode with size 0, since no parent size exists yet.
        int width = getChildMeasureSpec(0, 0, params.width);

        int height;
        int tempHeight = params.height;
        // Only a positive fixed height is measured EXACTLY; MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) fall to UNSPECIFIED, so the view takes its content height.
        if (tempHeight > 0) {
            height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
        } else {
            // 高度未指定时使用UNSPECIFIED
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }

    /**
     * 这里是用来计算滚动距离的核心代码. 需注意的 Y和RawY区别
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With getCount 0, for example before an adapter is set, no pull handling runs.
        if (this.getCount() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Both the previous position and the drag start come from view-relative Y.
                downRawY = (int) ev.getY();
                startY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                if (secondHintView != null) {
                    secondHintView.setVisibility(View.INVISIBLE);
                }
                // A move while either side is refreshing or loading resets the list at once and
                // scrolls normally instead of pulling.
                if (headerMode == DisplayMode.Refreshing || footerMode == fDisplayMode.Refreshing) {
                    onRefreshComplete();
                    return super.onTouchEvent(ev);
                }
                // Change since the previous event; only its sign is used, to tell an upward move
                // from a downward one.
                int y = (int) (ev.getY() - downRawY);// 计算偏移量
                downRawY = (int) ev.getY();

                if (startY == 0) {
                    startY = (int) ev.getY();
                }

                // Halving makes the view move half as far as the finger. Example: header 100 px,
                // finger 260 px down gives deltaY 130 and topPadding 30, so the padding is capped
                // at 50 and the mode becomes Release_Reafresh.
                int deltaY = ((int) ev.getY() - startY) / 2;

                int topPadding = -headerHeight + deltaY;
                // The footer uses the same deltaY with its sign flipped, so an upward drag raises
                // bottomPadding.
                int bottomPadding = -footerHeight + -deltaY;

                // 向上滑动
                if (y < 0 && isAtBottom && bottomPadding > -footerHeight / 2) {
                    if (bottomPadding > 0) {
                        footerView.setPadding(0, 0, 0, footerHeight / 2);
                    } else {
                        footerView.setPadding(0, 0, 0, bottomPadding / 2);
                    }
                    // Remembered for the release; it is not reset afterwards, so a later release
                    // follows the last direction pulled.
                    pullDirection = 0;

                    // The mode changes only when bottomPadding crosses 0; exactly 0 leaves it
                    // unchanged.
                    if (bottomPadding > 0 && footerMode == fDisplayMode.Pull_Down) {
                        footerMode = fDisplayMode.Release_Reafresh;
                        updateFooterView();
                    } else if (bottomPadding < 0 && footerMode == fDisplayMode.Release_Reafresh) {
                        footerMode = fDisplayMode.Pull_Down;
                        updateFooterView();
                    }
                    return true;
                }
                // 向下滑动
                else if (y > 0 && firstVisibleItem == 0 && topPadding > -headerHeight) {

                    pullDirection = 1;
                    if (topPadding > 0) {
                        headerView.setPadding(0, headerHeight / 2, 0, 0);
                    } else {
                        headerView.setPadding(0, topPadding / 2, 0, 0);
                    }

                    if (topPadding > 0 && headerMode == DisplayMode.Pull_Down) {
                        headerMode = DisplayMode.Release_Reafresh;
                        updateHeaderView();
                    } else if (topPadding < 0 && headerMode == DisplayMode.Release_Reafresh) {
                        headerMode = DisplayMode.Pull_Down;
                        updateHeaderView();
                    }
                    return true;
                }

                // Moves that meet neither condition go to normal ListView scrolling.
                break;

            // A cancelled drag, for example when a parent takes the touch, ends as an early release:
            // a side ready to refresh goes back to Pull_Down, and the release code below hides it.
            case MotionEvent.ACTION_CANCEL:
                if (headerMode == DisplayMode.Release_Reafresh) {
                    headerMode = DisplayMode.Pull_Down;
                    updateHeaderView();
                }
                if (footerMode == fDisplayMode.Release_Reafresh) {
                    footerMode = fDisplayMode.Pull_Down;
                    updateFooterView();
                }
            case MotionEvent.ACTION_UP:
                // Lets the next drag take a fresh start point.
                startY = 0;
                if (secondHintView != null) {
                    secondHintView.setVisibility(View.VISIBLE);
                }
                if (hintView != null) {
                    hintView.setVisibility(View.VISIBLE);
                }

                if (isAtBottom && pullDirection == 0) {// 处于向上拉action_up
                    isLoadingMore = true;
                    if (footerMode == fDisplayMode.Pull_Down) {
                        // A partly pulled footer turns the event into a cancel, so ListView
                        // handles this release as a cancel rather than a tap on a row.
                        if (footerView.getPaddingBottom() > -footerHeight) {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        footerView.setPadding(0, 0, 0, -footerHeight);
                    } else if (footerMode == fDisplayMode.Release_Reafresh) {
                        // Full padding 0 shows the whole footer; returning true keeps ListView
                        // from seeing the release.
                        footerMode = fDisplayMode.Refreshing;
                        updateFooterView();
                        footerView.setPadding(0, 0, 0, 0);
                        // Posted so the jump to the end runs after the padding change is laid out.
                        post(new Runnable() {

                            @Override
                            public void run() {
                                setSelection(getCount());
                            }
                        });
                        if (refreshListener != null) {
                            refreshListener.onLoadMore();
                        }
                        return true;
                    }
                } else if (pullDirection == 1) {// 处于向下拉action_up
                    isLoadingMore = false;
                    if (headerMode == DisplayMode.Pull_Down) {
                        if (headerView.getPaddingTop() > -headerHeight) {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        headerView.setPadding(0, -headerHeight, 0, 0);
                    } else if (headerMode == DisplayMode.Release_Reafresh) {
                        headerMode = DisplayMode.Refreshing;
                        updateHeaderView();
                        headerView.setPadding(0, 0, 0, 0);
                        this.post(new Runnable() {

                            @Override
                            public void run() {
                                setSelection(0);
                            }
                        });
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                        return true;
                    }
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 用于外部的刷新完成调用
     */
    public final void onRefreshComplete() {
        // The caller must run this on the UI thread, as both tasks do from onPostExecute.
        if (isLoadingMore) {
            footerMode = fDisplayMode.Pull_Down;
            footerProgress.setVisibility(View.GONE);
            footerArrow.setVisibility(View.VISIBLE);
            footerStateText.setText("上拉加载");
            footerTimeText.setText("最后刷新时间: " + getLastUpdateTime());
            // A bottom padding of -footerHeight hides the footer again, as in initFooter.
            footerView.setPadding(0, 0, 0, -footerHeight);
            post(new Runnable() {
                @Override
                public void run() {
                    setSelection(getCount());
                }
            });
        } else {
            headerMode = DisplayMode.Pull_Down;
            headerView.setPadding(0, -headerHeight, 0, 0);
            headerProgress.setVisibility(View.GONE);
            headerArrow.setVisibility(View.VISIBLE);
            headerStateText.setText("下拉刷新");
            headerTimeText.setText("最后刷新时间: " + getLastUpdateTime());
            post(new Runnable() {

                @Override
                public void run() {
                    setSelection(0);
                }
            });
        }
    }

    /**
     * 获取系统时间
     */
    private String getLastUpdateTime() {
        // Formats the current local time on a 24-hour clock, with seconds; a new formatter is
        // built on each call.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dataFormat.format(new Date());
    }

    /**
     * 更新头部View
     */
    private void updateHeaderView() {
        // The arrow turns 0 to -180 on entering Release_Reafresh and -180 to -360 back in
        // Pull_Down; fillAfter keeps the end angle, so the two turns alternate. Refreshing
        // replaces the arrow with the progress bar.
        if (headerMode == DisplayMode.Pull_Down) {// 向下拉
            headerArrow.startAnimation(rotateDownAnimation);
            headerStateText.setText("下拉刷新");
        } else if (headerMode == DisplayMode.Release_Reafresh) {// 松开刷新
            headerArrow.startAnimation(rotateUpAnimation);
            headerStateText.setText("松开刷新");
        } else if (headerMode == DisplayMode.Refreshing) {
            headerArrow.clearAnimation();
            headerArrow.setVisibility(View.GONE);
            headerProgress.setVisibility(View.VISIBLE);
            headerStateText.setText("正在刷新中..");
        }
    }

    /**
     * 更新尾部View
     */
    private void updateFooterView() {
        // Same steps as updateHeaderView, applied to the footer views and texts.
        if (footerMode == fDisplayMode.Pull_Down) {// 向上拉
            footerArrow.startAnimation(rotateDownAnimation);
            footerStateText.setText("上拉加载");
        } else if (footerMode == fDisplayMode.Release_Reafresh) {// 松开加载
            footerArrow.startAnimation(rotateUpAnimation);
            footerStateText.setText("松开加载");
        } else if (footerMode == fDisplayMode.Refreshing) {
            footerArrow.clearAnimation();
            footerArrow.setVisibility(View.GONE);
            footerProgress.setVisibility(View.VISIBLE);
            footerStateText.setText("正在加载中..");
        }
    }

    /**
     * 刷新模式 枚举，三种 下拉刷新，松开刷新，正在刷新
     *
     */
    public enum DisplayMode {
        Pull_Down, Release_Reafresh, Refreshing
    }

    /**
     * Same three steps as DisplayMode, tracked separately for the footer.
     */
    public enum fDisplayMode {
        Pull_Down, Release_Reafresh, Refreshing
    }

    /**
     * The footer is measured and hidden before it is added, then the invisible 55 dp placeholder
     * goes below it. The rotations used by both update methods are built here.
     */
    private void initFooter(Context context) {
        footerView = View.inflate(getContext(), R.layout.listview_footer, null);
        // The footer layout uses the same view ids as the header layout.
        footerArrow = footerView.findViewById(R.id.iv_listview_header_arrow);
        footerProgress = footerView.findViewById(R.id.pb_listview_header);
        footerStateText = footerView.findViewById(R.id.tv_listview_header_state);
        footerTimeText = footerView.findViewById(R.id.tv_listview_header_last_update_time);
        footerArrow.setMinimumWidth(50);
        String time = getLastUpdateTime();
        footerTimeText.setText("最后加载时间: " + time);
        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();// 获取测量后的高度
        Log.i(logTag, "测量脚布局高度: " + footerHeight);
        footerView.setPadding(0, 0, 0, -footerHeight);
        addFooterView(footerView);

        footerPlaceholder = View.inflate(getContext(), R.layout.listview_footer1, null);
        footerPlaceholder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(this.context, 55)));
        footerPlaceholder.setVisibility(View.INVISIBLE);
        addFooterView(footerPlaceholder);

        rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(500);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180, -360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(500);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * Nothing to do here; only the values passed to onScroll are used.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 当滚动的时候,总会调用此方法
     *
     * @param firstVisibleItem 第一个能见条目index,从0开始
     * @param visibleItemCount 一屏幕能见条目个数
     * @param totalItemCount   总的条目个数
     */
    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header and footer views are counted, so position 0 is the placeholder.
        this.firstVisibleItem = firstVisibleItem;
        // True only when the last item is visible and the list holds more items than fit on
        // screen. Example: 40 items, 10 visible from 30 gives 30 + 10 = 40, true; 8 items all
        // visible is false, since 8 is not above 8.
        isAtBottom = firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > visibleItemCount;
    }

    /**
     * One listener is kept and a later call replaces it; null turns the callbacks off.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
