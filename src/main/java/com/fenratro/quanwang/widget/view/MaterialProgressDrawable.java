package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

/**
 * Material style spinner: a spinning arc that grows and shrinks on a filled circle. The arc takes
 * the next colour of the scheme on each grow-and-shrink cycle. While running, each draw schedules
 * the next frame, so it only animates while its view is drawn.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {

	/** One grow-and-shrink cycle of the arc, in milliseconds. */
	private static final long CYCLE_DURATION = 1333;
	private static final long FRAME_DELAY = 16;
	private static final float MIN_SWEEP = 20f;
	private static final float MAX_SWEEP = 270f;

	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private final float density;
	private int[] colors = {Color.BLACK};
	private int alpha = 255;
	private boolean running;
	private long startTime;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			invalidateSelf();
		}
	};

	public MaterialProgressDrawable(Context context, View parent) {
		density = context.getResources().getDisplayMetrics().density;
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.SQUARE);
		arcPaint.setStrokeWidth(2.5f * density);
		circlePaint.setColor(Color.TRANSPARENT);
	}

	public void setBackgroundColor(int color) {
		circlePaint.setColor(color);
	}

	/**
	 * An empty list keeps the colours set before.
	 */
	public void setColorSchemeColors(int... colors) {
		if (colors.length > 0) {
			this.colors = colors;
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) (40 * density);
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) (40 * density);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		float size = Math.min(bounds.width(), bounds.height());
		int circleAlpha = Color.alpha(circlePaint.getColor());
		circlePaint.setAlpha(circleAlpha * alpha / 255);
		canvas.drawCircle(cx, cy, size / 2, circlePaint);
		circlePaint.setAlpha(circleAlpha);

		long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
		long cycle = elapsed / CYCLE_DURATION;
		float fraction = (float) (elapsed % CYCLE_DURATION) / CYCLE_DURATION;
		// The sweep grows in the first half of a cycle and shrinks in the second, while the
		// whole arc turns one and a half times per cycle.
		float grow = fraction < 0.5f ? fraction * 2 : (1 - fraction) * 2;
		float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * grow;
		float rotation = (cycle + fraction) * 540f;
		float radius = size * 0.22f;
		arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
		arcPaint.setColor(colors[(int) (cycle % colors.length)]);
		arcPaint.setAlpha(alpha);
		canvas.drawArc(arcBounds, rotation % 360, sweep, false, arcPaint);

		if (running) {
			scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_DELAY);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		arcPaint.setColorFilter(colorFilter);
		circlePaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void start() {
		if (!running) {
			running = true;
			startTime = SystemClock.uptimeMillis();
			invalidateSelf();
		}
	}

	@Override
	public void stop() {
		running = false;
		unscheduleSelf(nextFrame);
		invalidateSelf();
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}
