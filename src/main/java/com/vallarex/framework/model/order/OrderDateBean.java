/*
 * Serializable entry for one order date, holding a name, a display string for the operate time and
 * an isOpen value.
 */
package com.vallarex.framework.model.order;

import java.io.Serializable;

/**
 * 订单日期实体
 */
public class OrderDateBean implements Serializable{

    private static final long serialVersionUID = 1674296435444653371L;
    private String name;
    private String showOperateTime;
    /**
     * Boxed and unchecked: any Integer, including null, is accepted, and the class gives its
     * values no meaning.
     */
    private Integer isOpen;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowOperateTime() {
        return showOperateTime;
    }

    public void setShowOperateTime(String showOperateTime) {
        this.showOperateTime = showOperateTime;
    }

    public Integer getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(Integer isOpen) {
        this.isOpen = isOpen;
    }
}
