/*
 * Callback that delivers a whole list of selected strings in one call.
 */
package com.vallarex.distribution.listener;

import java.util.List;

public interface ListOnClickListener {
    /**
     * list监听事件
     * @param selectedArea
     */
    void onClick(List<String> selectedArea);
}
