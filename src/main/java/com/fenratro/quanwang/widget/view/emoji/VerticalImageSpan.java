/*
 * An image span that centers its bitmap on the text line. getSize reshapes the line's font metrics
 * around the drawable's height, and draw then places the drawable in the middle of the line box it
 * gets.
 */
package com.fenratro.quanwang.widget.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {

	public VerticalImageSpan(Context context, Bitmap b) {
		super(context, b);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			// For example, a 40px drawable with a 20px font gives top 15 and bottom 25, so the
			// line spans 25 above the baseline and 15 below, which is 40 in total.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top; 
		}
		// The span's advance width is the drawable's right bound, so bounds starting at 0 mean the
		// bitmap width.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		
		int transY;
		// This centers the drawable vertically, e.g. line top 10, bottom 50, drawable bottom 30
		// gives (40-30)/2+10 = 15.
		transY = ((bottom - top) - b.getBounds().bottom) / 2 +top;
		
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
