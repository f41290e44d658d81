package com.vallarex.framework.model.pick;

import com.vallarex.framework.model.order.OrderDateBean;

import java.io.Serializable;
import java.util.List;

/**
 * 配送订单
 * A delivery order as shown on its detail screen, with its operation history.
 */
public class PickOrderBean implements Serializable {

    private static final long serialVersionUID = 6618529370285159965L;

    private String orderCode;
    private Integer orderStatus;
    private String statusName;
    private String statusMemo;
    private String payPrice;
    private String payChannel;
    private String payDate;
    private List<OrderDateBean> lstOperateDate;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusMemo() {
        return statusMemo;
    }

    public void setStatusMemo(String statusMemo) {
        this.statusMemo = statusMemo;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public List<OrderDateBean> getLstOperateDate() {
        return lstOperateDate;
    }

    public void setLstOperateDate(List<OrderDateBean> lstOperateDate) {
        this.lstOperateDate = lstOperateDate;
    }
}
