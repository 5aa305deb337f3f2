/*
 * Downloads an update package in the background and opens it for install. onStart reads the
 * "downloadUrl" extra and runs downloadApk on a worker thread, which writes the file into an "app"
 * folder under external storage when mounted, otherwise internal storage. It then reports to a
 * main-thread handler. The handler shows an ongoing progress notification from the shared
 * downloadedBytes and totalBytes fields. When done, it cancels the notification and, if a file
 * came back, starts the package installer view for it. notificationManager is first set in
 * onCreate, which the DOWN_OK branch relies on.
 */
package com.fenratro.quanwang.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class versionService extends Service{
	
	private String downloadUrl;
	/**
	 * Reset to zero on each start, written by the worker thread and read by the handler to draw
	 * progress.
	 */
	private int downloadedBytes=0;
	private int totalBytes=0;
	private NotificationManager notificationManager;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("Tag", "onCreate-------------");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("Tag", "onStart-------------"+intent);
		// A null intent starts no download and leaves the byte counters untouched.
		if(intent!=null){
			downloadedBytes=0;
			downloadUrl = intent.getStringExtra("downloadUrl");
			new Thread(new NetThread()).start();
		}
	}
	class NetThread implements Runnable {

		public void run() {
			Log.i("Tag", "url--------------"+downloadUrl);
			File downFile = downloadApk(downloadUrl);
			Message msg = new Message();
			msg.what = DOWN_OK;
			msg.obj = downFile;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Returns the file only when the response code is below 400 and the copy and stream close
	 * succeed; otherwise returns null, which the DOWN_OK branch treats as nothing to install.
	 */
	protected final File downloadApk(String downloadUrl) {
		String timestamp =  System.currentTimeMillis()+"";
		URL url = null;
		
		String sdcard = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        	sdcard = Constants.EXTERNAL_STORAGE_PATH;
        } else {
        	sdcard = Constants.INTERNAL_STORAGE_PATH;
        }
		
		String fileD = sdcard + File.separator + "app";
		
		File file = new File(fileD);
		// An existing folder is emptied first, so earlier downloads are removed and only the new
		// file remains.
		if(!file.exists()){
			file.mkdirs();
		} else {
			// 删除原有升级文件
			FileUtil.clearDirectory(fileD);
		}
		
		// Prefixing the current milliseconds gives each download a fresh name ending in
		// "update.apk".
		String fileName = fileD + File.separator + timestamp + "update.apk";
		file = new File(fileName);
		
		HttpURLConnection con = null;
		InputStream is = null;
		FileOutputStream outStream = null;
		boolean ok = false;
		try {
			url = new URL(downloadUrl);
			con = (HttpURLConnection) url.openConnection();
			is = con.getInputStream();
			outStream = new FileOutputStream(file);
			// 5*1024*8 gives a 40960-byte buffer.
			byte[] buff = new byte[5*1024*8];//缓冲区大小
			int ch = 0;
			con.connect();
			//获取服务器响应码
			int CODE = con.getResponseCode();
			// Codes of 400 and above skip the copy, leave ok false and post a toast to the main
			// thread.
			if(CODE<400 ){
				//获取文件的大小
				totalBytes = con.getContentLength();
				handler.sendEmptyMessage(DOWN_BEGIN);
				while(true){
					try {
						// Pauses 50 ms before every read, which also spaces out the progress
						// messages sent below.
						Thread.sleep(50);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (is == null) {
						break;
					}
					ch = is.read(buff);
					// A read of -1 at end of stream, or 0, ends the copy.
					if (ch <=0 ) {
						break;
					}
					outStream.write(buff,0,ch);
					//获取已下载字节数
					downloadedBytes+=ch;
					// Message 0 equals DOWN_BEGIN, so each chunk rebuilds the notification with
					// the new byte count.
					handler.sendEmptyMessage(0);
				}
				ok = true;
			}else{
				// Toast 只能在主线程显示
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(versionService.this, "响应码：400，请求出错", Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					// A failed close may leave unflushed data, so the download counts as failed.
					ok = false;
					e.printStackTrace();
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return ok ? file : null;
	}
	
	
	
	
	/**
	 * Created while the service is constructed, so messages are handled on the main thread, where
	 * toasts, notifications and startActivity are run.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_BEGIN:
				NotificationCompat.Builder builder1=new NotificationCompat.Builder(versionService.this);
				// Bar maximum is the content length and position the bytes so far; 20480 of 81920
				// shows a quarter.
				builder1.setProgress(totalBytes,downloadedBytes, false);
				builder1.setSmallIcon(R.drawable.logo_w);
				builder1.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
				builder1.setContentTitle("圈网版本更新");
				builder1.setContentText("正在下载，请稍候...");
				builder1.setOngoing(true);
				 
				 notificationManager = (NotificationManager) versionService.this.getSystemService(versionService.this.NOTIFICATION_SERVICE);
				 notificationManager.notify(NOTIFICATION_ID, builder1.build());
				break;
			case DOWN_OK:
				// DOWN_OK arrives even after a failed download, so the notification is always
				// cancelled before the null check.
				notificationManager.cancel(NOTIFICATION_ID);
				File d = (File)msg.obj;
				if (d == null) {
					break;
				}
				
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(android.content.Intent.ACTION_VIEW);
				// This MIME type makes the system package installer handle the view request.
				i.setDataAndType(Uri.fromFile(d), "application/vnd.android.package-archive");
				startActivity(i);
				break;
			default:
				break;
			}
			
		};
	};
	
	// 下载开始及进度更新
	private final static int DOWN_BEGIN = 0;
	// 下载完成
	private final static int DOWN_OK = 1;
	/**
	 * A fixed id makes each progress update replace the last notification and lets DOWN_OK cancel
	 * it.
	 */
	private final static int NOTIFICATION_ID = 12;
}
