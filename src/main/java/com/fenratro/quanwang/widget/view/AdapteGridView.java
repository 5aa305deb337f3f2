/*
 * Grid view that reports a height tall enough for every row, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AdapteGridView extends GridView {

	public AdapteGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AdapteGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AdapteGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 以极大高度和AT_MOST测量，使其在滚动容器中展开显示全部内容
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		// The width spec passes through unchanged. The AT_MOST height bound (536870911) is
		// Integer.MAX_VALUE shifted right by two, because MeasureSpec keeps the mode in the top
		// two bits and the size must fit in the remaining 30.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
