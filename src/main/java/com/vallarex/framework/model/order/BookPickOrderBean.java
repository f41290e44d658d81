/*
 * Serializable summary row for one merchant in a booked order list: merchant id, name, picture and
 * address, an opening time, a start date and an order count. Every field is a plain property with
 * its own setter. Nothing is computed here, so whatever builds the bean decides how the fields
 * relate.
 */
package com.vallarex.framework.model.order;

import java.io.Serializable;
import java.util.Date;

/**
 * 预配送订单信息
 */
public class BookPickOrderBean implements Serializable {

    private static final long serialVersionUID = 3391285780930667778L;

    private Integer merchantId;
    private String merchantName;
    private String merchantPic;
    private String merchantAddress;
    /**
     * The string and Date forms of the start date are separate fields; setting one leaves the
     * other untouched, so callers that read both must fill both.
     */
    private String startOrderDateStr;
    private String openTime;
    private Date startOrderDate;
    /**
     * Boxed count that is null until set; unboxing it before then throws NullPointerException.
     */
    private Integer orderCount;

    public Integer getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantPic() {
        return merchantPic;
    }

    public void setMerchantPic(String merchantPic) {
        this.merchantPic = merchantPic;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public void setMerchantAddress(String merchantAddress) {
        this.merchantAddress = merchantAddress;
    }

    public String getStartOrderDateStr() {
        return startOrderDateStr;
    }

    public void setStartOrderDateStr(String startOrderDateStr) {
        this.startOrderDateStr = startOrderDateStr;
    }

    public Date getStartOrderDate() {
        return startOrderDate;
    }

    public void setStartOrderDate(Date startOrderDate) {
        this.startOrderDate = startOrderDate;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
