/*
 * Loads an image URL into an ImageView through Glide, resizing it to the given dip sizes converted
 * to pixels and showing the loading drawable as a placeholder.
 */
package com.fenratro.quanwang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;

/**
 * Glide的封装工具类
 *
 */
public class GlideUtils {


	/**
	 *按指定尺寸加载图片到ImageView
	 */
	public static void load(Context context, String url, int wSize, int hSize, ImageView imageView) {
		Glide.with(context)
				.load(url)
				.h()
				.override(BitmapUtils.dipToPx(context, wSize), BitmapUtils.dipToPx(context, hSize))
				.a()
				.placeholder(R.drawable.loading)
				.b()
				.into(imageView);
	}

}
