/*
 * Serializable set of five order counters, each a separate boxed Integer filled by whatever builds
 * the bean; the class adds no total and no checks.
 */
package com.vallarex.framework.model.order;

import java.io.Serializable;

/**
 * 商家订单统计
 */
public class MOrderCountBean implements Serializable {

    /**
     * A fixed id keeps serialized forms compatible when fields are added or removed.
     */
    private static final long serialVersionUID = -198706362686354794L;

    /**
     * Every counter starts as null rather than 0, so a reader that unboxes one that was never set
     * gets a NullPointerException.
     */
    private Integer noConfirm;
    private Integer noExpress;
    private Integer noShipped;
    private Integer noSale;
    private Integer merchantPick;

    public Integer getNoConfirm() {
        return noConfirm;
    }

    public void setNoConfirm(Integer noConfirm) {
        this.noConfirm = noConfirm;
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

    public Integer getMerchantPick() {
        return merchantPick;
    }

    public void setMerchantPick(Integer merchantPick) {
        this.merchantPick = merchantPick;
    }
}
