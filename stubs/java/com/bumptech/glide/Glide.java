// Stand-in for Glide 3.x's com.bumptech.glide.Glide. Loading is handed on to Picasso.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
