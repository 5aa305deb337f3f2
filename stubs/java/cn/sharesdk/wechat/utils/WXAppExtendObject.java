// Stand-in for the WeChat SDK's WXAppExtendObject: a message that an app sent through WeChat for
// itself, with the app's own info.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
