/*
 * Two callbacks: one receives one selected area string, the other receives the selected areas to
 * save, passed as a single string.
 */
package com.vallarex.distribution.listener;

public interface AttOnClickListener {
    /**
     * 选中监听事件
     * @param selectedArea
     */
    void onSelectClick(String selectedArea);

    /**
     * 保存选中项
     */
    void onSaveSelectClick(String selectedAreas);
}
