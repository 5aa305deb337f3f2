// Stand-in for Glide 3.x's com.bumptech.glide.Glide (obfuscated by the app's ProGuard run: a() and
// b() are with()). Loading is handed on to Picasso.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager a(Context context) {
        return with(context);
    }

    public static RequestManager b(Context context) {
        return with(context);
    }
}
