// Stand-in for the novoda imageloader's com.novoda.imageloader.core.OnImageLoadedListener.
package com.novoda.imageloader.core;

import android.widget.ImageView;

public interface OnImageLoadedListener {

    void onImageLoaded(ImageView imageView);
}
