/*
 * Serializable bean pairing a name with a list of child food names; both fields start null, and
 * the setter keeps the given list reference without copying it.
 */
package com.vallarex.framework.model;

import java.io.Serializable;
import java.util.List;

/**
* @ClassName: GoodsFoodBean.java
* @Description: 定义食材类别
*
*/
public class GoodsFoodBean implements Serializable {

	private static final long serialVersionUID = -1597849841125066375L;
	
	private List<String> lstChildFood;
	
	private String name;

	public List<String> getLstChildFood() {
		return lstChildFood;
	}

	public void setLstChildFood(List<String> lstChildFood) {
		this.lstChildFood = lstChildFood;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
