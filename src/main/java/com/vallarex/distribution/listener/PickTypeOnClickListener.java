/*
 * Single callback that passes the int position of the chosen pick-up method.
 */
package com.vallarex.distribution.listener;

public interface PickTypeOnClickListener {
    /**
     * 提货方式点击事件
     * @param position
     */
    void onPick(int position);
}
