package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 配送类型
 * A delivery type a merchant can offer; isMerchantPrice 1 lets the merchant set the price, isArea 1
 * marks a type of the local area.
 */
public class PickTypeBean implements Serializable {

    private static final long serialVersionUID = -7205378687049295171L;

    private Integer id;
    private String name;
    private Integer isMerchantPrice;
    private Integer isArea;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIsMerchantPrice() {
        return isMerchantPrice;
    }

    public void setIsMerchantPrice(Integer isMerchantPrice) {
        this.isMerchantPrice = isMerchantPrice;
    }

    public Integer getIsArea() {
        return isArea;
    }

    public void setIsArea(Integer isArea) {
        this.isArea = isArea;
    }
}
