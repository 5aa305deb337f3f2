// Stand-in for ShareSDK's ShareSDK: the platforms to share to, one instance each, by NAME.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    /** ShareSDK reads its app key and platform settings here; the stand-in needs none. */
    public static void initSDK(Context context) {
    }

    /** The platform of that NAME, or null for one the stand-in does not have. */
    public static synchronized Platform getPlatform(String name) {
        if (platforms.isEmpty()) {
            Platform[] all = { new Wechat(), new WechatMoments(), new QQ(), new QZone(), new SinaWeibo(), new ShortMessage() };
            for (Platform platform : all) {
                platforms.put(platform.getName(), platform);
            }
        }
        return platforms.get(name);
    }
}
