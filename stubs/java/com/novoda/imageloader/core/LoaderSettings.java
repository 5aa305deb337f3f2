// Stand-in for the novoda imageloader's loader settings; it only holds the Loader.
package com.novoda.imageloader.core;

import com.novoda.imageloader.core.loader.Loader;

public class LoaderSettings {

    private final Loader loader = new Loader();

    public Loader getLoader() {
        return loader;
    }
}
