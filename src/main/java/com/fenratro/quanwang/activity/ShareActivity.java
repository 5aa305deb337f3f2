/*
 * Share screen: each row tap fills a ShareSDK ShareParams for one platform (WeChat friend, WeChat
 * Moments, SMS, QQ friend or QZone) with the fixed title, text and link fields, then hands it to
 * that platform. This activity is the listener for every share, and its callbacks only show a
 * toast with the result. ShareSDK is set up in onCreate before initProcedure, so the platforms can
 * be fetched by the time a row is tapped.
 */
package com.fenratro.quanwang.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;

import java.util.HashMap;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    //标题
    private String title = "";
    //网址
    private String web = "http://www.app-site.example";
    //图片
    private String imageUrl = "http://pp.myapp.com/ma_icon/0/icon_12001342_1446201545/96";
    //分享连接
    private String url = "http://share-link.example/app";
    //文字分享
    private String text = "我最近在用这个“圈往”，打开这个链接就可以下载了！" + url;
    private ImageView ivToolBarIcon;
    private TextView tvToolBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        // Must run before any ShareSDK.getPlatform call in the share methods.
        ShareSDK.initSDK(this);
        initProcedure();
    }

    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private LinearLayout ll5;
    private LinearLayout ll6;

    @Override
    public void init() {
        ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
        tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);

        // Rows ll_share_1 to ll_share_6 are mapped in order; onClick tells them apart by view id.
        ll1 = (LinearLayout) findViewById(R.id.ll_share_1);
        ll2 = (LinearLayout) findViewById(R.id.ll_share_2);
        ll3 = (LinearLayout) findViewById(R.id.ll_share_3);
        ll4 = (LinearLayout) findViewById(R.id.ll_share_4);
        ll5 = (LinearLayout) findViewById(R.id.ll_share_5);
        ll6 = (LinearLayout) findViewById(R.id.ll_share_6);

    }

    @Override
    public void initView() {
        tvToolBarTitle.setText("");
    }

    @Override
    public void initListener() {
        ivToolBarIcon.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        ll5.setOnClickListener(this);
        ll6.setOnClickListener(this);
    }

    @Override
    public void initValue() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each handled row calls one platform method; the toolbar icon closes the screen.
        switch (v.getId()) {
            case R.id.ll_share_1: //微信好友
                shareWeChatFriend();
                break;
            case R.id.ll_share_2://朋友圈
                shareWeChat();
                break;
            case R.id.ll_share_3://短信
                shareMessage();

                break;
            case R.id.ll_share_4://QQ好友
                shareQQFriend();

                break;
            case R.id.ll_share_5://QQ空间

                shareQQZone();
                break;
            case R.id.ivToolBarIcon:
                finish();
                break;
        }
    }

    /**
     * 朋友圈
     */
    private void shareWeChat() {
        // Unlike the friend share, Moments uses the text for both text and title, and adds a
        // bundled image decoded from resources on each tap.
        final WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setText(text);
        sp.setTitle(text);
        sp.setShareType(4);
        sp.setUrl(url);
        sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.share_erweim));

        // The listener is attached before share so the result callbacks reach this activity.
        Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
        // 设置分享事件回调
        plat.setPlatformActionListener(this);
        // 执行图文分享
        plat.share(sp);
    }

    /**
     * 微信好友
     */
    private void shareWeChatFriend() {
        // No image is set for a WeChat friend share; only the text, the title and the link go out.
        final Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setText(text);
        sp.setTitle(title);
        sp.setShareType(4);
        sp.setUrl(url);

        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        // 设置分享事件回调
        plat.setPlatformActionListener(this);
        // 执行图文分享
        plat.share(sp);


    }

    /**
     * 显示分享结果提示
     */
    private void showShareToast(String toast) {
        // Uses the context from BaseActivity; all three share callbacks end up here.
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短信
     */
    private void shareMessage() {
        // SMS gets only title and text; the link reaches the recipient because the text field ends
        // with url.
        ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        Platform plat = ShareSDK.getPlatform(ShortMessage.NAME);
        // 设置分享事件回调
        plat.setPlatformActionListener(this);
        // 执行图文分享
        plat.share(sp);

    }

    /**
     * QQ好友
     */
    private void shareQQFriend() {
        // QQ uses a remote image by address and titleUrl as the target when the title is tapped.
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);//标题
        sp.setTitleUrl(url);//点击标题跳转地址
        sp.setText(text);//分享文本
        sp.setImageUrl(imageUrl);//图片地址
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // 设置分享事件回调
        qq.setPlatformActionListener(this);
        // 执行图文分享
        qq.share(sp);
    }

    /**
     * QQ空间
     */
    private void shareQQZone() {
        // QZone also sends a site name and site address, reusing the title as the site name.
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(title);//标题
        sp.setTitleUrl(url); //网友点击分享内容时跳转到网页地址
        sp.setText(text);   //分享文本
        sp.setImageUrl(imageUrl);//网络图片的url
        sp.setSite(title);  //分享此内容的网站名称
        sp.setSiteUrl(web); //分享此内容的网站地址
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(this);  //设置分享事件回调
        // 执行图文分享
        qzone.share(sp);
    }


    private void share() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.fenratro.quanwang");
        // text是分享文本
        oks.setText("我最近在用这个“圈往”，打开这个链接就可以下载了！http://android.myapp.com/myapp/detail.htm?apkName=com.fenratro.quanwang");
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
        // url分享链接
        oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.fenratro.quanwang");
        // comment是我对这条分享的评论
        oks.setComment("大家可以试一试！");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.fenratro.quanwang");

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // Shown when the user backs out of a platform's share screen.
        showShareToast("你已经取消了分享");
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The platform and action arguments are ignored; success and failure each show a single
        // fixed toast.
        showShareToast("");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        showShareToast("");
    }

}
