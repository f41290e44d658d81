/*
 * Serializable statistic for one area id with separate user and merchant totals; nothing here ties
 * the totals to the id or to each other.
 */
package com.vallarex.framework.model.pick;

import java.io.Serializable;

/**
 * 地区统计实体
 */
public class AreaStatisticsBean implements Serializable {

    private static final long serialVersionUID = 7422477631552241142L;
    private Integer areaId;
    /**
     * Both totals are boxed and null until set, so a caller that adds them must handle null.
     */
    private Integer userTotalCount;
    private Integer merchantTotalCount;

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Integer getMerchantTotalCount() {
        return merchantTotalCount;
    }

    public void setMerchantTotalCount(Integer merchantTotalCount) {
        this.merchantTotalCount = merchantTotalCount;
    }

    public Integer getUserTotalCount() {
        return userTotalCount;
    }

    public void setUserTotalCount(Integer userTotalCount) {
        this.userTotalCount = userTotalCount;
    }
}
