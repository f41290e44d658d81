/*
 * Holds the attribute setup of one goods item as a serializable bean: separate size, colour and
 * attribute lists, two display names, a list of ReleaseGoodsAtt entries and a list of integers. It
 * has no logic; each setter stores the given reference and each getter returns it unchanged, so a
 * caller that edits a returned list edits the bean's own list.
 */
package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

/**
* @ClassName: GoodsAttribute.java
* @Description: 定义商品属性对象
*
*/
public class GoodsAttribute implements Serializable {

	/**
	 * Deserialization rejects a stream whose stored identifier differs from this value, so it must
	 * stay the same for as long as older serialized copies must remain readable.
	 */
	private static final long serialVersionUID = -8294080063465351009L;
	
	//定义商品属性绑定
	private List<GoodsSizeBean> lstGoodsSize;
	
	private List<GoodsColorBean> lstGoodsColr;
	
	private List<GoodsAttBean> lstGoodsAtt;
	
	private String goodsColrName;
	
	private String goodsSizeName;
	
	private List<ReleaseGoodsAtt> lstColorSize;
	
	/**
	 * Integers with no range check; the list is null until set, and any null element throws
	 * NullPointerException if unboxed to int.
	 */
	private List<Integer> lstRowBack;
	
	public List<GoodsSizeBean> getLstGoodsSize() {
		return lstGoodsSize;
	}

	public void setLstGoodsSize(List<GoodsSizeBean> lstGoodsSize) {
		this.lstGoodsSize = lstGoodsSize;
	}

	public List<GoodsColorBean> getLstGoodsColr() {
		return lstGoodsColr;
	}

	public void setLstGoodsColr(List<GoodsColorBean> lstGoodsColr) {
		this.lstGoodsColr = lstGoodsColr;
	}

	public List<GoodsAttBean> getLstGoodsAtt() {
		return lstGoodsAtt;
	}

	public void setLstGoodsAtt(List<GoodsAttBean> lstGoodsAtt) {
		this.lstGoodsAtt = lstGoodsAtt;
	}

	public String getGoodsColrName() {
		return goodsColrName;
	}

	public void setGoodsColrName(String goodsColrName) {
		this.goodsColrName = goodsColrName;
	}

	public String getGoodsSizeName() {
		return goodsSizeName;
	}

	public void setGoodsSizeName(String goodsSizeName) {
		this.goodsSizeName = goodsSizeName;
	}

	public List<ReleaseGoodsAtt> getLstColorSize() {
		return lstColorSize;
	}

	public void setLstColorSize(List<ReleaseGoodsAtt> lstColorSize) {
		this.lstColorSize = lstColorSize;
	}

	public List<Integer> getLstRowBack() {
		return lstRowBack;
	}

	public void setLstRowBack(List<Integer> lstRowBack) {
		this.lstRowBack = lstRowBack;
	}
	

	
}
