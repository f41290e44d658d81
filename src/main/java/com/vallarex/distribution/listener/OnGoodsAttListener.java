/*
 * Two goods callbacks: add-to-cart receives one GoodsOrderbean, while immediate purchase receives
 * a list of GoodsOrderbean.
 */
package com.vallarex.distribution.listener;

import com.vallarex.framework.model.GoodsOrderbean;

import java.util.List;

public interface OnGoodsAttListener {

    /**
     * 单款商品的加入购物车监听事件
     */
    void onCartPick(GoodsOrderbean goodsOrderbean);


    /**
     * 单款商品的立即购买的监听事件
     */
    void onPayPick(List<GoodsOrderbean> goodsOrderList);
}
