package com.vallarex.distribution.widget.scrollListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical list that does not scroll: it stacks every row of its CustomAdapter one under the
 * other at full height, for lists shown inside a scrolling page. Setting an adapter, or its
 * notifyDataSetChanged, rebuilds all rows.
 */
public class CustomNoScrollListView extends LinearLayout {

    private CustomAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindRows();
        }
    };

    public CustomNoScrollListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CustomNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(CustomAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering keeps the old adapter's notifyDataSetChanged from rebuilding this
            // list.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        bindRows();
    }

    private void bindRows() {
        // Every row is rebuilt, and no old view is reused.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i);
            // A null view is skipped, so the list can hold fewer rows than getCount.
            if (row != null) {
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
