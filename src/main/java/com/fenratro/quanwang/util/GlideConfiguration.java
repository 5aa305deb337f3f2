/*
 * Makes Glide prefer full 32-bit ARGB_8888 decoding for images by default.
 */
package com.fenratro.quanwang.util;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
  @Override
  public final void applyOptions(GlideBuilder builder) {
  	builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
  }
}
