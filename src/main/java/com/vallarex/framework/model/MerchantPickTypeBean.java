/*
 * Describes one pick-up option offered by a merchant, linked by merchantId and pickTypeId, with a
 * display name and price values. It is a serializable holder with plain accessors and no logic.
 */
package com.vallarex.framework.model;

import java.io.Serializable;

public class MerchantPickTypeBean implements Serializable{

	private static final long serialVersionUID = 5966774864948362444L;
	private Integer merchantId;
	private Integer pickTypeId;
	private String pickTypeName;
	/**
	 * pickPrice, isMerchantPrice and originalPrice are all Integer and nullable; the bean does not
	 * compare them or compute one from another.
	 */
	private Integer pickPrice;
	private Integer isMerchantPrice;
	private Integer originalPrice;
	public Integer getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}
	public Integer getPickTypeId() {
		return pickTypeId;
	}
	public void setPickTypeId(Integer pickTypeId) {
		this.pickTypeId = pickTypeId;
	}
	public String getPickTypeName() {
		return pickTypeName;
	}
	public void setPickTypeName(String pickTypeName) {
		this.pickTypeName = pickTypeName;
	}
	public Integer getPickPrice() {
		return pickPrice;
	}
	public void setPickPrice(Integer pickPrice) {
		this.pickPrice = pickPrice;
	}
	public Integer getIsMerchantPrice() {
		return isMerchantPrice;
	}
	public void setIsMerchantPrice(Integer isMerchantPrice) {
		this.isMerchantPrice = isMerchantPrice;
	}
	public Integer getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(Integer originalPrice) {
		this.originalPrice = originalPrice;
	}
	
	
}
