/*
 * Supplies MaskedImage with an opaque shape drawn into a bitmap the size of the view: a circle by
 * default, or a rounded rectangle when the shape field selects it. MaskedImage draws the picture
 * and then applies this bitmap, so only pixels under the shape remain.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {
	
	private static int SHAPE_CIRCLE = 1;
	private static int SHAPE_ROUND_RECT = 2;
	private static int SHAPE_SQUARE = 3;

	/**
	 * Starts as the circle value and nothing shown changes it, so each instance masks with a
	 * circle.
	 */
	private int shape = 1;

	public CircularImage(Context paramContext) {
		super(paramContext);
	}

	public CircularImage(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircularImage(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	public final Bitmap createMaskBitmap() {
		// Sized from getWidth and getHeight, so it must only be called after layout; MaskedImage
		// calls it from onDraw.
		Bitmap localBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_4444);
		Canvas localCanvas = new Canvas(localBitmap);
		Paint localPaint = new Paint(1);
		localPaint.setColor(-16777216);
		if (this.shape == SHAPE_CIRCLE) {
			// The centre and radius all come from the width: for a 120x120 view the circle sits at
			// (60, 60) with radius 60, filling the square.
			localCanvas.drawCircle(getWidth() / 2, getWidth() / 2,
					getWidth() / 2, localPaint);
		} else if (this.shape == SHAPE_ROUND_RECT) {
			localCanvas.drawRoundRect(new RectF(0.0F, 0.0F, getWidth(),
					getHeight()), 15.0F, 15.0F, localPaint);
		}
		// For a shape value that matches neither branch the bitmap stays fully transparent, and
		// under DST_IN the whole image would then be hidden.
		return localBitmap;
	}

}
