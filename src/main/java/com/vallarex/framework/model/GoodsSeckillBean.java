package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 商品秒杀信息
 * Flash-sale data of a goods item; no field of it is read in the app.
 */
public class GoodsSeckillBean implements Serializable {

    /**
     * Declares no fields, so instances carry no data.
     */
    private static final long serialVersionUID = 4860694182273442013L;
}
