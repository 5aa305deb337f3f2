// Stand-in for ShareSDK's OnekeyShare: show(context) lists the platforms in a dialog; the one
// picked gets the parameters set here, changed by the customize callback, and shares them. A
// share done is told with a "分享成功" toast, as OnekeyShare's own callback does.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class OnekeyShare {

    private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME,
            ShortMessage.NAME };
    private static final String[] LABELS = { "微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信" };

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private ShareContentCustomizeCallback customizeCallback;

    /** ShareSDK would share without the platforms' own client login; the stand-in never logs in. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /**
     * A plain list dialog of the six platforms in PLATFORMS stands in for OnekeyShare's own share
     * panel. Picking a row shares at once through the stub Platform, so the toast shown is always
     * "分享成功".
     */
    public void show(final Context context) {
        new AlertDialog.Builder(context).setTitle("分享到").setItems(LABELS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                Platform.ShareParams params = new Platform.ShareParams();
                params.setTitle(title);
                params.setTitleUrl(titleUrl);
                params.setText(text);
                params.setImagePath(imagePath);
                params.setUrl(url);
                params.setComment(comment);
                params.setSite(site);
                params.setSiteUrl(siteUrl);
                if (customizeCallback != null) {
                    customizeCallback.onShare(platform, params);
                }
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable t) {
                        Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Toast.makeText(context, "分享已取消", Toast.LENGTH_SHORT).show();
                    }
                });
                platform.share(params);
            }
        }).show();
    }
}
