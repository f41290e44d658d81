/*
 * Single-method callback that hands the clicked GoodsInfoBean to the listener.
 */
package com.vallarex.distribution.listener;

import com.vallarex.framework.model.GoodsInfoBean;

public interface GoodsOnClickListener {

    /**
     * 商品点击监听事件
     * @param goodsInfo
     */
    void onClick(GoodsInfoBean goodsInfo);

}
