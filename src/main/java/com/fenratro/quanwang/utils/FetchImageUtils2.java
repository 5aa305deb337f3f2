/*
 * Delegates the whole pick-and-crop flow to one wrapped FetchImageUtils, whose default-size
 * overloads fix the crop size, and adapts its callback by dropping the file path.
 */
package com.fenratro.quanwang.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * 从相册或拍照获取小图（列表缩略图），裁剪成 FetchImageUtils.defaultSize 见方。
 * It runs the flow of FetchImageUtils; the host must forward onActivityResult to it.
 */
public class FetchImageUtils2 {

	/**
	 * Holds the pick state across the Activity round trips, so this wrapper too must get every
	 * forwarded result.
	 */
	private FetchImageUtils fetchImageUtils;

	public FetchImageUtils2(Activity context) {
		fetchImageUtils = new FetchImageUtils(context);
	}

	/**
	 * 选择照片结束后回调此接口
	 */
	public interface OnPickFinishedCallback {
		/**
		 * 选择到照片
		 */
		public void onPickFinished(Bitmap bitmap);

		/**
		 * 取消选择或未选择到图片
		 */
		public void onPickFailed();
	}

	/**
	 * 从相册选择图片
	 */
	public final void pickImage(OnPickFinishedCallback picked) {
		fetchImageUtils.pickImage(toCallback(picked));
	}

	/**
	 * 拍照获取图片
	 */
	public final void takePhoto(OnPickFinishedCallback picked) {
		fetchImageUtils.takePhoto(toCallback(picked));
	}

	/**
	 * 从拍照、相册或裁剪返回
	 */
	public final void onActivityResult(int requestCode, Intent data) {
		fetchImageUtils.onActivityResult(requestCode, data);
	}

	/**
	 * Each call wraps the caller's callback anew; picked must not be null, because both methods
	 * call it directly.
	 */
	private static FetchImageUtils.OnPickFinishedCallback toCallback(final OnPickFinishedCallback picked) {
		return new FetchImageUtils.OnPickFinishedCallback() {
			@Override
			public void onPickFinished(Bitmap bm, String path) {
				picked.onPickFinished(bm);
			}

			@Override
			public void onPickFailed() {
				picked.onPickFailed();
			}
		};
	}
}
