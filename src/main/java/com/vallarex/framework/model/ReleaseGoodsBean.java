/*
 * Extends GoodsInfoBean with a list of picture strings and a list of ReleaseGoodsAtt entries, on
 * top of every inherited field and accessor; both lists are stored and returned as given.
 */
package com.vallarex.framework.model;

import java.util.List;

public class ReleaseGoodsBean extends GoodsInfoBean {

	private List<String> lstPic;
	
	private List<ReleaseGoodsAtt> lstGoodsSize;
	
	public List<String> getLstPic() {
		return lstPic;
	}

	public void setLstPic(List<String> lstPic) {
		this.lstPic = lstPic;
	}
	public List<ReleaseGoodsAtt> getLstGoodsSize() {
		return lstGoodsSize;
	}
	public void setLstGoodsSize(List<ReleaseGoodsAtt> lstGoodsSize) {
		this.lstGoodsSize = lstGoodsSize;
	}

	
	
	
}
