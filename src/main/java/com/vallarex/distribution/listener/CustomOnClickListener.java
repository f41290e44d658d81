/*
 * Single click callback that identifies the source only through its String tag argument.
 */
package com.vallarex.distribution.listener;

public interface CustomOnClickListener {

    /**
     * 自定义点击监听事件
     * @param tag
     */
    void onClick(String tag);
}
