/*
 * Serializable set of four order counters, newCount, progressCount, deliveredCount and bookCount;
 * each is set and read on its own, and no sum is kept.
 */
package com.vallarex.framework.model.order;

import java.io.Serializable;

/**
 * 配送端订单数量统计
 */
public class POrderCountBean implements Serializable {
    private static final long serialVersionUID = -6903262340612513695L;

    /**
     * The boxed counts start as null, and unboxing one that was never set throws
     * NullPointerException.
     */
    private Integer newCount;
    private Integer progressCount;
    private Integer deliveredCount;
    private Integer bookCount;

    public Integer getNewCount() {
        return newCount;
    }

    public void setNewCount(Integer newCount) {
        this.newCount = newCount;
    }

    public Integer getProgressCount() {
        return progressCount;
    }

    public void setProgressCount(Integer progressCount) {
        this.progressCount = progressCount;
    }

    public Integer getDeliveredCount() {
        return deliveredCount;
    }

    public void setDeliveredCount(Integer deliveredCount) {
        this.deliveredCount = deliveredCount;
    }

    public Integer getBookCount() {
        return bookCount;
    }

    public void setBookCount(Integer bookCount) {
        this.bookCount = bookCount;
    }
}
