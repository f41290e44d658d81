package com.previewlibrary;

import android.graphics.Rect;

/**
 * Stand-in for ZoomPreviewPicture's preview item (com.previewlibrary, not served by any reachable
 * registry): one picture handed to GPreviewBuilder.setData.
 */
public interface IThumbViewInfo {

    /**
     * The picture's address, as the app's IZoomMediaLoader takes it.
     */
    String getUrl();

    /**
     * Where the picture's thumbnail sits on screen (View.getGlobalVisibleRect), for the preview
     * to open from; null or empty opens without zooming.
     */
    Rect getBounds();
}
