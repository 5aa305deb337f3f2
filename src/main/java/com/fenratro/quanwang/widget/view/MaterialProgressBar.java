/*
 * Image view that shows a MaterialProgressDrawable and forwards colour and alpha changes to it.
 * The drawable is created in a field initializer, which runs after the ImageView constructor and
 * before setupDrawable installs it as the image.
 */
package com.fenratro.quanwang.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialProgressBar extends ImageView {

	private int foregroundColor = Color.BLACK;
	private int defaultColor = Color.WHITE;

	/**
	 * Field initializers run after super(...) returns, so any setAlpha call made by the ImageView
	 * constructor sees this field still null.
	 */
	MaterialProgressDrawable drawable = new MaterialProgressDrawable(
			getContext(), this);

	public MaterialProgressBar(Context context) {
		super(context);
		setupDrawable();
	}

	public MaterialProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupDrawable();
	}

	public MaterialProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupDrawable();
	}

	private void setupDrawable() {
		// Starts with a red background, full opacity and an empty colour scheme; callers set real
		// colours through the setters below.
		drawable.setBackgroundColor(Color.RED);
		drawable.setAlpha(255);
		drawable.setColorSchemeColors(new int[] {});
		this.setImageDrawable(drawable);
	}

	/**
	 * Varargs, so colours can be passed one by one or as an array.
	 */
	public void setColorSchemeColors(int... colors) {
		drawable.setColorSchemeColors(colors);
	}

	public void setProgressBarBackgroundColor(int color) {
		drawable.setBackgroundColor(color);
	}

	@SuppressLint("NewApi")
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		if (drawable != null) {// 父类构造时按布局的alpha调用，此时drawable尚未创建
			// Converts view alpha in 0.0–1.0 to the drawable's 0–255 range; for example, 0.5
			// becomes 127 after truncation.
			drawable.setAlpha((int) (alpha * 255));
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void setImageAlpha(int alpha) {
		super.setImageAlpha(alpha);
		if (drawable != null) {
			// Unlike setAlpha, this value is already in 0–255 and goes to the drawable unchanged.
			drawable.setAlpha(alpha);
		}
	}
}
