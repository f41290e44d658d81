package com.vallarex.recyclerview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for the app's paged lists. The screens hand their adapters a new list and
 * then notify, so a layout pass can run against a list whose size no longer matches what the
 * RecyclerView last saw; that pass is dropped instead of crashing, and the notify that follows
 * lays the rows out again.
 */
public class QudianLinearlayoutManager extends LinearLayoutManager {

    private static final String TAG = "QudianLinearlayoutManager";

    public QudianLinearlayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only IndexOutOfBoundsException is swallowed; any other exception still propagates. A
            // skipped pass leaves the rows as they were until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "layout skipped: " + e.getMessage());
        }
    }
}
