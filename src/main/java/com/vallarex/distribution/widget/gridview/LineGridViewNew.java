package com.vallarex.distribution.widget.gridview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that draws thin separator lines between its cells: a line right of every cell but the
 * last in its row, and a line below every cell above the last row. It scrolls like any GridView.
 */
public class LineGridViewNew extends GridView {

    private final Paint linePaint = new Paint();

    public LineGridViewNew(Context context) {
        super(context);
        initPaint();
    }

    public LineGridViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public LineGridViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        linePaint.setStyle(Paint.Style.STROKE);
        // Width 1 is one pixel, whatever the screen density.
        linePaint.setStrokeWidth(1);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
    }

    /**
     * Positions come from the adapter, so rows stay right after a scroll.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        // With no adapter or no positive column count there is nothing to place lines by.
        if (columns <= 0 || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getCount();
        // The index where the last row begins. With 10 items in 3 columns it is 9, so cells 0 to 8
        // get a bottom line and cell 9 does not.
        int lastRowStart = (count - 1) / columns * columns;
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            // A child's index plus the first visible position gives its adapter position.
            int position = first + i;
            // There is no right line on the last column, nor after the final cell of a short last
            // row.
            if ((position + 1) % columns != 0 && position != count - 1) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
            if (position < lastRowStart) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
            }
        }
    }
}
