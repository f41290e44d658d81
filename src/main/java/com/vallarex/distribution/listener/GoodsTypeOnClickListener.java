package com.vallarex.distribution.listener;

/**
 * Callbacks for deleting, adding and editing a category at a list position; the meaning of flag is
 * defined by the implementer.
 */
public interface GoodsTypeOnClickListener {
    /**
     * 点击删除事件
     * @param position
     */
    void onDelClick(int position);

    /**
     * 新增分类
     * @param value
     * @param position
     */
    void onAddClick(String value, int position);

    /**
     * 修改分类
     * @param value
     * @param position
     */
    void onEditClick(String value, int position, int flag);

}
