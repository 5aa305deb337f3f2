// Stand-in for Glide 3.x's com.bumptech.glide.load.DecodeFormat.
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
