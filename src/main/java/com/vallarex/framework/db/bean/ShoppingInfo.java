package com.vallarex.framework.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.util.Date;

/**
 * One user's cart at one merchant (see ShoppingInfoService): the goods are a JSON list of
 * GoodsOrderbean in goodsJson, goodsCount the number of distinct items in it, operateDate the
 * time of the last change.
 */
@Entity
public class ShoppingInfo {

    /**
     * null on a new cart; set from the row id after insert.
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * userId and merchantId together pick out a cart; the table does not keep them unique, so
     * writers must avoid duplicate rows.
     */
    private Long userId;

    /**
     * An Integer, unlike the Long ids, and read back with getInt.
     */
    private Integer merchantId;

    private String merchantName;

    /**
     * Nothing derives this from goodsJson; whoever changes the goods must update it too.
     */
    private Integer goodsCount;

    private String goodsJson;

    /**
     * Stored as milliseconds since the epoch in an INTEGER column; null stays NULL.
     */
    private Date operateDate;

    public ShoppingInfo(Long id, Long userId, Integer merchantId, String merchantName,
            Integer goodsCount, String goodsJson, Date operateDate) {
        this.id = id;
        this.userId = userId;
        this.merchantId = merchantId;
        this.merchantName = merchantName;
        this.goodsCount = goodsCount;
        this.goodsJson = goodsJson;
        this.operateDate = operateDate;
    }

    public ShoppingInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getMerchantId() {
        return this.merchantId;
    }

    public void setMerchantId(Integer merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public Integer getGoodsCount() {
        return this.goodsCount;
    }

    public void setGoodsCount(Integer goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsJson() {
        return this.goodsJson;
    }

    public void setGoodsJson(String goodsJson) {
        this.goodsJson = goodsJson;
    }

    public Date getOperateDate() {
        return this.operateDate;
    }

    public void setOperateDate(Date operateDate) {
        this.operateDate = operateDate;
    }
}
