package com.fenratro.quanwang.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

/**
 * 位图与尺寸换算工具
 */
public class BitmapUtils {

	/**
	 * dp转px，四舍五入
	 */
	public static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int dip2px(Context context, int dp) {
		return dpToPx(context, dp);
	}

	public static int dipToPx(Context context, int dp) {
		return dpToPx(context, dp);
	}

	/**
	 * Decodes with a power-of-two inSampleSize so that the longer side is at most maxSize.
	 * For example a 4000x3000 photo with maxSize 1080 is decoded at 1000x750.
	 */
	public static Bitmap decodeScaledFile(File file, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int longer = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (longer / sampleSize > maxSize) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/**
	 * null when path is null or the file cannot be decoded.
	 */
	public static Bitmap decodeFile(String path) {
		if (path == null) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap loadFromPath(String path) {
		return decodeFile(path);
	}

	/**
	 * Decodes an image through the ContentResolver; null if it cannot be opened.
	 */
	public static Bitmap decodeUri(Activity activity, Uri uri) {
		try {
			InputStream is = activity.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
