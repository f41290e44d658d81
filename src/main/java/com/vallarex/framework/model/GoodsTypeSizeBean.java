/*
 * Groups the size choices for one category type id into two lists, one custom and one system. No
 * code here merges, orders or deduplicates the two lists, and both are stored and returned by
 * reference.
 */
package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

/**
* @ClassName: GoodsTypeSizeBean.java
* @Description: 定义自定义商品大小
*
*/
public class GoodsTypeSizeBean implements Serializable {

	/**
	 * Same value as in GoodsTypeColorBean; the identifier is compared only against streams of this
	 * same class.
	 */
	private static final long serialVersionUID = -1136446653816728489L;
	
	private Integer cateTypeId;
	
	private List<GoodsSizeBean> lstCustomGoodsSize;
	
	private List<GoodsSizeBean> lstSysGoodsSize;

	public Integer getCateTypeId() {
		return cateTypeId;
	}

	public void setCateTypeId(Integer cateTypeId) {
		this.cateTypeId = cateTypeId;
	}

	public List<GoodsSizeBean> getLstCustomGoodsSize() {
		return lstCustomGoodsSize;
	}

	public void setLstCustomGoodsSize(List<GoodsSizeBean> lstCustomGoodsSize) {
		this.lstCustomGoodsSize = lstCustomGoodsSize;
	}

	public List<GoodsSizeBean> getLstSysGoodsSize() {
		return lstSysGoodsSize;
	}

	public void setLstSysGoodsSize(List<GoodsSizeBean> lstSysGoodsSize) {
		this.lstSysGoodsSize = lstSysGoodsSize;
	}
	

}
