// Stand-in for Glide 3.x's com.bumptech.glide.DrawableTypeRequest, a request builder. The image is
// loaded by Picasso: placeholder first, decoding off the main thread, the result set on the view
// on the main thread. h(), a(), b() and g() are obfuscated option toggles (such as
// centerCrop/crossFade/dontAnimate) whose original meaning the obfuscation hides; they change
// nothing here, as does diskCacheStrategy (Picasso keeps its own caches).
package com.bumptech.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class DrawableTypeRequest<T> {

    private final Context context;
    private final T model;
    private int placeholderId;
    private int width;
    private int height;

    DrawableTypeRequest(Context context, T model) {
        this.context = context;
        this.model = model;
    }

    public DrawableTypeRequest<T> h() {
        return this;
    }

    public DrawableTypeRequest<T> a() {
        return this;
    }

    public DrawableTypeRequest<T> b() {
        return this;
    }

    public DrawableTypeRequest<T> g() {
        return this;
    }

    public DrawableTypeRequest<T> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    /** The image is scaled down to fit within width x height, keeping its aspect ratio. */
    public DrawableTypeRequest<T> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DrawableTypeRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public void into(ImageView view) {
        Picasso picasso = Picasso.with(context);
        RequestCreator request = model instanceof File ? picasso.load((File) model) : picasso.load((String) model);
        if (placeholderId != 0) {
            request.placeholder(placeholderId);
        }
        if (width > 0 || height > 0) {
            request.resize(width, height).centerInside().onlyScaleDown();
        }
        request.into(view);
    }
}
