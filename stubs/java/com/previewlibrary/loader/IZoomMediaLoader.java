package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for ZoomPreviewPicture's IZoomMediaLoader (com.previewlibrary, not served by any
 * reachable registry): the app's image loader, registered with ZoomMediaLoader, that the preview
 * screen loads its pictures through. The fragment is the preview's own, for the loader's request
 * lifecycle.
 */
public interface IZoomMediaLoader {

    void displayImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget);

    void displayGifImage(Fragment context, String path, ImageView imageView, MySimpleTarget simpleTarget);

    /**
     * The preview screen stopped.
     */
    void onStop(Fragment context);

    /**
     * The preview screen closed.
     */
    void clearMemory(Context c);
}
