// Stand-in for the novoda imageloader's com.novoda.imageloader.core.loader.Loader: loads the image
// named by the ImageTag set on a view, handing on to Picasso. The tag's default image shows until
// the image arrives; then the tag's animation runs and the listener set with
// setOnImageLoadedListener hears of it.
package com.novoda.imageloader.core.loader;

import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.novoda.imageloader.core.OnImageLoadedListener;
import com.novoda.imageloader.core.model.ImageTag;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

public class Loader {

    private WeakReference<OnImageLoadedListener> listener;

    public void load(final ImageView view) {
        final ImageTag tag = (ImageTag) view.getTag();
        RequestCreator request = Picasso.with(view.getContext()).load(tag.url);
        if (tag.getDefaultResourceId() != 0) {
            request.placeholder(tag.getDefaultResourceId());
        }
        if (tag.getAnimation() != 0) {
            request.noFade();
        }
        request.into(view, new Callback() {
            @Override
            public void onSuccess() {
                if (tag.getAnimation() != 0) {
                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), tag.getAnimation()));
                }
                OnImageLoadedListener l = listener == null ? null : listener.get();
                if (l != null) {
                    l.onImageLoaded(view);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    public void setOnImageLoadedListener(WeakReference<OnImageLoadedListener> listener) {
        this.listener = listener;
    }
}
