package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo views of the upload forms and goods lists. They are plain image views, moved and
 * animated by their screens.
 */
public class MyImagiview extends ImageView {

	public MyImagiview(Context context) {
		super(context);
	}

	public MyImagiview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImagiview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
