/*
 * Clips whatever ImageView draws to a rounded-rect path. The path is rebuilt on each draw from the
 * view's current size, so a resize needs no extra step.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose image is clipped to a rectangle with 6dp rounded corners.
 */
public class RoundedCornersImage extends ImageView {

	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundedCornersImage(Context context) {
		super(context);
	}

	public RoundedCornersImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedCornersImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = 6 * getResources().getDisplayMetrics().density;
		// The rect and path are reused fields, so drawing allocates nothing.
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// The save and restore limit the clip to the image, so it is lifted before the view's
		// later drawing steps.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
