/*
 * Lets an Activity pick an image from the gallery, with an optional camera step first, and reports
 * the Bitmap and its file path to a callback. The caller fills the public fields imageFile,
 * fromCamera and callback, and forwards results here. A 3023 result scans imageFile into the media
 * library and opens the gallery picker as 3021. The 3021 branch decodes either imageFile or the
 * picked item before calling onPickFinished.
 */
package com.fenratro.quanwang.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * 从相册或拍照获取图片。注意，要启动拍照或相册选择程序，必须在调用所在 Activity 的
 * onActivityResult 方法中添加本类的相关处理
 * 
 */
public class FetchImageUtils4 {

	/**
	 * 相机拍照后的输出
	 **/
	public static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	
	/**
	 * 拍照得到的图片文件
	 **/
	public File imageFile;
	/**
	 * 调用方Activity
	 **/
	public Activity activity;
	
	public int targetWidth, targetHeight;
	public static int defaultSize = 320;
	
	/**
	 * boolean值：是否从相机开始
	 **/
	public boolean fromCamera = false;
	public Intent intent;
	
	public OnPickFinishedCallback1 callback;

	/**
	 * 构造函数，默认大小
	 */
	public FetchImageUtils4(Activity context) {
		this.activity = context;
		this.targetWidth = defaultSize;
		this.targetHeight = defaultSize;
	}

	public interface OnPickFinishedCallback1 {
		/**
		 * 选择到照片
		 * 
		 * @param data
		 *            选择到的照片
		 * @param s
		 *            照片路径
		 */
		public void onPickFinished(Bitmap data, String s);

		/**
		 * 取消选择或未选择到图片
		 */
		public void onPickFailed();
	}
	private String path;
	

	/**
	 * 从拍照或者相册返回
	 */
	public final void onActivityResult(int requestCode, Intent data) {
		Bitmap bitmap = null;
		switch (requestCode) {

		case 3023:
				try {
					// A null imageFile makes this throw; the exception is caught and reported
					// through onPickFailed.
					MediaScannerConnection.scanFile( activity,
							new String[] { imageFile
									.getAbsolutePath() }, new String[] {null},
							null);
					Uri.fromFile(imageFile);
					//选择照片
					Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					activity.startActivityForResult(intent, 3021);
				} catch (Exception e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onPickFailed();
					}
				}
			break;
		case 3021:
			Log.i("Tag", "data-------"+data);
			// Cleared on each result so a path from an earlier pick is never reported again.
			path = null;
			// fromCamera is false unless the caller sets it; when true, the returned data is
			// ignored and imageFile is decoded, with path set only if that decode succeeds.
			if(fromCamera){
				activity.getContentResolver();
				bitmap=BitmapUtils.decodeScaledFile(imageFile, 480);
				if (bitmap != null) {
					path = imageFile.getAbsolutePath();
				}
			} else {
				if (data == null) {
					if (callback != null) {
						callback.onPickFailed();
					}
					return;
				}
				Uri uri = data.getData();
				ContentResolver resolver = activity.getContentResolver();
				// 检查这张图片是否来自于图库
				Cursor cursor = resolver.query(uri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					try {
						// 此处获取图片 ，但是获取的是 原始路径的照片 ，即 点击图片的照片
						path=cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						bitmap =  BitmapUtils.loadFromPath(path);  
					} catch (Exception e) {
					} finally {
						cursor.close();
					}
				} else {
					// 查询不到时直接从Uri解码图片
					if (cursor != null) {
						cursor.close();
					}
					// When the query finds no row, the Uri's content is decoded directly and path
					// stays null.
					bitmap = BitmapUtils.decodeUri(activity,uri);
				}
			}
			
			// Both bitmap and path may be null here, so handlers of onPickFinished must check
			// them.
			if (callback != null) {
				callback.onPickFinished(bitmap,path);
			}
			
			break;
		default:
			break;
		}
	}
}
