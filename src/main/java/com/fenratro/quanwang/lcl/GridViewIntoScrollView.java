/*
 * A GridView that measures to the height of all its rows, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.fenratro.quanwang.lcl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewIntoScrollView extends GridView {

	public GridViewIntoScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridViewIntoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewIntoScrollView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The size is shifted right by two because a MeasureSpec keeps its mode in the top two
		// bits, and AT_MOST with this bound lets the grid take its full content height.
		int expandSpec = MeasureSpec.makeMeasureSpec(  
	             Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  	
	         super.onMeasure(widthMeasureSpec, expandSpec); 
	}

}
