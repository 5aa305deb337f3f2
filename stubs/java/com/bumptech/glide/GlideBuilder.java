// Stand-in for Glide 3.x's com.bumptech.glide.GlideBuilder; decodeFormat is the field that a
// GlideModule sets. Picasso, which does the loading here, does not read it.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {

    public DecodeFormat decodeFormat;
}
