/*
 * Downsamples images wider than 1080 pixels, taken from a file path or a Bitmap, and writes them
 * as JPEG temp files in the public Downloads folder, returning that File. The public height and
 * width fields end up holding the size of the last bitmap written.
 */
package com.fenratro.quanwang.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ImageCompressUtil {

	public int height = 0;
	public int width = 0;

	public final File compressFromUri(Uri uri) {
		File file = null;
		// The Uri path is used directly as a file path; when the decode fails, no file is written
		// and null is returned.
		String path = uri.getPath();
		File tempFile = new File(path);
		long fileInitSize = tempFile.length();
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		height = o.outHeight;
		width = o.outWidth;
		double sampleSize = 1;
		double fileTargetSize = 300 * 1024;
		double compression_ratio = Math.sqrt(fileInitSize / fileTargetSize);
		// Example: a width of 4000 gives a sampleSize of 3.70 and an inSampleSize of 3, which
		// BitmapFactory rounds down to the power of two 2, so a 2000-pixel-wide bitmap is decoded.
		if (width > 1080) {
			sampleSize = width / 1080.0f;
		}
		o.outHeight = (int) (height / sampleSize);
		o.outWidth = (int) (width / sampleSize);
		height = (int) (height / sampleSize);
		width = (int) (width / sampleSize);
		o.inSampleSize = (int) sampleSize;
		o.inJustDecodeBounds = false;
		Bitmap b = BitmapFactory.decodeFile(path, o);
		if (b != null) {
			// Overwritten with the real decoded size, which can differ from the computed values
			// because of that rounding.
			height = b.getHeight();
			width = b.getWidth();
			Uri compressionUri = generateTempUri();
			file = new File(compressionUri.getPath());
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(file);
				b.compress(Bitmap.CompressFormat.JPEG, 40, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(!b.isRecycled()){
				b.recycle();
			}
		}
		return file;
	}

	public final File compressBitmap(Bitmap bm) {
		File file = null;

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The Bitmap is first encoded losslessly so its bounds can be read through the same decode
		// steps that compressFromUri uses.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] data = baos.toByteArray();
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		double sampleSize = 1;
		height = o.outHeight;
		width = o.outWidth;
		if (width > 1080) {
			sampleSize = width / 1080.0f;
		}
		o.outHeight = (int) (height / sampleSize);
		o.outWidth = (int) (width / sampleSize);
		height = (int) (height / sampleSize);
		width = (int) (width / sampleSize);
		o.inSampleSize = (int) sampleSize;
		o.inJustDecodeBounds = false;
		Bitmap scaledBitmap = BitmapFactory.decodeByteArray(data, 0,
				data.length, o);
		height = scaledBitmap.getHeight();
		width = scaledBitmap.getWidth();
		Uri compressionUri = generateTempUri();
		file = new File(compressionUri.getPath());
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 35, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(!scaledBitmap.isRecycled()){
			scaledBitmap.recycle();
		}
		return file;
	}

	private static Uri generateTempUri() {
		// createTempFile needs a prefix of at least three characters, which "_" plus the
		// millisecond time satisfies; it also inserts its own digits before ".jpg".
		String fileName = "_" + (new Date()).getTime();
		File file = null;
		final File dir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		try {
			file = File.createTempFile(fileName, ".jpg", dir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Uri uri = Uri.fromFile(file);
		return uri;
	}
}
