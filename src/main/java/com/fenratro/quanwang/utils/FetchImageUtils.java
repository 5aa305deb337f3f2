/*
 * Runs a two-step Activity round trip for one image. pickImage or takePhoto store the callback and
 * the crop size, then launch the gallery (3022) or the camera, which writes to imageFile (3023).
 * The host forwards results to onActivityResult, which hands the chosen Uri to startCrop. The crop
 * app writes cropFile and returns 3021, and the decoded Bitmap and its path go to the callback.
 * Because callback, target size, imageFile and cropFile live on the instance between these calls,
 * the same instance must receive every forwarded result, and a new pick replaces the state of the
 * previous one.
 */
package com.fenratro.quanwang.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 从相册或拍照获取图片，并裁剪成指定大小。注意，要启动拍照或相册选择程序，必须在调用所在 Activity 的
 * onActivityResult 方法中添加本类的相关处理
 * 
 */
public class FetchImageUtils {

	/**
	 * 相机拍照及裁剪结果的输出目录
	 **/
	public static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

	/**
	 * 拍照得到的图片文件
	 **/
	public File imageFile;
	/**
	 * 裁剪后的图片文件
	 **/
	public File cropFile;
	/**
	 * 调用方Activity
	 **/
	public Activity activity;

	/**
	 * 裁剪输出的宽高
	 **/
	public int targetWidth, targetHeight;
	/**
	 * Static and not final: the constructor and the one-argument overloads read it at call time,
	 * so changing it affects later picks of every instance.
	 */
	public static int defaultSize = 320;

	/**
	 * Only the latest pickImage or takePhoto caller receives the outcome, including failures
	 * reported by the start and crop methods.
	 */
	public OnPickFinishedCallback callback;

	/**
	 * 构造函数，默认大小
	 */
	public FetchImageUtils(Activity context) {
		this.activity = context;
		this.targetWidth = defaultSize;
		this.targetHeight = defaultSize;
	}

	public interface OnPickFinishedCallback {
		/**
		 * 选择到照片
		 * 
		 * @param bm
		 *            裁剪后的照片
		 * @param path
		 *            照片路径
		 */
		public void onPickFinished(Bitmap bm, String path);

		/**
		 * 取消选择或未选择到图片
		 */
		public void onPickFailed();
	}

	/**
	 * 从相册选择图片，默认大小
	 */
	public final void pickImage(OnPickFinishedCallback picked) {
		pickImage(picked, defaultSize, defaultSize);
	}

	/**
	 * 从相册选择图片，裁剪成 width x height
	 */
	public final void pickImage(OnPickFinishedCallback picked, int width, int height) {
		callback = picked;
		startGalleryPick(width, height);
	}

	/**
	 * 拍照获取图片，默认大小
	 */
	public final void takePhoto(OnPickFinishedCallback picked) {
		takePhoto(picked, defaultSize, defaultSize);
	}

	/**
	 * 拍照获取图片，裁剪成 width x height
	 */
	public final void takePhoto(OnPickFinishedCallback picked, int width, int height) {
		callback = picked;
		startCameraCapture(width, height);
	}

	/**
	 * 打开相册，结果以 3022 返回。Uses the callback field.
	 */
	public final void startGalleryPick(int width, int height) {
		// Stored now because startCrop reads them only after the gallery result arrives.
		targetWidth = width;
		targetHeight = height;
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 3022);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			callback.onPickFailed();
		}
	}

	/**
	 * 打开相机，照片写入 imageFile，结果以 3023 返回。Uses the callback field.
	 */
	public final void startCameraCapture(int width, int height) {
		targetWidth = width;
		targetHeight = height;
		try {
			cameraDir.mkdirs();
			// Names have one-second resolution, so two files made in the same second share a name.
			imageFile = new File(cameraDir, generateFileName("IMG"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			activity.startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			callback.onPickFailed();
		}
	}

	/**
	 * 从拍照、相册或裁剪返回。Hosts forward every result, cancelled ones included, so a missing
	 * image is reported as onPickFailed.
	 */
	public final void onActivityResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 3022: // 相册
			if (data == null || data.getData() == null) {
				callback.onPickFailed();
				return;
			}
			startCrop(data.getData());
			break;
		case 3023: // 拍照
			// The camera's Intent is not consulted; with EXTRA_OUTPUT the photo lands in
			// imageFile, and length() gives 0 when the file is missing or empty.
			if (imageFile == null || imageFile.length() == 0) {
				callback.onPickFailed();
				return;
			}
			startCrop(Uri.fromFile(imageFile));
			break;
		case 3021: // 裁剪
			// cropFile is null if no crop was started on this instance; an absent or undecodable
			// file also yields null and is reported as a failure.
			Bitmap bitmap = cropFile == null ? null : BitmapUtils.decodeFile(cropFile.getAbsolutePath());
			if (bitmap != null) {
				callback.onPickFinished(bitmap, cropFile.getAbsolutePath());
			} else {
				callback.onPickFailed();
			}
			break;
		// Other request codes are ignored, so a host can forward all its results here.
		default:
			break;
		}
	}

	/**
	 * 调用系统裁剪，输出 targetWidth x targetHeight 的图片到 cropFile，结果以 3021 返回
	 */
	private void startCrop(Uri source) {
		cameraDir.mkdirs();
		cropFile = new File(cameraDir, generateFileName("CROP"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		// The aspect takes the raw sizes, so 640 x 480 crops at 4:3 and the default 320 x 320 at
		// 1:1.
		intent.putExtra("aspectX", targetWidth);
		intent.putExtra("aspectY", targetHeight);
		intent.putExtra("outputX", targetWidth);
		intent.putExtra("outputY", targetHeight);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// "output" is the key that MediaStore.EXTRA_OUTPUT stands for; with return-data false, the
		// image comes back only through cropFile.
		intent.putExtra("output", Uri.fromFile(cropFile));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Throws ActivityNotFoundException when no app handles the crop action, and the pick then
		// ends as a failure.
		try {
			activity.startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			callback.onPickFailed();
		}
	}

	/**
	 * 生成形如 IMG_yyyyMMdd_HHmmss.jpg 的文件名
	 */
	private static String generateFileName(String prefix) {
		return prefix + new SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.getDefault())
				.format(new Date(System.currentTimeMillis())) + ".jpg";
	}
}
