/*
 * Selection callback that carries only the int position of the selected item.
 */
package com.vallarex.distribution.listener;

public interface SelectOnClickListener {

    /**
     * 选中
     * @param position
     */
    void onSelectClick(int position);
}
