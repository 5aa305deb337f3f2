// Stand-in for the novoda imageloader's com.novoda.imageloader.core.model.ImageTag: what a view's
// tag says to load into it (a is the obfuscated url field).
package com.novoda.imageloader.core.model;

public class ImageTag {

    public String a;
    private final int defaultResourceId;
    private final int animation;

    ImageTag(String url, int defaultResourceId, int animation) {
        this.a = url;
        this.defaultResourceId = defaultResourceId;
        this.animation = animation;
    }

    public int getDefaultResourceId() {
        return defaultResourceId;
    }

    public int getAnimation() {
        return animation;
    }
}
