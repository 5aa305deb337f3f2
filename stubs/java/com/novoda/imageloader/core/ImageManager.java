// Stand-in for the novoda imageloader's com.novoda.imageloader.core.ImageManager (obfuscated by the
// app's ProGuard run): a and manager are its loader settings, b the image-loaded listeners kept by
// key. Images are loaded by Picasso.
package com.novoda.imageloader.core;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ImageManager {

    public final LoaderSettings a;
    public final LoaderSettings manager;
    public final Map<Integer, WeakReference<OnImageLoadedListener>> b =
            new HashMap<Integer, WeakReference<OnImageLoadedListener>>();

    public ImageManager(LoaderSettings settings) {
        this.a = settings;
        this.manager = settings;
    }
}
