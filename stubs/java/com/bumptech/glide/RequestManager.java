// Stand-in for Glide 3.x's com.bumptech.glide.RequestManager: starts a request for a URL or a
// file.
package com.bumptech.glide;

import android.content.Context;

import java.io.File;

public class RequestManager {

    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public DrawableTypeRequest<String> load(String url) {
        return new DrawableTypeRequest<String>(context, url);
    }

    public DrawableTypeRequest<File> load(File file) {
        return new DrawableTypeRequest<File>(context, file);
    }
}
