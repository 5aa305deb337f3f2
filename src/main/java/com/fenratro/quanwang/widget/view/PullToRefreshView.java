package com.fenratro.quanwang.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Vertical layout around a list (or a scroll view) with a pull-down header and a pull-up footer.
 * Pulling down at the top of the list, or up at its end, past the height of the header or footer
 * and letting go starts a refresh: the header or footer stays shown and the listener is called,
 * until the screen calls onHeaderRefreshComplete or onFooterRefreshComplete.
 * The header and footer are added in code. At rest the header sits above the view (top margin
 * minus its height) and the footer below the content; pulling shifts the header's top margin,
 * which moves the header down into view or, going further up, brings the footer in at the bottom.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/** The drag moves the header or footer by this share of the finger's travel. */
	private static final float DRAG_RATE = 0.5f;

	public boolean headerRefreshEnabled = true;
	public boolean headerRefreshing;
	public boolean footerRefreshing;
	public boolean footerRefreshEnabled = true;
	/** The screen showing the list. */
	public Activity activity;
	/** The layout that holds the list on the screen. */
	public LinearLayout contentLayout;
	/** The list row to show again after a load. */
	public int position;
	/** The list whose top and end decide when a pull can start. */
	public ListView listView;
	/** Rows in the list's adapter at the last load. */
	public int dataSize;

	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	private TextView headerView;
	private TextView footerView;
	private int headerHeight;
	private int footerHeight;
	/** The list or scroll view found among the children, when no listView is given. */
	private View contentView;
	private final int touchSlop;
	private float lastY;
	private float downY;
	/** 1 while pulling the header down, -1 while pulling the footer up, 0 otherwise. */
	private int pullState;

	public PullToRefreshView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		headerHeight = (int) (50 * density);
		footerHeight = (int) (50 * density);
		headerView = makeLabel("下拉刷新");
		footerView = makeLabel("上拉加载更多");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
	}

	private TextView makeLabel(String text) {
		TextView label = new TextView(getContext());
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.GRAY);
		label.setText(text);
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer goes after the children from XML.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
		contentView = findContent(this);
	}

	/** The first list or scroll view among the descendants, header and footer aside. */
	private View findContent(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AdapterView || child instanceof ScrollView) {
				return child;
			}
			if (child instanceof ViewGroup) {
				View found = findContent((ViewGroup) child);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private View content() {
		return listView != null ? listView : contentView;
	}

	private boolean isAtTop() {
		View content = content();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			if (list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (content instanceof ScrollView) {
			return content.getScrollY() == 0;
		}
		return true;
	}

	private boolean isAtBottom() {
		View content = content();
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			if (list.getChildCount() == 0) {
				return true;
			}
			View lastChild = list.getChildAt(list.getChildCount() - 1);
			return list.getLastVisiblePosition() == list.getCount() - 1
					&& lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		if (content instanceof ScrollView) {
			ScrollView scrollView = (ScrollView) content;
			View child = scrollView.getChildAt(0);
			return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			lastY = downY;
			pullState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return startPull(ev);
		}
		return false;
	}

	/**
	 * Starts a pull once the finger has moved past the touch slop down at the top of the list, or
	 * up at its end, while no refresh is running. Returns whether a pull is under way.
	 */
	private boolean startPull(MotionEvent ev) {
		if (pullState == 0 && !headerRefreshing && !footerRefreshing) {
			float dy = ev.getY() - downY;
			if (dy > touchSlop && headerRefreshEnabled && onHeaderRefreshListener != null && isAtTop()) {
				pullState = 1;
				lastY = ev.getY();
			} else if (dy < -touchSlop && footerRefreshEnabled && onFooterRefreshListener != null && isAtBottom()) {
				if (footerView.getParent() == null) {
					addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
				}
				pullState = -1;
				lastY = ev.getY();
			}
		}
		return pullState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a child taking the touch, the whole gesture comes here, not through the
		// intercept; the down is kept so that the moves follow.
		if (pullState == 0) {
			return ev.getAction() == MotionEvent.ACTION_DOWN
					|| (ev.getAction() == MotionEvent.ACTION_MOVE && startPull(ev));
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int delta = (int) ((ev.getY() - lastY) * DRAG_RATE);
			// Only the travel used is taken off, so slow moves of a pixel still add up.
			lastY += delta / DRAG_RATE;
			int margin = getHeaderMargin() + delta;
			if (pullState == 1) {
				// From hidden (-headerHeight) down to the header and as much again.
				margin = Math.max(-headerHeight, Math.min(headerHeight, margin));
				headerView.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
			} else {
				// From hidden up until the footer and as much again are shown.
				margin = Math.min(-headerHeight, Math.max(-headerHeight - 2 * footerHeight, margin));
				footerView.setText(margin <= -headerHeight - footerHeight ? "松开加载" : "上拉加载更多");
			}
			setHeaderMargin(margin);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int finalMargin = getHeaderMargin();
			if (pullState == 1 && finalMargin >= 0) {
				headerRefreshing = true;
				headerView.setText("正在刷新…");
				setHeaderMargin(0);
				onHeaderRefreshListener.onHeaderRefresh(this);
			} else if (pullState == -1 && finalMargin <= -headerHeight - footerHeight) {
				footerRefreshing = true;
				footerView.setText("正在加载…");
				setHeaderMargin(-headerHeight - footerHeight);
				onFooterRefreshListener.onFooterRefresh(this);
			} else {
				setHeaderMargin(-headerHeight);
			}
			pullState = 0;
			break;
		}
		return true;
	}

	private int getHeaderMargin() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = margin;
		headerView.setLayoutParams(params);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	/** Hides the header again after a pull-down refresh. */
	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
		headerView.setText("下拉刷新");
		setHeaderMargin(-headerHeight);
	}

	/** Hides the footer again after a pull-up load. */
	public void onFooterRefreshComplete() {
		footerRefreshing = false;
		footerView.setText("上拉加载更多");
		setHeaderMargin(-headerHeight);
	}

	/**
	 * Called by the screens after a load that brought rows: sets whether pulls are allowed and
	 * whether a refresh is running, hands over the list, its layout and its row count, and shows
	 * the given row again when the list still has it. The five forms below are the names the
	 * screens call it by.
	 */
	private void setListState(boolean headerEnabled, boolean footerEnabled, boolean refreshing, Activity activity,
			LinearLayout contentLayout, ListView listView, int position, int dataSize) {
		this.headerRefreshEnabled = headerEnabled;
		this.footerRefreshEnabled = footerEnabled;
		this.headerRefreshing = refreshing;
		this.footerRefreshing = refreshing;
		this.activity = activity;
		this.contentLayout = contentLayout;
		this.listView = listView;
		this.position = position;
		this.dataSize = dataSize;
		if (position < dataSize) {
			listView.setSelection(position);
		}
	}

	public void adjustListLayout(boolean refreshEnabled, boolean refreshing, Activity activity,
			LinearLayout contentLayout, ListView listView, int position, int dataSize) {
		setListState(refreshEnabled, refreshEnabled, refreshing, activity, contentLayout, listView, position, dataSize);
	}

	public void setScrollHeader(boolean refreshEnabled, boolean refreshing, Activity activity,
			LinearLayout contentLayout, ListView listView, int position, int dataSize) {
		setListState(refreshEnabled, refreshEnabled, refreshing, activity, contentLayout, listView, position, dataSize);
	}

	public void updateListLayout(boolean refreshEnabled, boolean refreshing, Activity activity,
			LinearLayout contentLayout, ListView listView, int position, int dataSize) {
		setListState(refreshEnabled, refreshEnabled, refreshing, activity, contentLayout, listView, position, dataSize);
	}

	public void restoreListPosition(boolean headerEnabled, boolean footerEnabled, boolean refreshing,
			Activity activity, ListView listView, int position, int dataSize) {
		setListState(headerEnabled, footerEnabled, refreshing, activity, contentLayout, listView, position, dataSize);
	}

	public void updateRefreshState(boolean headerEnabled, boolean footerEnabled, boolean refreshing,
			Activity activity, ListView listView, int position, int dataSize) {
		setListState(headerEnabled, footerEnabled, refreshing, activity, contentLayout, listView, position, dataSize);
	}
}
