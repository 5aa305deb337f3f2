/*
 * A RelativeLayout that is as tall as it is wide: onMeasure takes the width offered by the parent
 * and measures itself and its children with that as an exact size on both axes.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * SquareLayout 类继承自RelativeLayout
 * 主要实现重写onMeasure 方法
 */
public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec.EXACTLY是精确尺寸，当我们将控件的layout_width或layout_height指定为具体数值时如andorid:layout_width="50dip"，
		// 或者为FILL_PARENT是，都是控件大小已经确定的情况，都是精确尺寸。
		// MeasureSpec.AT_MOST表示大小不可定，一般控件的布局中wrap_content时为AT_MOST
		// MeasureSpec.UNSPECIFIED表示开发人员可以将视图按照自己的意愿设置成任意的大小，没有任何限制。
		// 这种情况比较少见，不太会用到。

		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		// getDefaultSize(0, spec) returns the spec's size for EXACTLY and AT_MOST, and 0 for
		// UNSPECIFIED.
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		// The width spec is reused as the height spec, so a 300 px wide slot yields a 300 x 300
		// layout.
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
