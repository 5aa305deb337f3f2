// Stand-in for Chris Banes' Android-PullToRefresh 2.1.1 com.handmark.pulltorefresh.library
// .PullToRefreshBase. A vertical layout holding the refreshable view between a header and a
// footer: dragging down at the top (or up at the bottom, as the Mode allows) past a threshold
// starts a refresh, shows "正在刷新..." / "正在加载..." and calls the listener;
// onRefreshComplete() hides the indicator again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        MANUAL_REFRESH_ONLY;

        @Deprecated
        public static Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        @Deprecated
        public static Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Pull distance (after friction) that starts a refresh, in dp. */
    private static final int REFRESH_THRESHOLD_DP = 60;
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final int threshold;

    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float initialY;
    private int pullDistance;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * The ptr attributes such as ptrMode are not read from attrs in this stub, unlike the library,
     * which takes its Mode from ptrMode; here mode stays PULL_FROM_START until setMode is called,
     * and attrs go only to createRefreshableView.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The refresh distance is a fixed 60 dp in this stub (for example 120 px at density 2),
        // while the library uses the size of the header or footer as the distance that arms a
        // refresh.
        threshold = (int) (REFRESH_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);

        header = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        footer = createIndicator(context);
        addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(GONE);
        return indicator;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is scrolled to its start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the content is scrolled to its end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            // The indicators vanish at once in this stub, while the library scrolls the header or
            // footer back with an animation.
            hideIndicators();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh this stub leaves every touch to the content, so the content can scroll.
        // By default the library intercepts moves while refreshing, unless
        // ptrScrollingWhileRefreshingEnabled is set.
        if (!pullAllowed()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(event.getY());
                break;
            default:
                break;
        }
        return beingDragged;
    }

    /** Gets the events the content does not take, and those of a drag once it has begun. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullAllowed()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    startDragIfPulled(event.getY());
                }
                if (beingDragged) {
                    float dy = event.getY() - initialY;
                    pullDistance = (int) Math.max(0, (pullingFromStart ? dy : -dy) / FRICTION);
                    showIndicator(pullDistance, pullDistance >= threshold
                            ? (pullingFromStart ? "松开刷新" : "松开加载")
                            : (pullingFromStart ? "下拉刷新" : "上拉加载更多"));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (pullDistance >= threshold) {
                        startRefresh();
                    } else {
                        hideIndicators();
                    }
                }
                pullDistance = 0;
                return true;
            default:
                return true;
        }
    }

    private boolean pullAllowed() {
        return !refreshing && (mode.permitsPullFromStart() || mode.permitsPullFromEnd());
    }

    /** A move past the touch slop, towards an edge the content is scrolled to, begins a drag. */
    private void startDragIfPulled(float y) {
        float dy = y - initialY;
        if (Math.abs(dy) > touchSlop) {
            if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                beingDragged = true;
                pullingFromStart = true;
            } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                beingDragged = true;
                pullingFromStart = false;
            }
        }
    }

    private void startRefresh() {
        refreshing = true;
        showIndicator(threshold, pullingFromStart ? "正在刷新..." : "正在加载...");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pullingFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void showIndicator(int height, String text) {
        TextView indicator = pullingFromStart ? header : footer;
        indicator.setText(text);
        indicator.getLayoutParams().height = height;
        indicator.setVisibility(VISIBLE);
        indicator.requestLayout();
    }

    private void hideIndicators() {
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }
}
