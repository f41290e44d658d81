package com.vallarex.distribution.widget.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that lays out every row at full height and never scrolls by itself, for short lists
 * placed inside dialogs and scrolling pages.
 */
public class LinearListView extends ListView {

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height makes ListView measure all of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The height the parent offers is ignored, so the list shows all rows and never scrolls by
        // itself. The shift by two keeps the size within MeasureSpec's bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
