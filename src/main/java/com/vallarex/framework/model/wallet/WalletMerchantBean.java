package com.vallarex.framework.model.wallet;

import java.io.Serializable;

/**
 * 商家配送钱包统计
 * Delivery income of a merchant for a day (blanceDate) or a month (groupDate); total is in
 * cents and showTotal its display text.
 */
public class WalletMerchantBean implements Serializable {

    private static final long serialVersionUID = 6036363281360988048L;

    private Integer total;
    private String showTotal;
    private Integer orderCount;
    private String blanceDate;
    private String groupDate;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public String getShowTotal() {
        return showTotal;
    }

    public void setShowTotal(String showTotal) {
        this.showTotal = showTotal;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public String getBlanceDate() {
        return blanceDate;
    }

    public void setBlanceDate(String blanceDate) {
        this.blanceDate = blanceDate;
    }

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }
}
