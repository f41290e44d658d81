package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 支付下单结果
 * The pay order handed to JPay by IPayLogic: the signed Alipay order string, or the WeChat
 * prepay fields of a PayReq.
 */
public class AdPayResult implements Serializable {

    /**
     * Fixed so serialized pay orders stay readable across field changes.
     */
    private static final long serialVersionUID = 6393553578943579063L;

    /** 支付宝：服务端签好的订单串 */
    private String orderInfo;
    /** 微信：商户号 */
    private String partnerId;
    /** 微信：预支付交易会话 ID */
    private String prepayId;
    /**
     * nonceStr, timeStamp and sign complete the WeChat PayReq. All are Strings, so the timestamp
     * is passed on as text exactly as received.
     */
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
