/*
 * Same shape as AdapterItemOnClickListenner: one onClick that receives an int position.
 */
package com.vallarex.distribution.listener;

public interface ItemOnClickListener{
    /**
     * item点击事件
     * @param position
     */
    void onClick(int position);
}
