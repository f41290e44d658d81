/*
 * Selection callback that identifies the chosen item by a String tag.
 */
package com.vallarex.distribution.listener;

public interface TagOnClickListener {

    /**
     * 选中
     * @param itemTag
     */
    void onSelectClick(String itemTag);
}
