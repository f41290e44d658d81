package com.vallarex.distribution.listener;

import com.vallarex.framework.model.life.MerchantReductionBean;

/**
 * Callback delivering the chosen MerchantReductionBean together with its position, given as an
 * Integer that may be null.
 */
public interface EditReductionClickListener {

    /**
     * 选择满减点击事件
     * @param selReduction
     */
    void onClick(MerchantReductionBean selReduction, Integer position);
}
