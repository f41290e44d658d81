/*
 * Click callback that passes an int position together with an int type.
 */
package com.vallarex.distribution.listener;

public interface ItemTypeOnClickListener {
    /**
     * 返回点击的类别
     * @param position
     */
    void onClick(int position, int type);
}
