/*
 * Single-method callback that receives the int position of a clicked item.
 */
package com.vallarex.distribution.listener;

public interface AdapterItemOnClickListenner {
    /**
     * item点击事件
     * @param position
     */
    void onClick(int position);
}
