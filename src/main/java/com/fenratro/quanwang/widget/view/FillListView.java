/*
 * List view that measures itself tall enough to show every item instead of scrolling, for use
 * inside another scroll container.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FillListView extends ListView {

	public FillListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FillListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FillListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// MeasureSpec用来说明应该如何测量这个View
		// （三个类型分别为UNSPECIFIED，EXACTLY，AT_MOST）
		// 以极大高度和AT_MOST测量，使列表展开显示全部条目
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		// The width is measured as requested; only the height spec is swapped for the 536870911
		// AT_MOST bound, the largest size that fits beside the two mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
