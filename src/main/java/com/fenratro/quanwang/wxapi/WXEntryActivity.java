/*
 * Receives callbacks from the WeChat client through the ShareSDK handler activity. A "get message"
 * request relaunches this app through its launcher intent. A "show message" request toasts the
 * extInfo text only when the message carries an app-extend object.
 */
package com.fenratro.quanwang.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WechatHandlerActivity {


	/**
	 * @see cn.sharesdk.wechat.utils.WechatHandlerActivity#onGetMessageFromWXReq(WXMediaMessage)
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// getLaunchIntentForPackage may return null if the package has no launcher activity, and
		// startActivity would then fail.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}

	/**
	 * @see cn.sharesdk.wechat.utils.WechatHandlerActivity#onShowMessageFromWXReq(WXMediaMessage)
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Null messages, null media and other media types are ignored silently.
		if (msg != null && msg.mediaObject != null
			&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
