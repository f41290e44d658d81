package com.vallarex.distribution.widget.citypicker;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager for a grid placed inside a scrolling page: the grid never scrolls itself, so
 * it is measured to the full height of all of its rows and the page does the scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // With neither direction scrollable, the grid takes no drag gestures and leaves them to
        // the enclosing scrolling page.
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
