// Stand-in for the novoda imageloader's com.novoda.imageloader.core.model.ImageTagFactory
// (obfuscated): a is the default image resource, b the animation resource, a(Context) is
// newInstance and a(String, Context) is build.
package com.novoda.imageloader.core.model;

import android.content.Context;

public class ImageTagFactory {

    public int a;
    public int b;

    public static ImageTagFactory a(Context context) {
        return new ImageTagFactory();
    }

    public ImageTag build(String url, Context context) {
        return new ImageTag(url, a, b);
    }

    public ImageTag a(String url, Context context) {
        return build(url, context);
    }
}
