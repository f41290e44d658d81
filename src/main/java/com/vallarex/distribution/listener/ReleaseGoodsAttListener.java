package com.vallarex.distribution.listener;

import com.vallarex.framework.model.GoodsColorBean;
import com.vallarex.framework.model.GoodsSizeBean;

/**
 * Colour and size selection callbacks; each passes the option, its index and a selected flag.
 */
public interface ReleaseGoodsAttListener {

    /**
     * 颜色选中监听事件
     * @param goodsColor
     * @param colorIndex
     */
    void onColorSelect(GoodsColorBean goodsColor, int colorIndex, int selected);

    /**
     * 尺码选中监听事件
     * @param goodsSizeBo
     * @param sizeIndex
     */
    void onSizeSelect(GoodsSizeBean goodsSizeBo, int sizeIndex, int selected);
}
