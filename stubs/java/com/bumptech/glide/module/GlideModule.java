// Stand-in for Glide 3.x's com.bumptech.glide.module.GlideModule; a() is the obfuscated
// applyOptions(Context, GlideBuilder) with its unused Context removed. Nothing calls it here.
package com.bumptech.glide.module;

import com.bumptech.glide.GlideBuilder;

public interface GlideModule {

    void a(GlideBuilder builder);
}
