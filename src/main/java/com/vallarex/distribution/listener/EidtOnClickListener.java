package com.vallarex.distribution.listener;

/**
 * Requests an edit of a value, passing the current value and a tag naming the field.
 */
public interface EidtOnClickListener {

    /**
     * 编辑值的监听事件
     * @param oldValue
     * @param tag
     */
    void onEditValue(String oldValue, String tag);
}
