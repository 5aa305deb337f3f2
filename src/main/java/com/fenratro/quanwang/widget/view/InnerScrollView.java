/*
 * Scroll view that sits inside the ScrollView stored in parentScrollView. It keeps the drag while
 * it can still scroll and hands the drag to the parent at its top or bottom edge. A down event
 * blocks the parent from intercepting. Move events compare the finger with its last position to
 * find the direction, and release the parent when the inner content cannot move that way. An up
 * event releases the parent again; with parentScrollView left null the view behaves as a plain
 * ScrollView.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InnerScrollView extends ScrollView {
	private int scrollOffset = 0;
	/**
	 * Public and set by the caller; every parent call below is made only when it is non-null.
	 */
	public ScrollView parentScrollView;

	int touchSlop = 10;

	public InnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	Handler handler = new Handler();

	// 可滚动的最大距离
	private int getScrollRange() {
		int scrollRange = 0;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			scrollRange = Math.max(0, child.getHeight() - getHeight());
		}
		return scrollRange;
	}

	int lastTouchY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView == null) {
			return super.onInterceptTouchEvent(ev);
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Records the start point for the direction checks in onTouchEvent. It also stops
				// the parent from taking the gesture before the inner view has seen any movement.
				lastTouchY = (int) ev.getY();
				setParentScrollAble(false);
				return super.onInterceptTouchEvent(ev);
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				setParentScrollAble(true);
			}
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = false;
		final View child = getChildAt(0);
		if (parentScrollView == null) {
			flag = super.onTouchEvent(ev);
		} else {
			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				// The largest scroll offset of the content: for a 900-pixel child in a 300-pixel
				// view this is 600.
				final int childHeight = child.getMeasuredHeight()
						- getMeasuredHeight();
				final int scrollY = getScrollY();
				final int tmpY = (int) ev.getY();
				// 滚到顶部或底部时交还父视图滚动
				if (lastTouchY < tmpY) {
					// A rising Y means the finger moves down, which scrolls content toward the
					// top; at scrollY 0 nothing is left above, so the parent takes over.
					if (scrollY > 0) {
						setParentScrollAble(false);
					} else {
						setParentScrollAble(true);
						// Returns false without updating lastTouchY or calling super, so the inner
						// view ignores the rest of this move and the parent may intercept.
						return flag;
					}
				} else if (lastTouchY > tmpY) {
					// A finger moving up scrolls toward the bottom; in the 600 example, scrollY
					// 600 means the end is reached and the gesture goes to the parent.
					if (scrollY < childHeight) {
						setParentScrollAble(false);
					} else {
						setParentScrollAble(true);
						return flag;
					}
				}
				lastTouchY = tmpY;
			}
			flag = super.onTouchEvent(ev);

		}
		return flag;
	}

	private void setParentScrollAble(boolean flag) {
		// The flag is inverted because requestDisallowInterceptTouchEvent(true) is the call that
		// stops the parent from scrolling.
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}
}
