/*
 * Broadcasts edits from the goods-release screens over LiveEventBus. Each method wraps its payload
 * and the caller's fromAction tag in an AppLiveEvent, then posts it on the channel named by one of
 * the key constants. Any observer registered under the same key string receives the event.
 */
package com.vallarex.distribution.util;

import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.framework.model.GoodsAttribute;
import com.vallarex.framework.model.GoodsColorBean;
import com.vallarex.framework.model.GoodsSizeBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;

/**
 * 发布商品中心总线的总线广播
 */
public class ReleaseGoodsBusAction {

    //总线
    public static final String ATT_COLOR_EDIT = "att_color_edit";
    /**
     * These keys must match the strings that observers pass to LiveEventBus.get, or no observer
     * receives the post.
     */
    public static final String ATT_SIZE_EDIT = "att_size_edit";
    public static final String ATT_SAVE = "att_save";

    public static void editGoodsColor(List<GoodsColorBean>  goodsColorList, String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(goodsColorList);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(ATT_COLOR_EDIT).post(appLiveEvent);
    }

    public static void editGoodsSize(List<GoodsSizeBean> goodsSizeList, String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(goodsSizeList);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(ATT_SIZE_EDIT).post(appLiveEvent);
    }

    /**
     * Unlike the two edit methods, the payload here is a single GoodsAttribute rather than a list.
     */
    public static void saveGoodsAtt(GoodsAttribute attribute,String fromAction) {
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(attribute);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(ATT_SAVE).post(appLiveEvent);
    }

}
