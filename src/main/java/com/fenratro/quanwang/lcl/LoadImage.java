/*
 * Loads an image from a path or URL into an ImageView through Picasso, showing a loading drawable
 * until done, resizing to the given dp size in pixels, center-cropping and decoding as RGB_565,
 * which uses two bytes per pixel.
 */
package com.fenratro.quanwang.lcl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

public class LoadImage {
	public static void load2(Context context,String filePath, int widthDp,int heightDp,ImageView img) {
		Picasso
				.with(context)
				.load(filePath)
				.placeholder(R.drawable.loading)
				.resize(BitmapUtils.dpToPx(context, widthDp), BitmapUtils.dpToPx(context, heightDp))	  
			    .centerCrop()
				.config(Bitmap.Config.RGB_565)
				.into(img);
	}
}
