package com.vallarex.distribution.listener;

import com.vallarex.framework.model.CategoryBean;
import com.vallarex.framework.model.CategoryTypeBean;

/**
 * Category selection callback with two overloads: one receives a CategoryBean together with its
 * CategoryTypeBean, the other only a CategoryTypeBean. Both also receive a String tag.
 */
public interface CateTypeOnClickListener {
    /**
     * 分类选中监听事件
     * @param cate
     * @param type
     */
    void onClick(CategoryBean cate, CategoryTypeBean type, String tag);

    /**
     * 分类选中监听事件
     * @param selectCateType
     */
    void onClick(CategoryTypeBean selectCateType, String tag);
}
