/*
 * A ListView that keeps 55 dp of invisible blank space at its end and hides a caller-supplied tip
 * view while the user drags, showing it again when the touch ends or is cancelled.
 */
package com.fenratro.quanwang.widget.mylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.utils.DensityUtil;

public class FFRefreshListView extends ListView {

	private TextView headerTipView;
	private TextView footerTipView;

	private Context context;
	private View blankFooterView;

	public FFRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context =context;
		blankFooterView = View.inflate(getContext(), R.layout.listview_footer1, null);
		blankFooterView.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtil.dip2px(this.context, 55.0f)));
		blankFooterView.setVisibility(View.INVISIBLE);
		// Added as the last row; INVISIBLE keeps its space, so the final item can scroll up clear
		// of the bottom edge.
		addFooterView(blankFooterView);
	}

	/**
	 * Only the footer slot takes the given view. The header slot is cleared, so the null checks in
	 * onTouchEvent skip it.
	 */
	public final void setTipView(TextView tipView) {
		headerTipView = null;
		footerTipView = tipView;
	}

	/**
	 * 拖动时隐藏提示的view,松开时重新显示
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When getCount() is 0, the tip visibility is left unchanged; every event still goes on to
		// ListView.
		if (getCount() != 0) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (footerTipView != null)
					{
						footerTipView.setVisibility(View.VISIBLE);
					}
					if (headerTipView != null)
					{
						headerTipView.setVisibility(View.VISIBLE);
					}
					break;

				// Hidden on every move. ACTION_UP or ACTION_CANCEL shows it again.
				case MotionEvent.ACTION_MOVE:
					if (headerTipView != null)
					{
						headerTipView.setVisibility(View.INVISIBLE);
					}
					if (footerTipView != null)
					{
						footerTipView.setVisibility(View.INVISIBLE);
					}
					break;

			}
		}
		return super.onTouchEvent(ev);
	}

}
