package com.vallarex.framework.model.wallet;

import java.io.Serializable;

/**
 * 员工配送钱包统计
 * Delivery income of one staff member or one period: display total and order count.
 */
public class WalletPersonBean implements Serializable {

    private static final long serialVersionUID = 434368797369955564L;

    private String userName;
    private String groupDate;
    private Integer orderCount;
    private String showTotal;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGroupDate() {
        return groupDate;
    }

    public void setGroupDate(String groupDate) {
        this.groupDate = groupDate;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public String getShowTotal() {
        return showTotal;
    }

    public void setShowTotal(String showTotal) {
        this.showTotal = showTotal;
    }
}
