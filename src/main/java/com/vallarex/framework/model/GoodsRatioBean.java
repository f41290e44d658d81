/*
 * Serializable record for one goods ratio row with goodsId, type, money, level, discount, mixture,
 * ifDelete and explain, all nullable and unchecked. It offers two constructors: an empty one and
 * one that sets only id.
 */
package com.vallarex.framework.model;

import java.io.Serializable;

/**
* @ClassName: GoodsRatioBean.java
* @Description: 商品明细
* 
*/
public class GoodsRatioBean implements Serializable{
	
	private static final long serialVersionUID = -4020477066929189623L;

	private Integer id;
	
	/** 对象Id **/
    private Integer goodsId;
    /** 类型 **/
    private Integer type;
    /** 价格 **/
    private Integer money;
    /** 层级 **/
    private Integer level;
    /** 折扣 **/
    private Integer discount;
	/** 组合 **/
	private String mixture;
    /** 是否删除 1正常2是删除**/
    private Integer ifDelete;
    /** 说明 **/
    private String explain;
    
    /**
     * Declared explicitly because the id constructor below would otherwise remove the implicit
     * no-argument constructor that bean-style instantiation relies on.
     */
    public GoodsRatioBean(){
    }
    
    /**
     * Sets only id and leaves every other field null; for example, new GoodsRatioBean(5) has id 5
     * and null goodsId and money.
     */
    public GoodsRatioBean(Integer id){
    	this.id=id;
    }
    
	public void setId(Integer value) {
		this.id = value;
	}
	
	public Integer getId() {
		return this.id;
	}	
	
	public void setGoodsId(Integer value) {
		this.goodsId = value;
	}
	
	public Integer getGoodsId() {
		return this.goodsId;
	}	
	
	public void setType(Integer value) {
		this.type = value;
	}
	
	public Integer getType() {
		return this.type;
	}	
	
	public void setMoney(Integer value) {
		this.money = value;
	}
	
	public Integer getMoney() {
		return this.money;
	}	
	
	public void setLevel(Integer value) {
		this.level = value;
	}
	
	public Integer getLevel() {
		return this.level;
	}	
	
	public void setDiscount(Integer value) {
		this.discount = value;
	}
	
	public Integer getDiscount() {
		return this.discount;
	}	
	
	public void setMixture(String value) {
		this.mixture = value;
	}
	
	public String getMixture() {
		return this.mixture;
	}	
	
	/**
	 * Accepts any Integer, including null; values other than the two in the field note are stored
	 * as given.
	 */
	public void setIfDelete(Integer value) {
		this.ifDelete = value;
	}
	
	public Integer getIfDelete() {
		return this.ifDelete;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}
}
