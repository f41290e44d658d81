package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 商品类别
 * Goods category record of GoodsInfoBean; no field of it is read in the app.
 */
public class LifeTypeBean implements Serializable {

    private static final long serialVersionUID = 5152759787612221788L;
}
