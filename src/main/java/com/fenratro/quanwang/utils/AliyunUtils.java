package com.fenratro.quanwang.utils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.fenratro.quanwang.QuanwangApplication;

/**
 * 阿里云OSS上传，使用QuanwangApplication.getOssClient()。
 * Callbacks arrive off the UI thread.
 */
public class AliyunUtils {

	/**
	 * 上传结果回调
	 */
	public interface UpLoadListener {
		void onSuccess();

		void onFailure(ServiceException e);
	}

	/**
	 * 异步上传本地文件到 bucket/objectKey，结果交给callback
	 */
	public static void uploadAsync(String bucket, String objectKey, String localPath,
			OSSCompletedCallback callback) {
		PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
		QuanwangApplication.getOssClient().asyncPutObject(put, callback);
	}

	/**
	 * 上传本地文件到 bucket/objectKey，上传结束后才返回，所以须在子线程调用。
	 * A client-side failure (no connection, missing file) is reported as a ServiceException too,
	 * so the listener always gets a non-null exception.
	 */
	public static void uploadFile(String bucket, String objectKey, String localPath,
			OSSProgressCallback progressCallback, UpLoadListener listener) {
		PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
		if (progressCallback != null) {
			put.setProgressCallback(progressCallback);
		}
		try {
			QuanwangApplication.getOssClient().putObject(put);
		} catch (ClientException e) {
			listener.onFailure(new ServiceException(-1, e.getMessage(), "ClientException", "", "", ""));
			return;
		} catch (ServiceException e) {
			listener.onFailure(e);
			return;
		}
		listener.onSuccess();
	}
}
