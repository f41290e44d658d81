/*
 * Callback that delivers the whole list of MerchantPickTypeBean pick-up methods at once, rather
 * than a single position.
 */
package com.vallarex.distribution.listener;

import com.vallarex.framework.model.MerchantPickTypeBean;

import java.util.List;

public interface SelectPickTypeOnClickListener {
    /**
     * 提货方式点击事件
     * @param pickTypeList
     */
    void onPick(List<MerchantPickTypeBean> pickTypeList);
}
