/*
 * Bundles two lists, categories and category types, into one serializable object so they can be
 * returned together. It does no filtering or pairing between them, and both lists are stored and
 * returned by reference.
 */
package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

public class ReleaseGoodsInit implements Serializable{

	private static final long serialVersionUID = -9057903949144105577L;
	
	private List<CategoryBean> lstCategory;
	
	private List<CategoryTypeBean> lstCateGoryType;

	public List<CategoryBean> getLstCategory() {
		return lstCategory;
	}

	public void setLstCategory(List<CategoryBean> lstCategory) {
		this.lstCategory = lstCategory;
	}

	/**
	 * The capital G makes the bean property name lstCateGoryType, so binding by name must use that
	 * exact spelling.
	 */
	public List<CategoryTypeBean> getLstCateGoryType() {
		return lstCateGoryType;
	}

	public void setLstCateGoryType(List<CategoryTypeBean> lstCateGoryType) {
		this.lstCateGoryType = lstCateGoryType;
	}

	

	
	
}
