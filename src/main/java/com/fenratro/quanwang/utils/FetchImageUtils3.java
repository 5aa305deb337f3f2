/*
 * Lets an Activity get a cropped image from either the camera or the gallery, then reports a
 * Bitmap or a failure to a callback. takePhoto or pickPhoto stores the callback and starts the
 * camera (request 3023) or the picker (3022). The host Activity must forward those results to
 * onActivityResult, which hands the image to startCrop. startCrop opens the system crop screen
 * (3021) and points its output at a fresh MediaStore entry, and the 3021 result is decoded and
 * delivered. The shared outputUri carries each step's output location to the next, so these calls
 * must happen in that order on one instance.
 */
package com.fenratro.quanwang.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 从相册或拍照获取图片。注意，要启动拍照或相册选择程序，必须在调用所在Activity的onActivityResult方法中添加本类的相关处理 */
public class FetchImageUtils3 {
	
	private int targetWidth, targetHeight;
	private static int defaultSize = 480;
	/**
	 * Resolved once, when the class loads, from the external storage root.
	 */
	private static final File uploadDir = new File(Environment.getExternalStorageDirectory() + File.separator + "emba/uploadImage");
	/**
	 * Names the same folder as uploadDir, but as a String; pickPhoto creates the folder from this
	 * path.
	 */
	String storagePath = Environment.getExternalStorageDirectory() + File.separator + "emba/uploadImage" ;
	/**
	 * A timestamp-named file in uploadDir that takePhoto, pickPhoto and startCrop each recreate;
	 * the camera and crop intents write to outputUri, not to this file.
	 */
	private File photoFile;

	private String picturePath;// 从相册选中的图片路径
	
	//拍照及裁剪的输出位置
	private Uri outputUri;
	private Activity activity;
	/**
	 * Set only by takePhoto and pickPhoto, and called here without a null check, so one of them
	 * must run before any result is forwarded.
	 */
	private OnPickFinishedCallback1 callback; 
	/**
	 * 构造函数，默认大小
	 */
	public FetchImageUtils3(Activity context) {
		this.activity = context;
		this.targetWidth = defaultSize;
		this.targetHeight = defaultSize;
		// Inserts a MediaStore row right away, so a new instance already holds the content Uri
		// that takePhoto gives the camera as its output.
		outputUri=createImageUri(activity);
	}
	
