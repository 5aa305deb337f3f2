// Stand-in for Glide 3.x's com.bumptech.glide.module.GlideModule: applyOptions, here without the
// Context that the app's module does not use. Nothing calls it here.
package com.bumptech.glide.module;

import com.bumptech.glide.GlideBuilder;

public interface GlideModule {

    void applyOptions(GlideBuilder builder);
}
