// Stand-in for ShareSDK's Platform: a place to share to (WeChat, QQ, ...). No client app or
// server is reached: share() keeps the parameters as the platform's last share and reports the
// share done to the platform's listener, on the main thread, as ShareSDK does.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams lastShareParams;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike ShareSDK's share, which sends the content to the platform and can end in an error or
     * a cancel, this one only records params. When a listener is set, it always reports completion
     * with an empty result map and never calls onError or onCancel. Without a listener, nothing is
     * reported at all.
     */
    public void share(ShareParams params) {
        lastShareParams = params;
        final PlatformActionListener shareListener = listener;
        if (shareListener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shareListener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /** What was shared last, or null. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }

    /** What to share: text, title, links, an image, and the type (SHARE_WEBPAGE for a link). */
    public static class ShareParams {
        private String text;
        private String title;
        private int shareType;
        private String url;
        private Bitmap imageData;
        private String titleUrl;
        private String imageUrl;
        private String imagePath;
        private String comment;
        private String site;
        private String siteUrl;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }
    }
}
