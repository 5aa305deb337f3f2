package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that holds a banner ViewPager: a drag that is more horizontal than vertical is left
 * to the pager instead of being taken as a scroll.
 */
public class ViewPagerScrollView extends ScrollView {

	private float downX;
	private float downY;

	public ViewPagerScrollView(Context context) {
		super(context);
	}

	public ViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
