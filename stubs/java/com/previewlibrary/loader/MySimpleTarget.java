package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for ZoomPreviewPicture's MySimpleTarget (com.previewlibrary, not served by any
 * reachable registry): how an IZoomMediaLoader tells the preview that an image has loaded or
 * failed.
 */
public interface MySimpleTarget {

    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
