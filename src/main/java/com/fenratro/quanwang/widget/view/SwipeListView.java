package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * List whose rows slide left to show a pane hidden past their right edge (the cart's delete
 * button). A row is a horizontal layout whose last child is that pane; a horizontal drag scrolls
 * the row, and on release it settles open or closed. Only one row is open at a time: touching
 * another row closes it.
 */
public class SwipeListView extends ListView {

	/** The row under the current touch. */
	public View currentView;
	/** The row opened last. */
	public View previousView;
	/** Whether previousView is open. */
	public boolean rightViewShown;

	private final int touchSlop;
	private float downX;
	private float downY;
	private int downScrollX;
	private boolean swiping;
	/** Whether the current gesture has been taken as horizontal (swiping) or vertical. */
	private boolean decided;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Slides a row's scrollX from arg1 to arg2 (obj is the row), a step every 10 ms.
	 */
	public class MoveHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			View view = (View) msg.obj;
			int from = msg.arg1;
			int to = msg.arg2;
			int step = Math.max(1, Math.abs(to - from) / 3);
			int next = from < to ? Math.min(from + step, to) : Math.max(from - step, to);
			view.scrollTo(next, 0);
			if (next != to) {
				Message nextMsg = obtainMessage();
				nextMsg.obj = view;
				nextMsg.arg1 = next;
				nextMsg.arg2 = to;
				sendMessageDelayed(nextMsg, 10);
			}
		}
	}

	private void slide(View row, int to) {
		MoveHandler handler = new MoveHandler();
		Message msg = handler.obtainMessage();
		msg.obj = row;
		msg.arg1 = row.getScrollX();
		msg.arg2 = to;
		msg.sendToTarget();
	}

	/** The width of the row's hidden pane, its last child. */
	private int rightWidth(View row) {
		ViewGroup group = (ViewGroup) row;
		return group.getChildAt(group.getChildCount() - 1).getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			decided = false;
			int position = pointToPosition((int) downX, (int) downY);
			currentView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			// Touching anywhere but the open row closes it.
			if (rightViewShown && previousView != currentView) {
				slide(previousView, 0);
				rightViewShown = false;
			}
			if (currentView != null) {
				downScrollX = currentView.getScrollX();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (decideDirection(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Once the finger has moved past the touch slop, takes the gesture as a swipe when it is more
	 * horizontal than vertical and began on a row. Returns whether it is a swipe.
	 */
	private boolean decideDirection(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (!decided && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
			decided = true;
			swiping = currentView != null && Math.abs(dx) > Math.abs(dy);
		}
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When no child took the touch, the moves come here without passing the intercept.
		if (!swiping && ev.getAction() == MotionEvent.ACTION_MOVE && decideDirection(ev)) {
			// The list drops its own handling of this gesture.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		int max = rightWidth(currentView);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int scrollX = (int) (downScrollX + downX - ev.getX());
			currentView.scrollTo(Math.max(0, Math.min(max, scrollX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// Past half the pane it opens, else it closes.
			if (currentView.getScrollX() > max / 2) {
				slide(currentView, max);
				previousView = currentView;
				rightViewShown = true;
			} else {
				slide(currentView, 0);
				if (previousView == currentView) {
					rightViewShown = false;
				}
			}
			break;
		}
		return true;
	}
}
