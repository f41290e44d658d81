/*
 * Serializable grouping of one MerchantInfoBean with a list of PickInfoBean entries; nothing here
 * checks that the entries belong to that merchant.
 */
package com.vallarex.framework.model.pick;

import com.vallarex.framework.model.MerchantInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 同商家订单信息
 */
public class PickMerchantOrderBean implements Serializable {

    private static final long serialVersionUID = 5752781692176828273L;

    private MerchantInfoBean merchantInfoBean;
    /**
     * The list is kept by reference and is null until set.
     */
    private List<PickInfoBean> lstPickInfo;

    public MerchantInfoBean getMerchantInfoBean() {
        return merchantInfoBean;
    }

    public void setMerchantInfoBean(MerchantInfoBean merchantInfoBean) {
        this.merchantInfoBean = merchantInfoBean;
    }

    public List<PickInfoBean> getLstPickInfo() {
        return lstPickInfo;
    }

    public void setLstPickInfo(List<PickInfoBean> lstPickInfo) {
        this.lstPickInfo = lstPickInfo;
    }

    /**
     * Static accessor that returns the fixed serialVersionUID constant and reads no instance
     * state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
