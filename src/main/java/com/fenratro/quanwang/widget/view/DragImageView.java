/*
 * Image view the user can drag with a finger and that reports a short tap to its own listener. A
 * down event records the finger's screen position and the view's position. Each move offsets the
 * view by how far the finger has travelled since then. An up event within 5 pixels of the start
 * counts as a tap.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class DragImageView extends ImageView {

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float downRawX;
	private float downRawY;
	private float startX;
	private float startY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw screen coordinates are used because getX and getY on the event are relative to this
		// view, which moves as it is dragged.
		float rawX = event.getRawX();
		float rawY = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = rawX;
			downRawY = rawY;
			startX = getX();
			startY = getY();
			break;
		case MotionEvent.ACTION_UP:
			// 移动距离很小时视为点击
			if (Math.abs(rawX - downRawX) < 5
					&& Math.abs(rawY - downRawY) < 5 && listener != null) {
				listener.onClick();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaX = rawX - downRawX;
			float deltaY = rawY - downRawY;
			setX(startX + deltaX);
			setY(startY + deltaY);
			break;
		default:
			break;
		}
		// The event is always handed to ImageView as well, so its own click and long-click
		// handling still runs alongside the drag.
		return super.onTouchEvent(event);
	}

	public interface OnClickListener {
		public void onClick();
	}

	/**
	 * Stays null until setListener is called; the tap check skips notifying while it is null.
	 */
	private OnClickListener listener;

	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}
}
