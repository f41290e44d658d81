/*
 * Pairs each order status code with a display label, and looks labels up by code through a static
 * map keyed by the code's string form.
 */
package com.vallarex.distribution.common;

import java.util.HashMap;
import java.util.Map;

public enum EOrderStatus {
    NoPay(1,"待支付"),
    Pay(2,"已支付"),
    PickUp(3,"待取货"),
    Sent(4,"待发货"),
    Delivered(5,"待配送"),
    Progress(6,"配送中"),
    DeliveryComplete(7,"配送完成"),
    Shipped(8,"已发货"),
    Complete(9,"订单完成"),
    RefundMerchant(10,"退回订单"),
    Refunding(11,"退款中"),
    RefundComplete(12,"退款完成"),
    RefundFailed(13,"退款失败"),
    Close(14,"订单关闭"),
    ;

    /**
     * Filled by the static block after all constants exist; getMemo of an unknown code or of null,
     * which becomes the key "null", returns null.
     */
    private static Map<String, String> idToMemo = new HashMap<String, String>();
    static {
        for (EOrderStatus status : EOrderStatus.values()) {
            idToMemo.put(""+status.status(), status.memo());
        }
    }
    EOrderStatus(Integer status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    public static String getMemo(Integer status) {
        return idToMemo.get(""+status);
    }

    public Integer status() {
        return status;
    }

    public String memo() {
        return memo;
    }

    private final Integer status;
    private final String memo;
}
