/*
 * Groups the colour choices for one category type id into two lists, one custom and one system. No
 * code here merges, orders or deduplicates the two lists, and both are stored and returned by
 * reference.
 */
package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

/**
* @ClassName: GoodsTypeColorBean.java
* @Description: 定义自定义商品颜色
*
*/
public class GoodsTypeColorBean implements Serializable {

	private static final long serialVersionUID = -1136446653816728489L;
	
	private Integer cateTypeId;
	
	/**
	 * Null until set, which is distinct from an empty list, so callers must handle both cases.
	 */
	private List<GoodsColorBean> lstCustomGoodsColr;
	
	private List<GoodsColorBean> lstSysGoodsColr;
	
	public Integer getCateTypeId() {
		return cateTypeId;
	}
	
	public void setCateTypeId(Integer cateTypeId) {
		this.cateTypeId = cateTypeId;
	}

	public List<GoodsColorBean> getLstCustomGoodsColr() {
		return lstCustomGoodsColr;
	}

	public void setLstCustomGoodsColr(List<GoodsColorBean> lstCustomGoodsColr) {
		this.lstCustomGoodsColr = lstCustomGoodsColr;
	}

	public List<GoodsColorBean> getLstSysGoodsColr() {
		return lstSysGoodsColr;
	}

	public void setLstSysGoodsColr(List<GoodsColorBean> lstSysGoodsColr) {
		this.lstSysGoodsColr = lstSysGoodsColr;
	}
	
}