	/**
	 * 选择照片结束后回调此接口
	 */
	public interface OnPickFinishedCallback1 {
		/**
		 * 选择到照片
		 * @param bitmap 返回的位图
		 */
		public void onPickSucceeded(Bitmap bitmap);
		/**
		 * 取消选择或未选择到图片
		 */
		public void onPickFailed();
	}
	/**从拍照或者相册返回
	 * @param requestCode
	 * @param data
	 */
	public final void onActivityResult(int requestCode, Intent data) {
		
		// The codes must match takePhoto (3023), pickPhoto (3022) and startCrop (3021); no result
		// code is passed in, so each branch judges success only from data and the output Uri.
		switch (requestCode) {
		case 3022: // 图库数据
			// When no Intent comes back, or the query gives no cursor, this branch ends without
			// calling the callback.
			if (data != null) {
				// 从系统表中查询指定Uri对应的照片
				Uri uri = data.getData();

				// DATA gives the file path on disk; an empty result or a missing DATA column is
				// reported through onPickFailed.
				String[] proj = { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.DISPLAY_NAME };
				//Android多媒体数据库的封装接口
				Cursor cursor = activity.getContentResolver()
						.query(uri, proj, null, null, null);
				if (cursor != null) {
					if (!cursor.moveToFirst() || cursor.getColumnIndex(proj[0]) < 0) {
						cursor.close();
						callback.onPickFailed();
						break;
					}
					// 获取图片路径
					picturePath = cursor.getString(cursor
							.getColumnIndex(proj[0]));
					cursor.getString(cursor
							.getColumnIndex(proj[1]));
					cursor.close();
					
					// 压缩图片
					Bitmap bitmap = BitmapUtils.decodeScaledFile(
							new File(picturePath), 1080);
					try {
						if (bitmap != null) {//成功后进入下一个流程，裁剪
							startCrop(new File(picturePath));
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			break;
		case 3023:
			// The camera wrote its photo to outputUri, so passing null makes startCrop use that
			// Uri as the crop source.
			startCrop(null);
		break;
		case 3021:
			String filePath = null;
			Bitmap bitmap;
			Context context = activity;
			Uri uri = outputUri;
			// A null or file scheme already holds a path; a content Uri, like those from
			// createImageUri, is resolved through its DATA column, and filePath stays null if
			// nothing resolves.
			if (uri != null) {
				String scheme = uri.getScheme();
				if (scheme == null)
					filePath = uri.getPath();
				else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
					filePath = uri.getPath();
				} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
					Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
							if (index >= 0) {
								filePath = cursor.getString(index);
							}
							
						}
						cursor.close();
					}
				}
			}
			
			bitmap=BitmapUtils.decodeFile(filePath);
			if (bitmap != null) {
				callback.onPickSucceeded(bitmap);
			} else {
				// 从输出路径取不到图片时，尝试从返回的数据中获取
				if (data != null&&data.getExtras() != null) {
					bitmap = (Bitmap)data.getExtras().get("data");
					if (bitmap != null) {
						callback.onPickSucceeded(bitmap);
					} else {
						callback.onPickFailed();
					}
				} else {
					callback.onPickFailed();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 开始裁剪
	 * @param crop_imageFile
	 */
	private void startCrop(File crop_imageFile) {
		try {
			// 调用系统截图程序
			if(crop_imageFile != null && crop_imageFile.length() > 0){
				MediaScannerConnection.scanFile( activity,
						new String[] { crop_imageFile
								.getAbsolutePath() }, new String[] {null},
						null);
				outputUri = Uri.fromFile(crop_imageFile);
			}
			// The old outputUri must be saved before it is replaced: it is the crop input, while
			// the new MediaStore Uri receives the crop result that the 3021 branch reads.
			Uri mUri0 = outputUri;
			outputUri=createImageUri(activity);
			Intent intent = new Intent("com.android.camera.action.CROP"); // 调用Android系统自带的一个图片剪裁页面,
			intent.setDataAndType(mUri0, "image/*");
			intent.putExtra("crop", "true"); // 指定这个意图Intent调用剪裁程序

			intent.putExtra("aspectX", 7); // 指定剪裁矩形区域的x方向比例
			intent.putExtra("aspectY", 3); // 指定剪裁矩形区域的y方向比例
			intent.putExtra("outputX", 530); // 设置剪裁后的输出图像的宽
			intent.putExtra("outputY", 210); // 设置剪裁后的输出图像的高
			// 不直接返回Bitmap，裁剪结果保存到output指定的Uri
			intent.putExtra("return-data", false);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);

			intent.putExtra("outputFormat",
							Bitmap.CompressFormat.JPEG.toString());
			photoFile = new File(uploadDir, generateFileName());//名字形如IMG_yyyyMMdd_HHmmss.jpg
				if (photoFile.exists()) {
					photoFile.delete();
				}             
			intent.putExtra("output", outputUri); // 裁剪结果的输出位置
			//有两种方式接收返回数据,上面return-data控制
			activity.startActivityForResult(intent, 3021);
			Log.i("xiaoming", "doTakePhoto(int width, int height)===11111");
		} catch (Exception e) {
			e.printStackTrace();
			callback.onPickFailed();
		}
	}
	/**
	 * 从拍照获取图片
	 * @param picked 选择结束后的回调
	 */
	public final void takePhoto (OnPickFinishedCallback1 picked) {
		callback=picked;
			targetWidth = defaultSize;
       			targetHeight =defaultSize;
		try { 
			// The folder must exist before photoFile is created, since createNewFile fails when
			// the parent folder is missing.
			if (!uploadDir.exists()) {
				uploadDir.mkdirs();
			}
			photoFile = new File(uploadDir, generateFileName());
			
	            // Two calls within the same second produce the same name, so an old file with that
	            // name is removed first.
	            if (photoFile.exists()) {
	                    photoFile.delete();
	            }
	            try {
					// A failed create is only logged; the camera writes to outputUri, which does
					// not depend on this file.
					photoFile.createNewFile();//新建一个照片的文件
				} catch (IOException e) {
					e.printStackTrace();
				}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
			// 拍照输出到outputUri
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			activity.startActivityForResult(intent, 3023);
			Log.i("xiaoming", "doTakePhoto(int width, int height)===000");
		} catch (ActivityNotFoundException exx) {
			exx.printStackTrace();
			callback.onPickFailed();
		}
	}
	
	/**
	 * 从相册选择图片
	 * @param picked 选择结束后的回调
	 */
	public final void pickPhoto (OnPickFinishedCallback1 picked) {
		callback = picked;
			targetWidth = defaultSize;
       			targetHeight =defaultSize;
		try {
			photoFile = new File(uploadDir, generateFileName());
			
	            if (photoFile.exists()) {
	                    photoFile.delete();
	            }
	            File file = new File(storagePath+"/");  
	            if(!file.exists()){  
	                file.mkdirs();  
	            } 
					try {
						photoFile.createNewFile();//新建一个照片的文件
					} catch (IOException e) {
						e.printStackTrace();
					}
			// Picks from the external image collection; the result comes back as 3022, with the
			// chosen content Uri in data.
			Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			activity.startActivityForResult(intent, 3022);
		} catch (ActivityNotFoundException exx) {
			exx.printStackTrace();
		}
	}
	
	/** 生成形如IMG_yyyyMMdd_HHmmss.jpg的图片名字，
	 * 以时间戳的形式做图片名字 */ 
	private static String generateFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The name is IMG_ followed by date and time digits down to the second, plus .jpg.
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault());
		return format.format(date) + ".jpg";
	}
	

	/**根据系统时间在媒体库中生成一条图片记录
	 * @return 图片路径Uri
	 */
	private static Uri createImageUri(Context c){        
		// Inserts into the external image collection when storage is mounted, otherwise into the
		// internal one. The row is named by its timestamp with no extension and typed image/jpeg,
		// and each call adds a new row.
		String  status =Environment.getExternalStorageState(); //返回当前外部存储设备（扩展卡）的状态
		SimpleDateFormat dateYyyyMMddHhmmss = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.CHINA);
		long l1 = System.currentTimeMillis();
		Date date = new Date(l1) ;//系统当前时间 输出路径生成照片名字的日期
		String name = dateYyyyMMddHhmmss.format(date);//格式化时间名字
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);// 名字 
		values.put(MediaStore.Images.Media.DATE_TAKEN, l1);//拍摄时间
		values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");// 格式
		Uri uri=null;
		// 没有外部存储时存到内部存储
		if (status.equals(Environment.MEDIA_MOUNTED))
		{   
			uri= c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} 
		else 
		{
			uri= c.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
		}
		Log.i("", "生成的照片输出路径："+uri);      
		return uri;  
	}
}
