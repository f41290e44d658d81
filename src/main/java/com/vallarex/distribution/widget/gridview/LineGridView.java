package com.vallarex.distribution.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * LineGridViewNew that shows all of its cells at full height, for grids inside scrolling pages and
 * list headers.
 */
public class LineGridView extends LineGridViewNew {

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The height the parent offers is ignored, so the grid never scrolls by itself. The shift
        // by two keeps the size within the bits a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
