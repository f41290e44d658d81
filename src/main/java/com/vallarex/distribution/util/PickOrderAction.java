/*
 * Publishes order-screen actions over LiveEventBus. Each String constant is a channel key whose
 * value equals its name. Each method builds a new AppLiveEvent, fills some of fromAction,
 * position, groupPosition, type and busObject, and posts it on one key, so a subscriber must
 * observe that same constant and read the fields its sender filled. Methods taking a position
 * argument copy it into both position and groupPosition, and the phone methods put the number in
 * busObject. ORDER_UPDATE_LIST and ORDER_LIST_UPDATE are separate channels despite their similar
 * names.
 */
package com.vallarex.distribution.util;

import com.vallarex.distribution.bean.AppLiveEvent;
import com.vallarex.framework.model.pick.PickInfoBean;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Holds only static keys and posting methods; there is no state between calls.
 */
public class PickOrderAction {

    //商家订货单
    public static final String BOOK_MERCHANT_LIST = "BOOK_MERCHANT_LIST";
    //商品订单列表更新
    public static final String ORDER_UPDATE_LIST = "ORDER_UPDATE_LIST";
    //商品订单列表更新
    public static final String ORDER_LIST_UPDATE = "ORDER_LIST_UPDATE";
    //骑手接单（待拣货--》配送中）
    public static final String ORDER_PICK_SENT = "ORDER_PICK_SENT";
    //商家地址信息
    public static final String ORDER_PICK_MERCHANT_INFO = "ORDER_PICK_MERCHANT_INFO";
    //订单完成 （配送中--》配送完成）
    public static final String ORDER_COMPLETE = "ORDER_COMPLETE";
    //订单删除
    public static final String ORDER_DEL = "ORDER_DEL";
    //商品二维码
    public static final String ORDER_QR_CODE = "ORDER_QR_CODE";
    //商品刷新
    public static final String ORDER_REFURBISH = "ORDER_REFURBISH";
    //查看订单详情
    public static final String ORDER_PICK = "ORDER_PICK";
    //订单退货
    public static final String RETURN_ORDER = "RETURN_ORDER";
    //订单配送
    public static final String ORDER_SENT = "ORDER_SENT";
    //订单抢单
    public static final String PICK_ORDER_SNATCH = "PICK_ORDER_SNATCH";
    //订单指派
    public static final String ASSIGNMENT_ORDER = "ASSIGNMENT_ORDER";
    //联系商家
    public static final String CALL_MERCHANT = "CALL_MERCHANT";
    //联系配送
    public static final String CALL_DELIVER = "CALL_DELIVER";
    //联系售后
    public static final String CALL_SERVICE = "CALL_SERVICE";
    //发起呼叫
    public static final String CALL_USER = "CALL_USER";
    //订货表显示
    public static final String BOOK_SHEET_VISIBILTY = "BOOK_SHEET_VISIBILTY";

    /**
     * 订货单商家列表
     * @param type
     * @param fromAction
     */
    public static void orderBookList(Integer type, String fromAction){
        // The type argument travels in the position field, not in type, and groupPosition is left
        // unset, so BOOK_MERCHANT_LIST observers must read position.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(type);
        LiveEventBus.get(BOOK_MERCHANT_LIST).post(appLiveEvent);
    }

    /**
     * 商品订单列表更新
     * @param type
     * @param fromAction
     */
    public static void orderUpdateList(Integer type, String fromAction){
        // Same layout as orderBookList but on ORDER_UPDATE_LIST, a different key from
        // ORDER_LIST_UPDATE used by orderListUpdate.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(type);
        LiveEventBus.get(ORDER_UPDATE_LIST).post(appLiveEvent);
    }
    /**
     * 商家订单列表显示
     * @param pickInfoBean
     * @param type
     * @param fromAction
     */
    public static void orderPickMerchantInfo(PickInfoBean pickInfoBean, Integer type, String fromAction){
        // The whole PickInfoBean rides in busObject with type in position, so observers cast
        // busObject back to PickInfoBean.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(type);
        appLiveEvent.setBusObject(pickInfoBean);
        LiveEventBus.get(ORDER_PICK_MERCHANT_INFO).post(appLiveEvent);
    }
    /**
     * 商家订单配送中
     * @param pickInfoBean
     * @param type
     * @param fromAction
     */
    public static void orderPickMerchantSent(PickInfoBean pickInfoBean, Integer type, String fromAction){
        // Same payload as orderPickMerchantInfo but on ORDER_PICK_SENT, which is separate from
        // ORDER_SENT, where pickOrderSent posts only an index.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(type);
        appLiveEvent.setBusObject(pickInfoBean);
        LiveEventBus.get(ORDER_PICK_SENT).post(appLiveEvent);
    }

