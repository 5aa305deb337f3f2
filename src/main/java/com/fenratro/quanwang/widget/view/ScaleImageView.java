/*
 * Lets the user drag an image with one finger and pinch-zoom it with two, in MATRIX scale type.
 * Each touch event rebuilds imageMatrix from savedMatrix plus the gesture's total offset or scale,
 * applies it, limits the zoom, and centerImage then re-aligns the image to the display.
 */
package com.fenratro.quanwang.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {

	Matrix imageMatrix = new Matrix(); // 控制图片移动和缩放
	/**
	 * Snapshot taken at gesture start; every move rebuilds from it, so offsets and scales do not
	 * compound across move events.
	 */
	Matrix savedMatrix = new Matrix();
	private DisplayMetrics displayMetrics;
	private Bitmap bitmap = null;

	float minScale = 1.0f;// 图片放大／缩小最小比例

	// 手势操作
	int touchMode = 0;
	static final int DRAG_MODE = 1;
	static final int ZOOM_MODE = 2;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDistance = 1.0f; // 旧的两指距离

	public ScaleImageView(Context context) {
		super(context);
		init();
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		displayMetrics = getContext().getResources().getDisplayMetrics();
		// Set only if the superclass constructor loaded a drawable from the attributes; otherwise
		// bitmap stays null and centring is skipped.
		BitmapDrawable drawable = (BitmapDrawable) this.getDrawable();
		if (drawable != null) {
			bitmap = drawable.getBitmap();
		}

		setScaleType(ScaleType.MATRIX);
		setImageBitmap(bitmap);
		if (bitmap != null) {
			centerImage();
		}

		setImageMatrix(imageMatrix);

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(imageMatrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = DRAG_MODE;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					float dx = event.getX(0) - event.getX(1);
					float dy = event.getY(0) - event.getY(1);
					oldDistance = FloatMath.sqrt(dx * dx + dy * dy);
					// Ignores pinches that start 10 px apart or closer, so the scale ratio below
					// never divides by a tiny distance.
					if (oldDistance > 10f) {
						savedMatrix.set(imageMatrix);
						midPoint.set((event.getX(0) + event.getX(1)) / 2,
								(event.getY(0) + event.getY(1)) / 2);
						touchMode = ZOOM_MODE;
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting either finger ends both dragging and zooming; moves do nothing until
					// the next ACTION_DOWN.
					touchMode = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == DRAG_MODE) {
						// 移动
						imageMatrix.set(savedMatrix);
						imageMatrix.postTranslate(event.getX() - startPoint.x,
								event.getY() - startPoint.y);
					} else if (touchMode == ZOOM_MODE) {
						// 缩放
						float x = event.getX(0) - event.getX(1);
						float y = event.getY(0) - event.getY(1);
						float newDistance = FloatMath.sqrt(x * x + y * y);
						if (newDistance > 10) {
							imageMatrix.set(savedMatrix);
							// Ratio to the distance at pinch start: fingers 100 px apart growing
							// to 250 px give scale 2.5 around the midpoint.
							float scale = newDistance / oldDistance;
							imageMatrix.postScale(scale, scale, midPoint.x,
									midPoint.y);
						}
					}
					break;
				}
				setImageMatrix(imageMatrix);

				float[] values = new float[9];
				imageMatrix.getValues(values);

				if (touchMode == ZOOM_MODE) {
					// 缩放后小于最小比例时，回到最小比例
					if (values[0] < minScale) {
						// setScale replaces the whole matrix and drops its translation; the
						// centerImage call below puts the image back in place.
						imageMatrix.setScale(minScale, minScale);
					}

					// 图片最大放大比例
					if (values[0] > 15) {
						// Above 15x the zoom falls back to the snapshot from the pinch start.
						imageMatrix.set(savedMatrix);
					}
				}
				if (bitmap != null) {
					centerImage();
				}
				return true;
			}
		});
	}

	/**
	 * Maps the bitmap bounds through imageMatrix, then per axis centres an image smaller than the
	 * display, or shifts a larger one so no gap shows at top or left, else at bottom or right.
	 */
	private void centerImage() {
		Matrix m = new Matrix();
		m.set(imageMatrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);

		float translateY = 0, translateX = 0;
		float height = rect.height();
		float width = rect.width();

		int screenHeight = displayMetrics.heightPixels;
		if (height < screenHeight) {
			// Example: a 1000 px tall display and a 600 px image with top at 100 give translateY =
			// 200 - 100 = 100, moving the top to 200.
			translateY = (screenHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			translateY = -rect.top;
		} else if (rect.bottom < screenHeight) {
			translateY = screenHeight - rect.bottom;
		}

		int screenWidth = displayMetrics.widthPixels;
		if (width < screenWidth) {
			translateX = (screenWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			translateX = -rect.left;
		} else if (rect.right < screenWidth) {
			translateX = screenWidth - rect.right;
		}

		imageMatrix.postTranslate(translateX, translateY);
	}

}
