package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * Stand-in for ZoomPreviewPicture's loader registry (com.previewlibrary, not served by any
 * reachable registry): holds the app's IZoomMediaLoader, set once at start with
 * ZoomMediaLoader.getInstance().init(loader), for GPreviewActivity to load through.
 */
public class ZoomMediaLoader {

    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();

    private volatile IZoomMediaLoader loader;

    private ZoomMediaLoader() {
    }

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    /**
     * This stub gives null before init, while the library's getLoader throws a
     * NullPointerException then.
     */
    public IZoomMediaLoader getLoader() {
        return loader;
    }
}