    /**
     * 订单列表更新
     * @param fromAction
     */
    public static void orderListUpdate(String fromAction){
        // Only fromAction is set; the event is a bare signal with no position or payload.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_LIST_UPDATE).post(appLiveEvent);
    }
    /**
     * 订单查看信息
     * @param position
     * @param type
     * @param fromAction
     */
    public static void viewOrderPick(Integer position, Integer type, String fromAction){
        // The only method here that fills type; the index is also copied into groupPosition.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(position);
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setType(type);
        LiveEventBus.get(ORDER_PICK).post(appLiveEvent);
    }

    /**
     * 订单退货事件
     * @param position
     * @param fromAction
     */
    public static void returnOrderPick(Integer position, String fromAction){
        // position and groupPosition hold the same index, so an observer may read either one.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(position);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(RETURN_ORDER).post(appLiveEvent);

    }

    /**
     * 订单配送事件
     * @param position
     * @param fromAction
     */
    public static void pickOrderSent(Integer position, String fromAction){
        // Posts on ORDER_SENT, unlike orderPickMerchantSent, which uses ORDER_PICK_SENT.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(position);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_SENT).post(appLiveEvent);
    }

    /**
     * 订单抢单事件
     * @param position
     * @param fromAction
     */
    public static void pickOrderSnatch(Integer position, String fromAction){
        // Index-only event on PICK_ORDER_SNATCH, with the same shape as returnOrderPick.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(position);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(PICK_ORDER_SNATCH).post(appLiveEvent);
    }

    /**
     * 订单指派事件
     * @param position
     * @param fromAction
     */
    public static void pickOrderAssignment(Integer position, String fromAction){
        // Index-only event on ASSIGNMENT_ORDER.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(position);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(ASSIGNMENT_ORDER).post(appLiveEvent);
    }

    /**
     * 订单联系商家
     * @param tel
     * @param fromAction
     */
    public static void callMerchant(String tel, String fromAction){
        // The phone number travels in busObject as a String and no position is set; callUser and
        // callDelier use the same shape on CALL_USER and CALL_DELIVER.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(tel);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(CALL_MERCHANT).post(appLiveEvent);
    }

    /**
     * 联系售后
     * @param position
     * @param fromAction
     */
    public static void callService(Integer position, String fromAction){
        // Unlike the other call methods, this sends a row index rather than a phone number.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(position);
        LiveEventBus.get(CALL_SERVICE).post(appLiveEvent);
    }

    /**
     * 删除订单
     * @param position
     * @param fromAction
     */
    public static void delOrder(Integer position, String fromAction){
        // Index-only event on ORDER_DEL.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setFromAction(fromAction);
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(position);
        LiveEventBus.get(ORDER_DEL).post(appLiveEvent);
    }

    /**
     * 用户呼叫事件
     * @param tel
     * @param fromAction
     */
    public static void callUser(String tel, String fromAction){
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(tel);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(CALL_USER).post(appLiveEvent);
    }

    /**
     * 订单商品二维码
     * @param position
     * @param fromAction
     */
    public static void orderQrCode(Integer position, String fromAction){
        // Index-only event on ORDER_QR_CODE.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(position);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_QR_CODE).post(appLiveEvent);
    }

    /**
     * 订单完成点击事件
     * @param position
     * @param fromAction
     */
    public static void orderSentConfirm(Integer position, String fromAction){
        // Posts on ORDER_COMPLETE, not ORDER_SENT.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setPosition(position);
        appLiveEvent.setGroupPosition(position);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(ORDER_COMPLETE).post(appLiveEvent);
    }

    /**
     * 联系骑手
     * @param tel
     * @param fromAction
     */
    public static void callDelier(String tel, String fromAction){
        // Posts on the CALL_DELIVER key.
        AppLiveEvent appLiveEvent = new AppLiveEvent();
        appLiveEvent.setBusObject(tel);
        appLiveEvent.setFromAction(fromAction);
        LiveEventBus.get(CALL_DELIVER).post(appLiveEvent);
    }

}
