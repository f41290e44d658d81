/*
 * Serializable set of four order counters, noPay, noExpress, noShipped and noSale, with no derived
 * total.
 */
package com.vallarex.framework.model.order;

import java.io.Serializable;

/**
 * 用户订单各种状态统计
 */
public class UOrderCountBean implements Serializable {
    /**
     * A fixed id keeps serialized forms stable across field changes.
     */
    private static final long serialVersionUID = 3240152230216667204L;

    /**
     * Each counter is a boxed Integer left null until set, so unboxing an unset one throws
     * NullPointerException.
     */
    private Integer noPay;
    private Integer noExpress;
    private Integer noShipped;
    private Integer noSale;

    public Integer getNoPay() {
        return noPay;
    }

    public void setNoPay(Integer noPay) {
        this.noPay = noPay;
    }

    public Integer getNoExpress() {
        return noExpress;
    }

    public void setNoExpress(Integer noExpress) {
        this.noExpress = noExpress;
    }

    public Integer getNoShipped() {
        return noShipped;
    }

    public void setNoShipped(Integer noShipped) {
        this.noShipped = noShipped;
    }

    public Integer getNoSale() {
        return noSale;
    }

    public void setNoSale(Integer noSale) {
        this.noSale = noSale;
    }
}
