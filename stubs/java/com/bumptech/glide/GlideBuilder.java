// Stand-in for Glide 3.x's com.bumptech.glide.GlideBuilder; g is the obfuscated decode format
// field that a GlideModule sets. Picasso, which does the loading here, does not read it.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {

    public DecodeFormat g;
}
