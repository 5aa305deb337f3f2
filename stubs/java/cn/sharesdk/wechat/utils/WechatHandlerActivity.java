// Stand-in for ShareSDK's WechatHandlerActivity, the base of an app's wxapi.WXEntryActivity, which
// the WeChat client starts with a request and which closes once it has handed the request on:
// extra "_wxapi_command_type" 3 asks the app for a message (onGetMessageFromWXReq), 4 shows one
// (onShowMessageFromWXReq); "_wxappextendobject_extInfo", if given, is the message's
// WXAppExtendObject info.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    private static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    private static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXMediaMessage msg = new WXMediaMessage();
        String extInfo = getIntent().getStringExtra("_wxappextendobject_extInfo");
        if (extInfo != null) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = extInfo;
            msg.mediaObject = obj;
        }
        int command = getIntent().getIntExtra("_wxapi_command_type", 0);
        if (command == COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(msg);
        } else if (command == COMMAND_SHOWMESSAGE_FROM_WX) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
