package com.vallarex.distribution.widget.scrollListView;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * Adapter for CustomNoScrollListView: one view per position, built fresh on every rebuild, so
 * there is no view to recycle. notifyDataSetChanged rebuilds the rows of the attached list.
 */
public abstract class CustomAdapter {

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    public abstract View getView(int position);

    /**
     * Every registered observer is told, and each rebuilds all of its rows.
     */
    public void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    /**
     * Package-private, so only views in this package, such as CustomNoScrollListView, can listen.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }
}
