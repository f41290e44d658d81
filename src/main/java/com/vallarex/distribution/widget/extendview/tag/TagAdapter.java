package com.vallarex.distribution.widget.extendview.tag;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Supplies the tags of a TagFlowLayout. getView builds one tag; getLayoutParams gives the
 * params (margins, gravity) every tag is added with. notifyDataChanged rebuilds all tags of the
 * attached layout.
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;
    private OnDataChangedListener onDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        this.tagDatas = datas;
    }

    public int getCount() {
        // A null list means no tags rather than an exception.
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public Object getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(TagFlowLayout parent, int position, T t);

    /**
     * Null lets the layout use wrap-content params with no margins.
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * Does nothing until the adapter is set on a TagFlowLayout.
     */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /**
     * Set only by TagFlowLayout. One listener is held, so only the layout given this adapter last
     * is rebuilt.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }
}
