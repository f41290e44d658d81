package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ZoomPreviewPicture's GPreviewBuilder (com.previewlibrary, not served by any
 * reachable registry): opens GPreviewActivity on the given pictures, at the given one.
 */
public class GPreviewBuilder {

    /**
     * The library's IndicatorType also has Dot; this stub has only Number.
     */
    public enum IndicatorType {
        /** "current/total" over the pictures. */
        Number
    }

    private final Activity activity;
    private final ArrayList<String> urls = new ArrayList<>();
    private final ArrayList<Rect> bounds = new ArrayList<>();
    private int currentIndex;
    private boolean singleFling;
    private IndicatorType type;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> data) {
        urls.clear();
        bounds.clear();
        for (T info : data) {
            urls.add(info.getUrl());
            bounds.add(info.getBounds());
        }
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    /**
     * With true, a tap on the picture closes the preview.
     */
    public GPreviewBuilder setSingleFling(boolean singleFling) {
        this.singleFling = singleFling;
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        this.type = type;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, GPreviewActivity.class);
        intent.putStringArrayListExtra(GPreviewActivity.EXTRA_URLS, urls);
        if (currentIndex >= 0 && currentIndex < bounds.size()) {
            intent.putExtra(GPreviewActivity.EXTRA_START_BOUNDS, bounds.get(currentIndex));
        }
        intent.putExtra(GPreviewActivity.EXTRA_INDEX, currentIndex);
        intent.putExtra(GPreviewActivity.EXTRA_SINGLE_FLING, singleFling);
        intent.putExtra(GPreviewActivity.EXTRA_SHOW_NUMBER, type == IndicatorType.Number);
        activity.startActivity(intent);
        // The preview zooms out of the thumbnail itself, so no window animation runs.
        activity.overridePendingTransition(0, 0);
    }
}
