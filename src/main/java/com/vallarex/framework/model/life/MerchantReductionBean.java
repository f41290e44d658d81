/*
 * Serializable holder that pairs an achieve value with a reduction value and a memo; each is set
 * and read on its own, with no check between them.
 */
package com.vallarex.framework.model.life;

import java.io.Serializable;

/**
 * 折扣信息
 */
public class MerchantReductionBean implements Serializable {

    private static final long serialVersionUID = -4882770877215644059L;

    /**
     * Both amounts are boxed and start as null, so unboxing one that was never set throws
     * NullPointerException.
     */
    private Integer achieve;
    private Integer reduction;
    private String memo;

    public Integer getAchieve() {
        return achieve;
    }

    public void setAchieve(Integer achieve) {
        this.achieve = achieve;
    }

    public Integer getReduction() {
        return reduction;
    }

    public void setReduction(Integer reduction) {
        this.reduction = reduction;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
