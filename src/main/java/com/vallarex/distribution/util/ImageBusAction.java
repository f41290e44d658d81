/*
 * Posts a request to save images as one AppLiveEvent on the IMG_NET_SAVE LiveEventBus channel,
 * carrying the LocalMedia list and the caller's fromAction tag; observers of that same key receive
 * it.
 */
package com.vallarex.distribution.util;

import com.vallarex.distribution.bean.AppLiveEvent;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ImageBusAction {

    //图片保存
    public static final String IMG_NET_SAVE = "img_net_save";

    /**
     * 保存网络图片
     */
    public static void saveNetImg(List<LocalMedia> busObject, String fromAction){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setBusObject(busObject);
        LiveEventBus.get(IMG_NET_SAVE).post(appLiveEvent);
    }
}
