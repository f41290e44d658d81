package com.vallarex.framework.model;

import java.io.Serializable;

/**
 * 订单商品
 * A goods line of an order or cart; the cart keys a line by goodsId with attId or foodCode.
 */
public class GoodsOrderbean implements Serializable {

    private static final long serialVersionUID = -5967700192014065441L;

    private Integer goodsId;
    private String goodsName;
    /**
     * Together with goodsId, attId or foodCode tells cart lines of one goods apart; lines that
     * differ only here are separate lines.
     */
    private Integer attId;
    private String foodCode;
    /**
     * Integer, so null when absent; unboxing it for arithmetic throws on null.
     */
    private Integer num;

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getAttId() {
        return attId;
    }

    public void setAttId(Integer attId) {
        this.attId = attId;
    }

    public String getFoodCode() {
        return foodCode;
    }

    public void setFoodCode(String foodCode) {
        this.foodCode = foodCode;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }
}
