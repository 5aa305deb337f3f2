// Stand-in for the novoda imageloader's com.novoda.imageloader.core.model.ImageTag: what a view's
// tag says to load into it.
package com.novoda.imageloader.core.model;

public class ImageTag {

    public String url;
    private final int defaultResourceId;
    private final int animation;

    ImageTag(String url, int defaultResourceId, int animation) {
        this.url = url;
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
