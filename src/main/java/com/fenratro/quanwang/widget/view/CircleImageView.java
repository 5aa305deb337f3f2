package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view, such as a user avatar: the app's CircularImage under the name most screens use,
 * so a view inflated as one can be cast to either.
 */
public class CircleImageView extends CircularImage {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
