package com.vallarex.distribution.service.model;

import android.graphics.Rect;

import com.previewlibrary.IThumbViewInfo;

/**
 * 图片预览项
 * One picture handed to the picture preview (com.previewlibrary.GPreviewBuilder): its address and
 * the on-screen bounds of the thumbnail it opens from, recorded when the thumbnail is tapped.
 */
public class PicViewInfo implements IThumbViewInfo {

    private String url;
    private Rect bounds;

    public PicViewInfo(String url) {
        // The address is fixed once made; only the bounds change afterwards.
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        // Null until setBounds has been called.
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
