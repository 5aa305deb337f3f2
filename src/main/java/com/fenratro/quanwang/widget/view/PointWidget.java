package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: a centred row of dots, the one of the current page drawn white and the others
 * grey. A position outside the dots highlights none.
 */
public class PointWidget extends View {

	private int pointCount;
	private int point;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PointWidget(Context context) {
		super(context);
	}

	public PointWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
		requestLayout();
		invalidate();
	}

	public void setPoint(int position) {
		this.point = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wrapped, the view is as high as one dot and as wide as the row of dots.
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (pointCount * 16 * density);
		int height = (int) (8 * density);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float radius = 4 * density;
		float spacing = 16 * density;
		float startX = (getWidth() - spacing * (pointCount - 1)) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < pointCount; i++) {
			paint.setColor(i == point ? Color.WHITE : 0x80888888);
			canvas.drawCircle(startX + spacing * i, y, radius, paint);
		}
	}
}
