// Stand-in for the novoda imageloader's com.novoda.imageloader.core.ImageManager: loaderSettings
// and manager are its loader settings, onImageLoadedListeners the image-loaded listeners kept by
// key. Images are loaded by Picasso.
package com.novoda.imageloader.core;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ImageManager {

    public final LoaderSettings loaderSettings;
    public final LoaderSettings manager;
    public final Map<Integer, WeakReference<OnImageLoadedListener>> onImageLoadedListeners =
            new HashMap<Integer, WeakReference<OnImageLoadedListener>>();

    public ImageManager(LoaderSettings settings) {
        this.loaderSettings = settings;
        this.manager = settings;
    }
}
