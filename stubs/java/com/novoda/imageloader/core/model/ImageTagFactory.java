// Stand-in for the novoda imageloader's com.novoda.imageloader.core.model.ImageTagFactory: the
// default image and animation resources that each ImageTag it builds carries.
package com.novoda.imageloader.core.model;

import android.content.Context;

public class ImageTagFactory {

    public int defaultImageResId;
    public int animation;

    public static ImageTagFactory newInstance(Context context) {
        return new ImageTagFactory();
    }

    public ImageTag build(String url, Context context) {
        return new ImageTag(url, defaultImageResId, animation);
    }
}
